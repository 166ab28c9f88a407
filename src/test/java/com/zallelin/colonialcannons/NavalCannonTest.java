/*
 * Tests the naval cannon block and its block entity in an integrated world: placement, shapes,
 * loading and firing by hand, pitch presets, control by a player, firing by redstone, and saving.
 * Each test acts on the server level at POS through the helpers below and checks the result there.
 * Where a test reads the client copy, it does so only after ticks(1), because server changes reach
 * the client level when the world ticks. Gunpowder offered before a ball is refused, so tests load
 * the ball first, then gunpowder, then use flint.
 */
package com.zallelin.colonialcannons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallelin.colonialcannons.block.NavalCannonBlock;
import com.zallelin.colonialcannons.block.entity.NavalCannonBlockEntity;
import com.zallelin.colonialcannons.block.entity.NavalCannonBlockEntity.PitchPreset;
import com.zallelin.colonialcannons.init.ModBlocks;
import com.zallelin.colonialcannons.init.ModItems;
import com.zallelin.colonialcannons.projectile.CannonballEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.junit.jupiter.api.Test;

class NavalCannonTest extends WorldTestBase {
    /**
     * This is one block above the stone floor at y 64, so using the item on POS below places the
     * cannon here.
     */
    private static final BlockPos POS = new BlockPos(0, 65, 0);

    /**
     * Uses the cannon item on the floor under POS with the given yaw, which decides the facing:
     * -90 gives EAST in the first test, and 0 points the barrel toward +z, as the ball's z
     * position shows. The result is cast straight from what the level holds at POS.
     */
    private NavalCannonBlockEntity place(float playerYaw) {
        player.m_146922_(playerYaw);
        hold(ModItems.NAVAL_CANNON.get());
        useOn(ModItems.NAVAL_CANNON.get(), POS.m_7495_());
        return (NavalCannonBlockEntity) level.m_7702_(POS);
    }

    /**
     * A null item empties the main hand, so use(null) interacts bare-handed; control, preset
     * switching and release all go through that.
     */
    private void use(ItemLike item) {
        if (item != null) hold(item); else player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        useHeld();
    }

    /**
     * Reads the state fresh on every call because placing, POWERED changes and firing all replace
     * the state at POS.
     */
    private void useHeld() {
        BlockState state = level.m_8055_(POS);
        state.m_60734_().m_6227_(state, level, POS, player, InteractionHand.MAIN_HAND, null);
    }

    /**
     * The box covers 20 blocks each way from the origin and y 0 to 200, which is wide enough for a
     * ball spawned two blocks ahead before it has ticked.
     */
    private List<CannonballEntity> balls() {
        return level.m_6443_(CannonballEntity.class, new AABB(-20, 0, -20, 20, 200, 20), b -> true);
    }

    /**
     * The tests expect 15 with a ball and gunpowder loaded, 7 with only a ball, and 0 after
     * firing.
     */
    private int comparator() {
        return level.m_8055_(POS).m_60734_().m_6782_(level.m_8055_(POS), level, POS);
    }

    @Test
    void placingSetsFacingAndPowerAndMakesATickingBlockEntityOnTheServerOnly() {
        // The signal source is set before placing, so the new state must come out POWERED at once,
        // with no neighbour update.
        level.setSignalSource(POS.m_7918_(1, 0, 0), true);
        ItemStack stack = hold(ModItems.NAVAL_CANNON.get());
        player.m_146922_(-90);
        useOn(ModItems.NAVAL_CANNON.get(), POS.m_7495_());
        BlockState state = level.m_8055_(POS);
        assertEquals(Direction.EAST, state.m_61143_(NavalCannonBlock.FACING));
        assertTrue(state.m_61143_(NavalCannonBlock.POWERED));
        assertTrue(stack.m_41619_());
        assertTrue(level.m_7702_(POS) instanceof NavalCannonBlockEntity);
        // The server level gets a ticker, but after one tick the client copy has a block entity
        // and no ticker.
        assertTrue(level.hasTicker(POS));
        ticks(1);
        assertTrue(world.clientLevel.m_7702_(POS) instanceof NavalCannonBlockEntity);
        assertFalse(world.clientLevel.hasTicker(POS));
    }

