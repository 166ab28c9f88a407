/*
 * Works the field cannon and its cannonballs on the server side, with no key input. It covers
 * placing, loading and firing, recoil and pushing, ball flight and impact, riding and control,
 * hitching and towing, breaking or picking up, and saving and loading. Expected values are worked
 * out from per-tick steps such as 0.25 recoil, 0.0895 push and 0.095 tow. Positions are compared
 * as Vec3 strings, so any float difference fails; roundedPos trims positions that come out with
 * float noise.
 */
package com.zallelin.colonialcannons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallelin.colonialcannons.entity.FieldCannonEntity;
import com.zallelin.colonialcannons.init.ModEntities;
import com.zallelin.colonialcannons.init.ModItems;
import com.zallelin.colonialcannons.projectile.CannonballEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class FieldCannonTest extends WorldTestBase {

    /**
     * Adds the ball before the powder because that order matters: firingTest shows powder offered
     * to an empty cannon is refused.
     */
    private FieldCannonEntity loadedCannon(Item ball) {
        FieldCannonEntity cannon = placeFieldCannon();
        ticks(1);
        click(cannon, ball);
        click(cannon, Items.f_42403_);
        return cannon;
    }

    /**
     * Whether the horse is tamed decides whether a lead can hitch to it.
     */
    private Horse horse(double x, double z, boolean tamed) {
        Horse horse = new Horse(EntityType.f_20457_, level);
        horse.m_6034_(x, 65, z);
        horse.m_30651_(tamed);
        level.m_7967_(horse);
        return horse;
    }

    /**
     * Reduces stacks to their items so that lists compare by item and order, not by stack
     * identity.
     */
    private static List<Item> itemsOf(List<ItemStack> stacks) {
        return stacks.stream().map(ItemStack::m_41720_).toList();
    }

    @Test
    void placingSpawnsACannonOnTheBlockFacingThePlayer() {
        // The 30 set on the player comes back as both the entity's yaw and the cannon yaw of the
        // cannon it places.
        player.m_146922_(30);
        ItemStack stack = hold(ModItems.FIELD_CANNON.get());
        // Used on block (3, 64, -2), the cannon lands centred on top of it at (3.5, 65, -1.5), and
        // the one held item is used up.
        assertEquals(InteractionResult.CONSUME, useOn(ModItems.FIELD_CANNON.get(), new BlockPos(3, 64, -2)));

        FieldCannonEntity cannon = (FieldCannonEntity) level.entities().stream().filter(e -> e instanceof FieldCannonEntity).findFirst().orElseThrow();
        assertEquals(new Vec3(3.5, 65, -1.5).toString(), cannon.m_20182_().toString());
        assertEquals(30, cannon.m_146908_());
        assertEquals(30, cannon.getCannonYaw());
        assertTrue(stack.m_41619_());

        player.setCreative(true);
        ItemStack kept = hold(ModItems.FIELD_CANNON.get());
        useOn(ModItems.FIELD_CANNON.get(), new BlockPos(-3, 64, 3));
        // In creative mode the held stack keeps its count of 1.
        assertEquals(1, kept.m_41613_());
    }

    @Test
    void loadingAndFiringShootsOneBallFromTheBarrelTipAndRecoils() {
        FieldCannonEntity cannon = placeFieldCannon();
        ticks(1);
        ItemStack powder = hold(Items.f_42403_);
        // Powder offered to an empty cannon is refused: the result is PASS, the cannon gets no
        // powder, and the stack is untouched.
        assertEquals(InteractionResult.PASS, cannon.m_6096_(player, InteractionHand.MAIN_HAND));
        assertFalse(cannon.hasGunpowder());
        assertEquals(1, powder.m_41613_());

        ItemStack ball = hold(ModItems.CANNONBALL_EXPLOSIVE.get());
        cannon.m_6096_(player, InteractionHand.MAIN_HAND);
        assertTrue(cannon.isLoaded() && cannon.isLoadedExplosive() && ball.m_41619_());
        assertTrue(level.messages.contains("§7Explosive cannonball loaded"));
        click(cannon, Items.f_42403_);
        assertTrue(cannon.hasGunpowder());

        ItemStack flint = hold(Items.f_42409_);
        // Firing produces exactly one ball at (0.5, 66.1, 3.6), moving 4 along z and nothing on
        // the other two axes. The ball is explosive with an ExplosionPower of 1.33, the flint
        // takes 1 damage, and the cannon is emptied.
        cannon.m_6096_(player, InteractionHand.MAIN_HAND);
        List<CannonballEntity> balls = level.m_6443_(CannonballEntity.class, cannon.m_20191_().m_82400_(10), b -> true);
        assertEquals(1, balls.size());
        CannonballEntity shot = balls.get(0);
        assertEquals(new Vec3(0.5, 66.1, 3.6).toString(), shot.m_20182_().toString());
        assertEquals(4, shot.m_20184_().f_82481_, 1e-9);
        assertEquals(0, Math.abs(shot.m_20184_().f_82479_) + Math.abs(shot.m_20184_().f_82480_), 1e-9);
        assertTrue(shot.isExplosive());
        assertEquals(1.33F, shot.m_20240_(new CompoundTag()).m_128457_("ExplosionPower"));
        assertEquals(1, flint.m_41773_());
        assertFalse(cannon.isLoaded() || cannon.hasGunpowder());
        assertTrue(level.sounds.contains("minecraft:entity.generic.explode"));
        assertTrue(level.particles.contains("campfire_cosy_smoke"));

        // Recoil: 0.25 back and 0.03 up, left alone for 8 ticks, then stopped.
        assertEquals(-0.25, cannon.m_20184_().f_82481_, 1e-9);
        assertEquals(0.03, cannon.m_20184_().f_82480_, 1e-9);
        ticks(8);
        // Eight recoil ticks of 0.25 take z from 0.5 to -1.5, and the three further ticks leave it
        // there.
        assertEquals(0.5 - 8 * 0.25, cannon.m_20189_(), 1e-9);
        ticks(3);
        assertEquals(0.5 - 8 * 0.25, cannon.m_20189_(), 1e-9);
    }

    @Test
    void aPushDuringRecoilKeepsItsCooldownUntilTheRecoilEnds() {
        FieldCannonEntity cannon = loadedCannon(ModItems.CANNONBALL_SOLID.get());
        click(cannon, Items.f_42409_);
        ticks(2);
        cannon.push(1.0F, 0.0F);
        double pushedFrom = cannon.m_20189_();
        // Two of the eight recoil ticks have run, so 6 remain, and the push then lasts 5 more.
        // Over those 11 ticks it moves 11 * 0.0895 = 0.9845 and then stops.
        ticks(6 + 5);
        assertEquals(pushedFrom + 11 * 0.0895, cannon.m_20189_(), 1e-6);
        ticks(2);
        assertEquals(pushedFrom + 11 * 0.0895, cannon.m_20189_(), 1e-6);
    }

    @Test
    void flintAndSteelBreaksAfterSixtyFourShotsAndDropsTheRightBall() {
        FieldCannonEntity cannon = placeFieldCannon();
        ItemStack flint = new ItemStack(Items.f_42409_);
        for (int i = 0; i < 64; i++) {
            // The check at the top of every pass shows the flint lasts all 64 shots before it is
            // used up.
            assertFalse(flint.m_41619_());
            click(cannon, ModItems.CANNONBALL_SOLID.get());
            click(cannon, Items.f_42403_);
            player.m_21008_(InteractionHand.MAIN_HAND, flint);
            cannon.m_6096_(player, InteractionHand.MAIN_HAND);
        }
        assertTrue(flint.m_41619_());
        assertTrue(level.sounds.contains("minecraft:entity.item.break"));
        assertFalse(level.m_6443_(CannonballEntity.class, cannon.m_20191_().m_82400_(10), b -> !b.isExplosive()).isEmpty());

        click(cannon, ModItems.CANNONBALL_SOLID.get());
        // A cannon holding a solid ball and then hurt is removed, and it drops itself first and
        // then the ball.
        cannon.m_6469_(level.m_269111_().m_269264_(), 1.0F);
        assertTrue(cannon.m_213877_());
        assertEquals(List.of(ModItems.FIELD_CANNON.get(), ModItems.CANNONBALL_SOLID.get()), itemsOf(level.drops));
    }

    @Test
    void aBallFallsAndSlowsAsWrittenAndIsRemovedAfter400Ticks() {
        CannonballEntity ball = new CannonballEntity(level, 0.5, 100, 0.5);
        ball.m_20334_(0, 0, 1);
        level.m_7967_(ball);
        ticks(1);
        // Gravity shows up in the position one tick late.
        assertEquals(new Vec3(0.5, 100, 1.5).toString(), ball.m_20182_().toString());
        // One tick takes velocity y from 0 to -0.02 * 0.995 = -0.0199 and z from 1 to 0.995.
        assertEquals(-0.02 * 0.995, ball.m_20184_().f_82480_, 1e-6);
        assertEquals(0.995, ball.m_20184_().f_82481_, 1e-6);
        ball.m_6034_(0.5, 1000, 0.5);
        ball.m_20334_(0, 0, 0);
        // Moved high and stopped so it hits nothing, the ball is still there after 1 + 399 = 400
        // ticks and is removed on the 401st.
        ticks(399);
        assertFalse(ball.m_213877_());
        ticks(1);
        assertTrue(ball.m_213877_());
    }

    @Test
    void anExplosiveBallExplodesOnceWhereItHitsABlock() {
        // The three-coordinate constructor gives an explosive ball; anEntityInThePath has to turn
        // this off. Falling 1 per tick from y 65.5, the ball hits the block below in its first
        // tick.
        CannonballEntity ball = new CannonballEntity(level, 0.5, 65.5, 0.5);
        ball.m_20334_(0, -1, 0);
        level.m_7967_(ball);
        ticks(1);
        assertEquals(1, level.explosions.size());
        assertEquals(2.0F, level.explosions.get(0).power());
        assertEquals(Level.ExplosionInteraction.TNT, level.explosions.get(0).interaction());
        assertEquals(1, level.sounds.stream().filter("colonialcannons:cannonball_impact"::equals).count());
        assertTrue(ball.m_213877_());
    }

    @Test
    void aSolidBallDamagesAroundItsImpactWithFallOffButNeverItsOwner() {
        Horse owner = horse(0.5, 0.5, false);
        Horse near = horse(2.5, 0.5, false);
        Horse far = horse(0.5, 4.0, false);
        CannonballEntity ball = new CannonballEntity(level, owner, false);
        ball.m_6034_(0.5, 65.0, 0.5);
        ball.m_20334_(0, -1, 0);
        level.m_7967_(ball);
        ticks(1);
        assertEquals(20.0F, owner.m_21223_());
        // The owner, at the impact point, keeps 20. The horse 2 blocks away loses 18 * (1 - 2/3 *
        // 0.5) = 12 and keeps 8. The far horse at 3.5 blocks, beyond the 3 in the fall-off, keeps
        // 20.
        assertEquals(20.0F - 18.0F * (1 - (2.0F / 3) * 0.5F), near.m_21223_(), 1e-3);
        assertEquals(20.0F, far.m_21223_());
        assertEquals(1, level.sounds.stream().filter("colonialcannons:cannonball_impact"::equals).count());
        assertTrue(level.explosions.isEmpty());
        assertTrue(ball.m_213877_());
    }

    @Test
    void anEntityInThePathTakesFullDamageOnce() {
        Horse target = horse(0.5, 2, false);
        target.m_21153_(100);
        CannonballEntity ball = new CannonballEntity(level, 0.5, 65.5, 0.5);
        ball.setExplosive(false);
        ball.m_20334_(0, 0, 4);
        level.m_7967_(ball);
        ticks(1);
        // 30 from the hit, then the solid ball's area damage with its fall-off.
        float distance = (float) Math.sqrt(0.5 * 0.5 + 1.5 * 1.5);
        assertEquals(100 - 30 - 18 * (1 - distance / 3 * 0.5F), target.m_21223_(), 1e-3);
        assertTrue(ball.m_213877_());
    }

    @Test
    void ridingPlacesTheRiderAndEveryWayOffClearsControl() {
        FieldCannonEntity cannon = placeFieldCannon();
        ticks(1);
        // An empty-hand click mounts the player and makes the player the controller. After one
        // tick the rider sits at (1.7, 65.5, -0.9).
        click(cannon, null);
        assertSame(cannon, player.m_20202_());
        assertTrue(cannon.isController(player));
        assertTrue(level.messages.contains("§aMounted cannon - Mouse to aim, WASD to push"));
        ticks(1);
        assertEquals(new Vec3(1.7, 65.5, -0.9).toString(), roundedPos(player));

        ServerPlayer other = new ServerPlayer(level);
        level.m_7967_(other);
        // The cannon already has a rider, so a second player's m_20329_ returns false.
        assertFalse(other.m_20329_(cannon));

        // Clicking again dismounts the player, clears control, and sets the player down at (0.5,
        // 65, -2).
        click(cannon, null);
        assertNull(player.m_20202_());
        assertFalse(cannon.hasController());
        assertEquals(new Vec3(0.5, 65, -2).toString(), roundedPos(player));

        click(cannon, null);
        // Mounted again, m_20260_(true) dismounts the player on the next tick and clears control
        // as well.
        player.m_20260_(true);
        ticks(1);
        assertNull(player.m_20202_());
        assertFalse(cannon.hasController());
    }

    @Test
    void aControllerWhoIsDeadOrFarAndNotRidingLosesControl() {
        FieldCannonEntity cannon = placeFieldCannon();
        cannon.setController(player);
        // A controller at z 6.0 who is not riding keeps control, while at 7.0 control is dropped
        // on the next tick.
        player.m_6034_(0.5, 65, 6.0);
        ticks(1);
        assertTrue(cannon.hasController());
        player.m_6034_(0.5, 65, 7.0);
        ticks(1);
        assertFalse(cannon.hasController());

        click(cannon, null);
        // After remounting, m_21153_(0) clears control on the next tick.
        player.m_21153_(0);
        ticks(1);
        assertFalse(cannon.hasController());
    }

    @Test
    void aLeadHitchesToANearTamedHorseThatThenTowsTheCannon() {
        FieldCannonEntity cannon = placeFieldCannon();
        Horse wild = horse(3.5, 0.5, false);
        ItemStack lead = hold(Items.f_42655_);
        // The untamed horse 3 blocks away refuses the lead, so the result is PASS and the stack
        // keeps its 1.
        assertEquals(InteractionResult.PASS, cannon.m_6096_(player, InteractionHand.MAIN_HAND));
        assertFalse(cannon.isHitched());
        assertEquals(1, lead.m_41613_());

        wild.m_30651_(true);
        cannon.m_6096_(player, InteractionHand.MAIN_HAND);
        assertTrue(cannon.isHitched());
        assertTrue(lead.m_41619_());
        assertTrue(level.messages.contains("§7Cannon hitched to horse"));

        // With the horse moved to x 6.5, one tick moves the cannon 0.095 toward it and turns it to
        // yaw -90, the yaw that faces +x.
        wild.m_6034_(6.5, 65, 0.5);
        ticks(1);
        assertEquals(0.5 + 0.095, cannon.m_20185_(), 1e-6);
        assertEquals(-90.0F, cannon.m_146908_(), 1e-4);
        assertTrue(cannon.isSyncedMoving());
        // The client's copy knows no horse, and stays hitched as the server says.
        assertTrue(((FieldCannonEntity) world.clientLevel.m_6815_(cannon.m_19879_())).isHitched());

        // Saved and loaded, the cannon finds its horse again and goes on towing.
        FieldCannonEntity reloaded = new FieldCannonEntity(ModEntities.FIELD_CANNON.get(), level);
        reloaded.m_20258_(cannon.m_20240_(new CompoundTag()));
        level.m_7967_(reloaded);
        ticks(1);
        assertTrue(reloaded.isHitched());
        // The reloaded copy, ticked once, takes another 0.095 step, so it ends at 0.5 + 0.19 =
        // 0.69.
        assertEquals(0.5 + 2 * 0.095, reloaded.m_20185_(), 1e-6);

        // An empty-hand click unhitches the cannon and drops the lead as an item.
        click(cannon, null);
        assertFalse(cannon.isHitched());
        assertEquals(List.of(Items.f_42655_), itemsOf(level.drops));

        cannon.tryHitchToPlayerHorse(player);
        hold(Items.f_42655_);
        cannon.m_6096_(player, InteractionHand.MAIN_HAND);
        // The cannon is re-hitched, and then m_21153_(0) on the horse unhitches it on the next
        // tick.
        wild.m_21153_(0);
        ticks(1);
        assertFalse(cannon.isHitched());
    }

    @Test
    void pickingUpOrBreakingReturnsTheCannon() {
        FieldCannonEntity cannon = placeFieldCannon();
        click(cannon, null);
        player.m_20260_(true);
        // While sneaking and mounted, an empty-hand click picks the cannon up. The entity is
        // removed, rider and control are cleared, and the item goes to index 0 of m_150109_().
        click(cannon, null);
        assertTrue(cannon.m_213877_());
        assertNull(player.m_20202_());
        assertFalse(cannon.hasController());
        assertSame(ModItems.FIELD_CANNON.get(), player.m_150109_().m_8020_(0).m_41720_());

        player.m_20260_(false);
        FieldCannonEntity hitched = placeFieldCannon();
        horse(3.5, 0.5, true);
        click(hitched, Items.f_42655_);
        click(hitched, ModItems.CANNONBALL_EXPLOSIVE.get());
        // Hurting a hitched cannon loaded with an explosive ball drops the cannon, the ball and
        // the lead, in that order.
        assertTrue(hitched.m_6469_(level.m_269111_().m_269264_(), 1.0F));
        assertEquals(List.of(ModItems.FIELD_CANNON.get(), ModItems.CANNONBALL_EXPLOSIVE.get(), Items.f_42655_), itemsOf(level.drops));

        // Picked up with the off hand while the inventory is full, loaded and hitched: the same
        // items are dropped.
        level.drops.clear();
        FieldCannonEntity full = placeFieldCannon();
        click(full, Items.f_42655_);
        click(full, ModItems.CANNONBALL_SOLID.get());
        // The 36 stacks of 64 powder fill every slot this loop writes, so the picked-up cannon has
        // no room.
        for (int i = 0; i < 36; i++) player.m_150109_().m_6836_(i, new ItemStack(Items.f_42403_, 64));
        player.m_20260_(true);
        full.m_6096_(player, InteractionHand.OFF_HAND);
        assertTrue(full.m_213877_());
        assertEquals(List.of(ModItems.FIELD_CANNON.get(), ModItems.CANNONBALL_SOLID.get(), Items.f_42655_), itemsOf(level.drops));
    }

    @Test
    void savedCannonsAndBallsLoadBackIntoNewEntities() {
        FieldCannonEntity cannon = loadedCannon(ModItems.CANNONBALL_SOLID.get());
        cannon.setBarrelPitch(-12.5F);
        cannon.setCannonYaw(400);
        // Yaw 400 survives the save as written, without being wrapped, and the loaded copy keeps
        // the solid ball, the powder and the hitch.
        cannon.setHitched(true);
        FieldCannonEntity copy = new FieldCannonEntity(ModEntities.FIELD_CANNON.get(), level);
        copy.m_20258_(cannon.m_20240_(new CompoundTag()));
        assertEquals(-12.5F, copy.getBarrelPitch());
        assertEquals(400F, copy.getCannonYaw());
        assertTrue(copy.isLoaded() && copy.hasGunpowder() && copy.isHitched());
        assertFalse(copy.isLoadedExplosive());

        CompoundTag old = new CompoundTag();
        old.m_128350_("BarrelPitch", 30F);
        // A tag holding only BarrelPitch 30 clamps the pitch to MAX_PITCH. With no ball fields
        // present the load falls back to explosive.
        copy.m_20258_(old);
        assertEquals(FieldCannonEntity.MAX_PITCH, copy.getBarrelPitch());
        assertTrue(copy.isLoadedExplosive());

        CannonballEntity ball = new CannonballEntity(level, 0, 70, 0);
        ball.setExplosive(false);
        ball.setDamage(12F);
        ball.setExplosionPower(3F);
        CannonballEntity ballCopy = new CannonballEntity(level);
        // Damage, ExplosionPower and a GroundTime of 0 survive the round trip. Loading an empty
        // tag afterward makes the ball explosive again.
        ballCopy.m_20258_(ball.m_20240_(new CompoundTag()));
        CompoundTag saved = ballCopy.m_20240_(new CompoundTag());
        assertFalse(ballCopy.isExplosive());
        assertEquals(12F, saved.m_128457_("Damage"));
        assertEquals(3F, saved.m_128457_("ExplosionPower"));
        assertEquals(0, saved.m_128451_("GroundTime"));
        ballCopy.m_20258_(new CompoundTag());
        assertTrue(ballCopy.isExplosive());
    }

    /**
     * Rounds each coordinate to three decimals so that positions reached through float arithmetic
     * compare cleanly as strings.
     */
    private static String roundedPos(Entity e) {
        return new Vec3(Math.round(e.m_20185_() * 1000) / 1000.0, Math.round(e.m_20186_() * 1000) / 1000.0,
                Math.round(e.m_20189_() * 1000) / 1000.0).toString();
    }
}
