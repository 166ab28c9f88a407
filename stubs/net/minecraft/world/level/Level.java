// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Blocks, block entities, entities and signal sources, with the effects a player would see or hear
 * recorded in lists that the host and tests read.
 */
public abstract class Level implements LevelAccessor {
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Set<BlockPos> signalSources = new HashSet<>();
    /** Chunks, by their x and z, that a look-up has loaded (or generated, were it new). */
    private final Set<List<Integer>> loadedChunks = new HashSet<>();
    private long gameTime;
    private final DamageSources damageSources = new DamageSources();
    public final List<String> sounds = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();
    public final List<String> messages = new ArrayList<>();
    public final List<ItemStack> drops = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();
    /** What the network would carry to clients after the tick. */
    public final Set<BlockPos> changedBlocks = new HashSet<>();
    public final Set<BlockPos> updatedBlockEntities = new HashSet<>();
    public final List<int[]> entityEvents = new ArrayList<>();
    public final List<Object[]> blockEvents = new ArrayList<>();

    public record Explosion(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) { }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    protected Level(boolean clientSide) { f_46443_ = clientSide; }

    @Override
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(load(pos), Blocks.f_50016_.m_49966_()); }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(load(pos)); }

    private BlockPos load(BlockPos pos) {
        loadedChunks.add(chunkOf(pos));
        return pos;
    }

    private static List<Integer> chunkOf(BlockPos pos) { return List.of(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    public boolean m_46749_(BlockPos pos) { return loadedChunks.contains(chunkOf(pos)); }

    public long m_46467_() { return gameTime; }

    /** Sets a block, keeps or makes its block entity and ticker, and with flag 1 updates neighbours. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && old.m_60734_() == state.m_60734_()) {
            be.m_155250_(state);
        } else {
            blockEntities.remove(pos);
            tickers.remove(pos);
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                be = entityBlock.m_142194_(pos, state);
                be.m_142339_(this);
                blockEntities.put(pos, be);
                @SuppressWarnings("unchecked")
                BlockEntityTicker<BlockEntity> ticker = (BlockEntityTicker<BlockEntity>) entityBlock.m_142354_(this, state, be.m_58903_());
                if (ticker != null) tickers.put(pos, ticker);
            }
        }
        // Marked for clients whatever the flags, and no onPlace or onRemove runs, but Minecraft
        // sends the change only with flag 2.
        changedBlocks.add(pos);
        if ((flags & 1) != 0) m_46672_(pos, state.m_60734_());
        // Always true, unlike Minecraft, which returns false when the state is unchanged or the
        // spot is outside the build height.
        return true;
    }

    public void m_46672_(BlockPos pos, Block from) {
        // Neighbours are updated in Direction.values() order: down, up, north, south, west, east.
        // Minecraft updates west, east, down, up, north, south.
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            BlockState s = m_8055_(n);
            s.m_60734_().m_6861_(s, this, n, from, pos, false);
        }
    }

    public boolean hasTicker(BlockPos pos) { return tickers.containsKey(pos); }
    public Collection<BlockEntity> blockEntities() { return blockEntities.values(); }

    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) { updatedBlockEntities.add(pos.m_7949_()); }

    /** Turns a redstone signal source at the spot on or off and tells its neighbours. */
    public void setSignalSource(BlockPos pos, boolean on) {
        if (on ? signalSources.add(pos) : signalSources.remove(pos)) m_46672_(pos, Blocks.f_50016_);
    }

    public boolean m_276867_(BlockPos pos) {
        // Only spots set through setSignalSource count, but Minecraft asks each neighbouring block
        // for its signal.
        for (Direction d : Direction.values()) if (signalSources.contains(pos.m_121945_(d))) return true;
        return false;
    }

    public boolean m_7967_(Entity entity) {
        // An entity with the same id replaces the old one and true comes back, but Minecraft
        // refuses an entity whose UUID is already present.
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    public Collection<Entity> entities() { return entities.values(); }
    public Entity m_6815_(int id) { return entities.get(id); }

    public Player m_46003_(UUID uuid) {
        for (Entity e : entities.values()) if (e instanceof Player p && p.m_20148_().equals(uuid)) return p;
        return null;
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : m_6249_(null, box, type::isInstance)) if (filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    /** Steps along the segment and stops in the first block that is not air. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_(), to = context.m_45693_();
        // Samples the segment every 0.05 blocks and treats any non-air block as a full cube,
        // ignoring the context's block and fluid modes, but Minecraft steps through each block and
        // tests its shape.
        int steps = (int) Math.ceil(Math.sqrt(from.m_82557_(to)) / 0.05);
        BlockPos last = BlockPos.m_274561_(from.f_82479_, from.f_82480_, from.f_82481_);
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.m_82549_(to.m_82546_(from).m_82490_(steps == 0 ? 0 : (double) i / steps));
            BlockPos pos = BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
            if (!m_8055_(pos).m_60795_()) {
                Direction face = pos.m_123342_() != last.m_123342_() ? (pos.m_123342_() < last.m_123342_() ? Direction.UP : Direction.DOWN)
                        : pos.m_123341_() != last.m_123341_() ? (pos.m_123341_() < last.m_123341_() ? Direction.EAST : Direction.WEST)
                        : pos.m_123343_() < last.m_123343_() ? Direction.SOUTH : Direction.NORTH;
                return new BlockHitResult(at, face, pos, false);
            }
            last = pos;
        }
        return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    public DamageSources m_269111_() { return damageSources; }
    /**
     * Fixed here, but Minecraft takes it from the dimension type.
     */
    public int m_141937_() { return -64; }

    public void m_254849_(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        // Only recorded, with no blocks broken or entities hurt, unlike Minecraft's explosion.
        explosions.add(new Explosion(source, x, y, z, power, interaction));
        recordSound(net.minecraft.sounds.SoundEvents.f_11913_);
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { recordSound(sound); }
    public void recordSound(SoundEvent sound) { sounds.add(sound.m_11660_().toString()); }

    public void m_7605_(Entity entity, byte event) { entityEvents.add(new int[]{entity.m_19879_(), event}); }

    public void m_7696_(BlockPos pos, Block block, int id, int param) { blockEvents.add(new Object[]{pos.m_7949_(), block, id, param}); }

    /** One tick of entities (riders placed by their vehicles), then of block entity tickers. */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities.values())) {
            if (!e.m_213877_() && !e.m_20159_()) tickEntity(e);
        }
        entities.values().removeIf(Entity::m_213877_);
        new LinkedHashMap<>(tickers).forEach((pos, ticker) -> {
            BlockEntity be = blockEntities.get(pos);
            if (be != null) ticker.m_155252_(this, pos, be.m_58900_(), be);
        });
    }

    private void tickEntity(Entity e) {
        e.f_19797_++;
        e.m_8119_();
        for (Entity passenger : new ArrayList<>(e.m_20197_())) {
            if (passenger.m_20202_() != e) continue;
            tickEntity(passenger);
            e.m_7332_(passenger);
        }
    }
}