    @Test
    void shapesRotationMirrorAndSurvival() {
        NavalCannonBlock block = (NavalCannonBlock) ModBlocks.NAVAL_CANNON.get();
        BlockState north = block.m_49966_();
        BlockState east = north.m_61124_(NavalCannonBlock.FACING, Direction.EAST);
        // Facing north, the shape spans 3 blocks on z and 1 on x; facing east, it spans 3 on x.
        AABB along = block.m_5939_(north, level, POS, CollisionContext.m_82749_()).m_83215_();
        assertEquals(3.0, along.f_82293_ - along.f_82290_);
        assertEquals(1.0, along.f_82291_ - along.f_82288_);
        AABB across = block.m_5939_(east, level, POS, CollisionContext.m_82749_()).m_83215_();
        assertEquals(3.0, across.f_82291_ - across.f_82288_);
        // This second shape stays within the single block, 0 to 1 on both x and z, even though the
        // first shape is three blocks long.
        AABB own = block.m_5940_(east, level, POS, CollisionContext.m_82749_()).m_83215_();
        assertEquals(List.of(0.0, 1.0, 0.0, 1.0), List.of(own.f_82288_, own.f_82291_, own.f_82290_, own.f_82293_));

        assertEquals(Direction.EAST, block.m_6843_(north, Rotation.CLOCKWISE_90).m_61143_(NavalCannonBlock.FACING));
        // LEFT_RIGHT swaps north and south but leaves east as it is.
        assertEquals(Direction.SOUTH, block.m_6943_(north, Mirror.LEFT_RIGHT).m_61143_(NavalCannonBlock.FACING));
        assertEquals(Direction.EAST, block.m_6943_(east, Mirror.LEFT_RIGHT).m_61143_(NavalCannonBlock.FACING));

        assertTrue(block.m_7898_(north, level, POS));
        // Five blocks up, at y 70, the block below is air, because the floor exists only at y 64.
        assertFalse(block.m_7898_(north, level, POS.m_7918_(0, 5, 0)));
    }

    @Test
    void loadedByHandItFiresOneBallTwoBlocksAheadAndTellsTheClient() {
        NavalCannonBlockEntity cannon = place(0);
        // Gunpowder is refused while no ball is loaded, which is why hasGunpowder is still false
        // here.
        use(Items.f_42403_);
        assertFalse(cannon.hasGunpowder());
        use(ModItems.CANNONBALL_SOLID.get());
        use(Items.f_42403_);
        assertEquals(15, comparator());
        ticks(1);
        assertTrue(((NavalCannonBlockEntity) world.clientLevel.m_7702_(POS)).hasGunpowder());

        use(null);
        player.m_20260_(true);
        use(null);
        player.m_20260_(false);
        // One bare-handed use, then a sneaking one, is expected to leave the barrel at Up (6°),
        // the pitch the ball position checks below rely on.
        assertTrue(level.messages.contains("§7Barrel angle: Up (6°)"));
        ItemStack flint = hold(Items.f_42409_);
        use(Items.f_42409_);

        CannonballEntity ball = balls().get(0);
        assertEquals(1, balls().size());
        // Worked numbers: x stays at 0.5, and y and z start at 65.9 and 0.5, then move 2 blocks
        // along the 6° barrel. That gives y ≈ 65.9 + 0.209 = 66.109 and z ≈ 0.5 + 1.989 = 2.489,
        // with a vertical velocity of sin 6° × 4 ≈ 0.418.
        assertEquals(0.5, ball.m_20185_(), 1e-9);
        assertEquals(65.9 + Math.sin(Math.toRadians(6)) * 2, ball.m_20186_(), 1e-9);
        assertEquals(0.5 + Math.cos(Math.toRadians(6)) * 2, ball.m_20189_(), 1e-9);
        assertEquals(Math.sin(Math.toRadians(6)) * 4, ball.m_20184_().f_82480_, 1e-9);
        assertFalse(ball.isExplosive());
        assertEquals(0, comparator());
        assertTrue(level.sounds.contains("minecraft:entity.generic.explode"));
        ticks(1);
        assertFalse(((NavalCannonBlockEntity) world.clientLevel.m_7702_(POS)).isLoaded());

        use(ModItems.CANNONBALL_EXPLOSIVE.get());
        use(Items.f_42403_);
        // The flint stack kept from the first shot is put back, so the second shot uses the same
        // stack.
        player.m_21008_(InteractionHand.MAIN_HAND, flint);
        useHeld();
        // An explosive ball is expected to save ExplosionPower 2.0; the solid one reported
        // isExplosive false.
        assertEquals(2.0F, balls().stream().filter(CannonballEntity::isExplosive).findFirst().orElseThrow()
                .m_20240_(new CompoundTag()).m_128457_("ExplosionPower"));
    }

    @Test
    void presetsCycleBothWaysAndPitchFindsTheNearestPreset() {
        assertEquals(List.of(PitchPreset.UP, PitchPreset.DOWN, PitchPreset.STRAIGHT),
                List.of(PitchPreset.STRAIGHT.cycleUp(), PitchPreset.UP.cycleUp(), PitchPreset.DOWN.cycleUp()));
        assertEquals(List.of(PitchPreset.DOWN, PitchPreset.UP, PitchPreset.STRAIGHT),
                List.of(PitchPreset.STRAIGHT.cycleDown(), PitchPreset.DOWN.cycleDown(), PitchPreset.UP.cycleDown()));
        // fromPitch takes the nearest of 6, 0 and -6. For example, 4.0 is 2 from Up and 4 from
        // Straight, and 2.9 is nearer 0 than 6. -3.0 lies exactly halfway between Straight and
        // Down, and the tie goes to Down.
        assertEquals(PitchPreset.UP, PitchPreset.fromPitch(4.0F));
        assertEquals(PitchPreset.DOWN, PitchPreset.fromPitch(-3.0F));
        assertEquals(PitchPreset.STRAIGHT, PitchPreset.fromPitch(2.9F));
    }

