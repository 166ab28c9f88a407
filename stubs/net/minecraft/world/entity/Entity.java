// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public boolean f_19850_;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround, removed, shiftKeyDown;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.m_8097_();
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public SynchedEntityData m_20088_() { return f_19804_; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public void m_5618_(float yBodyRot) { }
    public void m_5616_(float yHeadRot) { }
    public boolean m_20096_() { return onGround; }
    /**
     * Always false here, where Minecraft reads a synced no-gravity flag.
     */
    public boolean m_20068_() { return false; }
    /**
     * Ignored here; Minecraft stores the pose in synced data.
     */
    public void m_20124_(Pose pose) { }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean down) { shiftKeyDown = down; }

    public AABB m_20191_() {
        double w = type.m_20678_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.m_20679_(), z + w);
    }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }
    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }
    public double m_20275_(double x, double y, double z) { return m_20182_().m_82557_(new Vec3(x, y, z)); }

    /**
     * Does nothing here; Minecraft's tick runs the base update, such as fire and portal handling.
     */
    public void m_8119_() { }

    /** Moves by the vector; falling, the entity lands on the first non-air block in its path. */
    public void m_6478_(MoverType type, Vec3 move) {
        // Sideways and upward moves pass through blocks here, unlike Minecraft, which collides on
        // every axis.
        double ny = y + move.f_82480_;
        onGround = false;
        if (move.f_82480_ <= 0) {
            int bx = Mth.m_14107_(x), bz = Mth.m_14107_(z);
            for (int by = Mth.m_14107_(y - 1.0E-7); by >= Mth.m_14107_(ny - 1.0E-7); by--) {
                if (!level.m_8055_(new BlockPos(bx, by, bz)).m_60795_()) {
                    ny = by + 1;
                    onGround = true;
                    deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
                    break;
                }
            }
        }
        m_6034_(x + move.f_82479_, ny, z + move.f_82481_);
    }

    public boolean m_213877_() { return removed; }
    public boolean m_6084_() { return !removed; }

    public void m_146870_() {
        removed = true;
        m_8127_();
        m_20153_();
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean m_6673_(DamageSource source) { return removed; }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean m_6087_() { return false; }
    public boolean m_5829_() { return false; }
    public void m_7822_(byte id) { }

    public void m_5496_(SoundEvent sound, float volume, float pitch) { level.recordSound(sound); }

    public void m_19998_(ItemLike item) { m_19983_(new ItemStack(item)); }
    /**
     * Only adds to the level's drop list; Minecraft spawns an item entity at this position and
     * skips empty stacks.
     */
    public void m_19983_(ItemStack stack) { level.drops.add(stack); }

    public List<Entity> m_20197_() { return passengers; }
    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }
    public Entity m_20202_() { return vehicle; }
    public boolean m_20159_() { return vehicle != null; }
    public boolean m_20363_(Entity passenger) { return passengers.contains(passenger); }
    public boolean m_20160_() { return !passengers.isEmpty(); }
    public LivingEntity m_6688_() { return null; }
    public double m_6048_() { return type.m_20679_() * 0.75; }
    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }
    public boolean m_20329_(Entity vehicle) { return m_7998_(vehicle, false); }

    public boolean m_7998_(Entity vehicle, boolean force) {
        // Only riding itself is refused here; Minecraft also refuses the current vehicle and any
        // vehicle riding this entity.
        if (vehicle == this || (!force && !vehicle.m_7310_(this))) return false;
        m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void m_8127_() {
        Entity old = vehicle;
        if (old == null) return;
        vehicle = null;
        old.m_20351_(this);
        if (this instanceof LivingEntity living && !removed) {
            Vec3 at = old.m_7688_(living);
            m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        }
    }

    protected void m_20351_(Entity passenger) { passengers.remove(passenger); }
    public void m_20153_() { new ArrayList<>(passengers).forEach(Entity::m_8127_); }

    public void m_7332_(Entity passenger) { m_19956_(passenger, Entity::m_6034_); }

    protected void m_19956_(Entity passenger, MoveFunction moveFunction) {
        // Unlike Minecraft, the passenger's own riding offset is not added.
        if (m_20363_(passenger)) moveFunction.m_20372_(passenger, x, y + m_6048_(), z);
    }

    public void m_7340_(Entity passenger) { }

    public Vec3 m_7688_(LivingEntity passenger) { return new Vec3(x, y + type.m_20679_(), z); }

    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

    /** The host's save: place, turn and identity, then the entity's own data. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Keys differ from Minecraft's save, which stores Pos, Motion and Rotation lists; the load
        // below reads these same keys back.
        tag.m_128347_("X", x); tag.m_128347_("Y", y); tag.m_128347_("Z", z);
        tag.m_128350_("YRot", yRot);
        tag.m_128362_("UUID", uuid);
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        yRot = tag.m_128457_("YRot");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        m_7378_(tag);
    }

    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }
}
