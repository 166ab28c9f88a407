/*
 * Runs the client-side controls end to end: simulated key presses, cursor moves and frames go in,
 * and the tests check what the server-side field cannon or naval cannon block entity ends up with.
 * Mouse aim, WASD pushing and turning, the hitch key and the naval up/down keys are covered. So
 * are the server's checks that drop a packet from a player who is not in control, is too far away,
 * or lacks a tamed horse or a lead. Several tests sleep for real time as well as running ticks,
 * because some key presses are limited by a wall-clock cooldown.
 */
package com.zallelin.colonialcannons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallelin.colonialcannons.block.entity.NavalCannonBlockEntity;
import com.zallelin.colonialcannons.entity.FieldCannonEntity;
import com.zallelin.colonialcannons.init.ModItems;
import com.zallelin.colonialcannons.network.ModNetworking;
import com.zallelin.colonialcannons.network.ServerboundCannonAimPacket;
import com.zallelin.colonialcannons.network.ServerboundHitchPacket;
import com.zallelin.colonialcannons.network.ServerboundNavalCannonControlPacket;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ClientJobsTest extends WorldTestBase {

    @AfterEach
    void releaseKeys() {
        // Releases every movement and naval key the tests press, so that no test ends with one of
        // these keys still down.
        for (int key : new int[]{GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_S, GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_UP, GLFW.GLFW_KEY_DOWN}) {
            world.release(key);
        }
    }

    /**
     * Mounts the player with an empty-hand click, then parks the cursor at (400, 200) for two
     * ticks. That point is the baseline that later cursor moves are measured from: a move to (500,
     * 150) means 100 right and 50 up.
     */
    private FieldCannonEntity ridden() {
        FieldCannonEntity cannon = placeFieldCannon();
        click(cannon, null);
        world.moveCursor(400, 200);
        ticks(2);
        return cannon;
    }

    /**
     * Renders one frame and returns the strings drawn in it, in drawing order. An empty list means
     * the HUD drew no text in that frame.
     */
    private List<String> hudTexts() {
        world.frame();
        return world.gui.texts.stream().map(GuiGraphics.Text::text).toList();
    }

    /**
     * Gives the hitch tests a horse for the player, with the tamed flag passed through, so that
     * the untamed case can be refused.
     */
    private Horse ridingHorse(boolean tamed) {
        Horse horse = new Horse(EntityType.f_20457_, level);
        horse.m_6034_(0.5, 65, -3.5);
        horse.m_30651_(tamed);
        level.m_7967_(horse);
        player.m_20329_(horse);
        return horse;
    }

    @Test
    void mouseAimIsSmoothedSentAndTakenByTheServerCannon() {
        FieldCannonEntity cannon = ridden();
        world.moveCursor(500, 150);
        ticks(2);
        // From the baseline the cursor moved 100 right and 50 up, which gives 100 * 0.065 * 0.35 =
        // 2.275 for the yaw and 50 * 0.065 * 0.35 = 1.1375 for the pitch.
        assertEquals(100 * 0.065F * 0.35F, cannon.getCannonYaw(), 1e-4);
        assertEquals(50 * 0.065F * 0.35F, cannon.getBarrelPitch(), 1e-4);
        // Moving 2150 up asks for far more pitch than is allowed. After 40 ticks the smoothed
        // value settles at MAX_PITCH, because the server's pitch setter clamps whatever arrives.
        world.moveCursor(500, -2000);
        ticks(40);
        assertEquals(FieldCannonEntity.MAX_PITCH, cannon.getBarrelPitch(), 1e-3);

        // In the rendered frame the camera copies the cannon's yaw and negates its pitch, since a
        // raised barrel corresponds to a negative camera pitch.
        world.frame();
        assertEquals(cannon.getCannonYaw(), world.camera.getYaw(), 1e-4);
        assertEquals(-cannon.getBarrelPitch(), world.camera.getPitch(), 1e-4);
    }

    @Test
    void yawSmoothingTurnsTheShortWayRound() {
        FieldCannonEntity cannon = placeFieldCannon();
        cannon.setCannonYaw(170);
        click(cannon, null);
        world.moveCursor(0, 200);
        ticks(2);
        // The x 0 cursor sets the baseline, and moving to x 3000 asks for 3000 * 0.065 = 195
        // degrees beyond the starting 170. One step of 0.35 toward the short way round gives 170 -
        // 57.75 = 112.25.
        world.moveCursor(3000, 200);
        ticks(2);
        // Target 365 is 195 ahead, so the smoothing turns back by 165 * 0.35 instead.
        assertEquals(170 - 165 * 0.35F, cannon.getCannonYaw(), 1e-3);
    }

    @Test
    void aimFromANonControllerOrAFarControllerIsDropped() {
        FieldCannonEntity cannon = placeFieldCannon();
        ticks(1);
        // No controller has been set yet, so the server drops this aim packet and the yaw stays at
        // 0.
        ModNetworking.sendToServer(new ServerboundCannonAimPacket(cannon.m_19879_(), 45, 5));
        ticks(1);
        assertEquals(0, cannon.getCannonYaw());

        cannon.setController(player);
        // The player now controls the cannon but stands at z 7.0, a distance that FieldCannonTest
        // also shows losing control. The aim is dropped and control itself is cleared.
        player.m_6034_(0.5, 65, 7.0);
        ModNetworking.sendToServer(new ServerboundCannonAimPacket(cannon.m_19879_(), 45, 5));
        ticks(1);
        assertEquals(0, cannon.getCannonYaw());
        assertFalse(cannon.hasController());
    }

    @Test
    void keysPushAndTurnTheControlledCannon() {
        FieldCannonEntity cannon = ridden();
        world.press(GLFW.GLFW_KEY_W);
        ticks(2);
        // With the cursor still on its baseline, W gives 0.0895 and S gives -0.0895 on the
        // asserted axis, and the synced moving flags follow the direction.
        assertEquals(0.0895, cannon.m_20184_().f_82481_, 1e-9);
        assertTrue(cannon.isSyncedMoving() && !cannon.isSyncedMovingBackwards());
        world.release(GLFW.GLFW_KEY_W);
        world.press(GLFW.GLFW_KEY_S);
        ticks(2);
        assertEquals(-0.0895, cannon.m_20184_().f_82481_, 1e-9);
        assertTrue(cannon.isSyncedMovingBackwards());
        world.release(GLFW.GLFW_KEY_S);

        world.press(GLFW.GLFW_KEY_A);
        ticks(2);
        // A leaves the yaw at -0.8. D then leaves it at +0.8, not at 0.
        assertEquals(-0.8F, cannon.getCannonYaw(), 1e-4);
        world.release(GLFW.GLFW_KEY_A);
        world.press(GLFW.GLFW_KEY_D);
        ticks(2);
        assertEquals(0.8F, cannon.getCannonYaw(), 1e-4);
    }

    @Test
    void theHitchKeyHitchesAndUnhitchesAndDropsPressesInItsCooldown() throws InterruptedException {
        FieldCannonEntity cannon = placeFieldCannon();
        ridingHorse(true);
        ItemStack lead = hold(Items.f_42655_);
        // Sleeps 510 ms of real time, the same wait used before the third press, so the first
        // press falls outside the hitch key's cooldown and hitches the cannon, using up the held
        // lead.
        Thread.sleep(510);
        world.press(GLFW.GLFW_KEY_R);
        ticks(2);
        assertTrue(cannon.isHitched());
        assertTrue(lead.m_41619_());

        // An immediate second press falls inside the cooldown and is dropped, so the cannon stays
        // hitched.
        world.press(GLFW.GLFW_KEY_R);
        ticks(2);
        assertTrue(cannon.isHitched());
        Thread.sleep(510);
        // After another 510 ms the press is taken and unhitches the cannon, and the lead comes
        // back as the first dropped item.
        world.press(GLFW.GLFW_KEY_R);
        ticks(2);
        assertFalse(cannon.isHitched());
        assertEquals(Items.f_42655_, level.drops.get(0).m_41720_());
    }

    @Test
    void theHitchPacketChecksTheHorseAndTakesTheFirstLeadItFinds() {
        FieldCannonEntity cannon = placeFieldCannon();
        Horse horse = ridingHorse(false);
        ticks(1);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // The first packet fails with an untamed horse and an empty hand, and the second fails
        // with a tamed horse but no lead. The two messages show that the tamed check comes first
        // and that each failure reports only its own reason.
        ModNetworking.sendToServer(new ServerboundHitchPacket(cannon.m_19879_()));
        ticks(1);
        horse.m_30651_(true);
        ModNetworking.sendToServer(new ServerboundHitchPacket(cannon.m_19879_()));
        ticks(1);
        assertEquals(List.of("§cHorse must be tamed to hitch a cannon", "§cYou need a lead to hitch the cannon"), level.messages);

        ItemStack offHand = new ItemStack(Items.f_42655_);
        ItemStack slot = new ItemStack(Items.f_42655_);
        player.m_21008_(InteractionHand.OFF_HAND, offHand);
        player.m_150109_().m_6836_(5, slot);
        // With one lead in the off hand and another in slot 5, the hitch uses up the off-hand lead
        // and leaves the slot 5 lead alone.
        ModNetworking.sendToServer(new ServerboundHitchPacket(cannon.m_19879_()));
        ticks(1);
        assertTrue(cannon.isHitched() && offHand.m_41619_() && !slot.m_41619_());

        cannon.tryUnhitch(player);
        // After unhitching, the off hand is empty, so the next hitch uses the lead in slot 5.
        ModNetworking.sendToServer(new ServerboundHitchPacket(cannon.m_19879_()));
        ticks(1);
        assertTrue(cannon.isHitched() && slot.m_41619_());

        cannon.tryUnhitch(player);
        player.setCreative(true);
        ItemStack kept = hold(Items.f_42655_);
        // In creative mode the hitch succeeds and the held lead is not used up.
        ModNetworking.sendToServer(new ServerboundHitchPacket(cannon.m_19879_()));
        ticks(1);
        assertTrue(cannon.isHitched() && !kept.m_41619_());
    }

    @Test
    void navalKeysCycleThePresetOncePerCooldownWhileInReach() throws InterruptedException {
        BlockPos pos = new BlockPos(0, 65, 0);
        hold(ModItems.NAVAL_CANNON.get());
        useOn(ModItems.NAVAL_CANNON.get(), pos.m_7495_());
        NavalCannonBlockEntity cannon = (NavalCannonBlockEntity) level.m_7702_(pos);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // Places a naval cannon on the block below pos and takes control of it with an empty main
        // hand.
        cannon.interact(player, InteractionHand.MAIN_HAND);
        // Waits 310 ms of real time so that the first UP press is outside the preset cooldown. The
        // preset moves to Up, and the server reports the change in chat.
        Thread.sleep(310);
        world.press(GLFW.GLFW_KEY_UP);
        ticks(2);
        world.release(GLFW.GLFW_KEY_UP);
        assertEquals("Up", cannon.getCurrentPresetName());
        assertEquals("§7Barrel: Up", level.messages.get(level.messages.size() - 1));
        world.press(GLFW.GLFW_KEY_DOWN);
        ticks(2);
        // DOWN pressed inside the cooldown changes nothing. After 310 ms, with DOWN still held,
        // two more ticks cycle the preset once, back to Straight.
        assertEquals("Up", cannon.getCurrentPresetName());
        Thread.sleep(310);
        ticks(2);
        world.release(GLFW.GLFW_KEY_DOWN);
        assertEquals("Straight", cannon.getCurrentPresetName());

        Thread.sleep(310);
        // At (5.5, 67, 5.5) the player is out of reach, so the DOWN press is ignored and the
        // cannon loses its controller.
        player.m_6034_(5.5, 67, 5.5);
        ticks(1);
        world.press(GLFW.GLFW_KEY_DOWN);
        ticks(2);
        assertEquals("Straight", cannon.getCurrentPresetName());
        assertFalse(cannon.hasController());

        // A position far from the sender is not looked up, so its chunk is neither loaded nor made.
        BlockPos far = new BlockPos(100000, 65, 100000);
        ModNetworking.sendToServer(new ServerboundNavalCannonControlPacket(far, ServerboundNavalCannonControlPacket.Action.AIM_UP));
        ticks(1);
        assertFalse(level.m_46749_(far));
    }

    @Test
    void theHudShowsTheControlledCannonAndNothingElse() {
        // Nothing is drawn while the player controls no cannon.
        assertTrue(hudTexts().isEmpty());
        FieldCannonEntity cannon = placeFieldCannon();
        cannon.setController(player);
        cannon.setBarrelPitch(2.5F);
        click(cannon, ModItems.CANNONBALL_SOLID.get());
        ticks(1);
        // With a solid ball loaded but no powder, the HUD shows the pitch, a need-powder status
        // naming the ball type, and the key hint. Drawing it takes seven fill calls.
        assertEquals(List.of("Pitch: 2.5°", "§eNeed Powder [Solid]", "§7Mouse: Aim | WASD: Push | Sneak: Dismount"), hudTexts());
        assertEquals(4 + 3, world.gui.fills.size());
        click(cannon, Items.f_42403_);
        ticks(1);
        // Once powder is added, the status line switches to READY and keeps the same ball name.
        assertEquals("§aREADY [Solid]", hudTexts().get(1));
        player.m_6034_(0.5, 65, 7.0);
        // At z 7.0 control is lost and the HUD draws nothing. The player is then moved back to z
        // -2.5 for the naval half of the test.
        ticks(1);
        assertTrue(hudTexts().isEmpty());
        player.m_6034_(0.5, 65, -2.5);

        BlockPos pos = new BlockPos(2, 65, 0);
        hold(ModItems.NAVAL_CANNON.get());
        useOn(ModItems.NAVAL_CANNON.get(), pos.m_7495_());
        NavalCannonBlockEntity naval = (NavalCannonBlockEntity) level.m_7702_(pos);
        // adjustPitch(1) moves the naval cannon's preset to Up. Its HUD shows the angle, Empty
        // when nothing is loaded, and its own key hint.
        naval.adjustPitch(1);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        naval.interact(player, InteractionHand.MAIN_HAND);
        ticks(1);
        assertEquals(List.of("Angle: Up", "§cEmpty", "§7[Up/Down] Change Angle"), hudTexts());
    }
}