    @Test
    void controlIsTakenReleasedRefusedAndDroppedByTheTicker() {
        NavalCannonBlockEntity cannon = place(0);
        use(null);
        assertTrue(cannon.isController(player));
        // A second player joins near the cannon and tries to use it while the first player holds
        // control.
        ServerPlayer other = new ServerPlayer(level);
        level.m_7967_(other);
        other.m_6034_(1, 65, 1);
        BlockState state = level.m_8055_(POS);
        state.m_60734_().m_6227_(state, level, POS, other, InteractionHand.MAIN_HAND, null);
        assertTrue(level.messages.contains("§cCannon is being controlled by another player"));
        // The controller's own bare-handed use releases control.
        use(null);
        assertFalse(cannon.hasController());

        use(null);
        // With POS at z 0, control survives at z 6.4 and is dropped by the ticker at z 6.6, so the
        // distance limit lies between the two.
        player.m_6034_(0.5, 65, 6.4);
        ticks(1);
        assertTrue(cannon.hasController());
        player.m_6034_(0.5, 65, 6.6);
        ticks(1);
        assertNull(cannon.getControllerUUID());
        player.m_6034_(0.5, 65, 1);
        use(null);
        // After m_21153_(0), a single tick also clears the controller.
        player.m_21153_(0);
        ticks(1);
        assertFalse(cannon.hasController());
    }

    @Test
    void redstoneFiresOnceOnTheRisingEdgeOnlyWhenReady() {
        NavalCannonBlockEntity cannon = place(0);
        BlockPos beside = POS.m_7918_(-1, 0, 0);
        // Powering an empty cannon still sets POWERED but fires nothing.
        level.setSignalSource(beside, true);
        assertTrue(level.m_8055_(POS).m_61143_(NavalCannonBlock.POWERED));
        level.setSignalSource(beside, false);
        assertFalse(level.m_8055_(POS).m_61143_(NavalCannonBlock.POWERED));
        assertTrue(balls().isEmpty());

        use(ModItems.CANNONBALL_EXPLOSIVE.get());
        assertEquals(7, comparator());
        use(Items.f_42403_);
        // The rising edge fires the loaded cannon once. A second source at +z while already
        // powered makes no new edge and no second ball.
        level.setSignalSource(beside, true);
        level.setSignalSource(POS.m_7918_(0, 0, 1), true);
        assertEquals(1, balls().size());
        assertFalse(cannon.isLoaded());
        use(ModItems.CANNONBALL_EXPLOSIVE.get());
        use(Items.f_42403_);
        // Reloaded while one source stays on: removing the other keeps POWERED true and fires
        // nothing.
        level.setSignalSource(beside, false);
        assertEquals(1, balls().size());
        assertTrue(level.m_8055_(POS).m_61143_(NavalCannonBlock.POWERED));
    }

    @Test
    void savedStateLoadsBackAndTheUpdateTagCarriesTheSame() {
        NavalCannonBlockEntity cannon = place(0);
        use(ModItems.CANNONBALL_SOLID.get());
        // From Straight, one step down gives Down at -6°.
        cannon.adjustPitch(-1);
        NavalCannonBlockEntity copy = new NavalCannonBlockEntity(POS, level.m_8055_(POS));
        copy.m_142466_(cannon.m_187482_());
        assertEquals(-6.0F, copy.getBarrelPitch());
        assertEquals("Down", copy.getCurrentPresetName());
        assertTrue(copy.isLoaded() && !copy.hasGunpowder() && !copy.isLoadedExplosive());
        // The update packet must carry exactly the update tag, so the client receives the same
        // fields as the save.
        assertEquals(cannon.m_5995_(), ((ClientboundBlockEntityDataPacket) cannon.m_58483_()).getTag());

        // The preset index 7 is outside the three presets, yet loading still gives a valid name,
        // Up, which is also the nearest preset to pitch 5.0.
        CompoundTag bad = new CompoundTag();
        bad.m_128350_("BarrelPitch", 5.0F);
        bad.m_128405_("PitchPreset", 7);
        copy.m_142466_(bad);
        assertEquals("Up", copy.getCurrentPresetName());
        assertTrue(copy.isLoadedExplosive());
    }
}
