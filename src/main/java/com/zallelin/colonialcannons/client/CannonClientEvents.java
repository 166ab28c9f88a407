/*
 * Drives mouse aiming of a field cannon that the local player rides and controls, entirely on the
 * client. At the end of each client tick it reads the raw cursor position from GLFW and turns the
 * change since the last tick into target yaw and pitch. It then eases the shown angles toward
 * those targets, writes them onto the entity and sends them to the server. The camera event later
 * reads those angles back from the entity, so the view follows the barrel. Static fields hold this
 * state across events, and a new cannon id or an open GUI clears the stored cursor sample so stale
 * movement is never applied.
 */
package com.zallelin.colonialcannons.client;

import com.zallelin.colonialcannons.entity.FieldCannonEntity;
import com.zallelin.colonialcannons.network.ModNetworking;
import com.zallelin.colonialcannons.network.ServerboundCannonAimPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "colonialcannons", value = Dist.CLIENT)
public class CannonClientEvents {

    // Client-side state for smooth camera rotation
    private static final float MIN_PITCH = FieldCannonEntity.MIN_PITCH;
    private static final float MAX_PITCH = FieldCannonEntity.MAX_PITCH;
    /**
     * Degrees per pixel of cursor travel; moving the cursor 100 pixels right adds 6.5 degrees to
     * the target yaw.
     */
    private static final float MOUSE_SENSITIVITY = 0.065f;
    /**
     * Fraction of the remaining gap closed each tick: a 10 degree gap shrinks to 6.5, then about
     * 4.2, so motion eases out instead of stopping abruptly.
     */
    private static final float YAW_SMOOTHING = 0.35f; // Smoothing factor for yaw
    private static final float PITCH_SMOOTHING = 0.35f; // Smoothing factor for pitch

    // Client's accumulated yaw and pitch (smoothed)
    private static float targetYaw = 0.0f;
    /**
     * Target angles are where the mouse points, while the cannonClient pair holds the eased values
     * that are rendered and sent to the server.
     */
    private static float targetPitch = 0.0f;
    private static float cannonClientYaw = 0.0f;
    private static float cannonClientPitch = 0.0f;

    /**
     * -1 means no controlled cannon; comparing it with the ridden entity's id detects mounting a
     * different cannon.
     */
    private static int lastCannonId = -1;
    private static double lastMouseX = 0;
    private static double lastMouseY = 0;
    /**
     * While false, the next tick only records the cursor, so a large jump after a GUI closes or
     * after remounting is not turned into rotation.
     */
    private static boolean hasLastMousePos = false;

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        // Scrolling is left to the game
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // Don't process mouse looking if a GUI is open
        if (mc.f_91080_ != null) {
            // Cursor movement made while a screen was open must not count as aiming once it
            // closes.
            hasLastMousePos = false;
            return;
        }

        LocalPlayer player = mc.f_91074_;

        if (player.m_20202_() instanceof FieldCannonEntity cannon) {
            // Check if player is the controller
            if (!cannon.isController(player)) return;

            // A new cannon seeds both the eased and target angles from the entity, so aiming
            // starts from its current pose rather than from the previous cannon's angles.
            if (lastCannonId != cannon.m_19879_()) {
                lastCannonId = cannon.m_19879_();
                cannonClientYaw = cannon.getCannonYaw();
                cannonClientPitch = cannon.getBarrelPitch();
                targetYaw = cannonClientYaw;
                targetPitch = cannonClientPitch;
                hasLastMousePos = false;
            }

            // GLFW gives the absolute cursor position in the window; rotation comes only from the
            // difference to the previous tick's sample.
            long windowHandle = mc.m_91268_().m_85439_();
            double[] xpos = new double[1];
            double[] ypos = new double[1];
            GLFW.glfwGetCursorPos(windowHandle, xpos, ypos);

            double currentMouseX = xpos[0];
            double currentMouseY = ypos[0];

            if (hasLastMousePos) {
                double dx = currentMouseX - lastMouseX;
                double dy = currentMouseY - lastMouseY;

                if (dx != 0 || dy != 0) {
                    // Update target angles
                    targetYaw += (float) (dx * MOUSE_SENSITIVITY);
                    // Screen y grows downward, so moving the mouse up (negative dy) raises the
                    // pitch.
                    targetPitch -= (float) (dy * MOUSE_SENSITIVITY);
                    // Only pitch is clamped; yaw may grow without bound because lerpAngleSmooth
                    // wraps the difference.
                    targetPitch = Mth.m_14036_(targetPitch, MIN_PITCH, MAX_PITCH);
                }
            }

            // Apply interpolation (lerp) toward target for smooth movement
            cannonClientYaw = lerpAngleSmooth(cannonClientYaw, targetYaw, YAW_SMOOTHING);
            // Pitch uses a plain lerp because its clamped range never wraps around.
            cannonClientPitch = Mth.m_14179_(PITCH_SMOOTHING, cannonClientPitch, targetPitch);

            // Update entity for rendering
            cannon.setCannonYaw(cannonClientYaw);
            cannon.setBarrelPitch(cannonClientPitch);

            // The aim packet goes out every controlled tick, even when the mouse has not moved.
            ModNetworking.sendToServer(new ServerboundCannonAimPacket(
                    cannon.m_19879_(), cannonClientYaw, cannonClientPitch));

            lastMouseX = currentMouseX;
            lastMouseY = currentMouseY;
            hasLastMousePos = true;
        } else {
            // Leaving the cannon clears the id and cursor sample but keeps the last angles.
            if (lastCannonId != -1) {
                lastCannonId = -1;
                hasLastMousePos = false;
            }
        }
    }

    /**
     * Wraps the difference into [-180, 180] so the turn takes the short way: current 170 and
     * target -170 give a diff of -340, wrapped to 20, so the result is 177. The result itself is
     * not normalized.
     */
    private static float lerpAngleSmooth(float current, float target, float factor) {
        float diff = target - current;
        while (diff > 180) diff -= 360;
        while (diff < -180) diff += 360;
        float smoothedDiff = diff * factor;
        return current + smoothedDiff;
    }

    /**
     * The camera takes its angles from the entity, which onClientTick updated; the pitch is
     * negated when applied to the camera.
     */
    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (mc.f_91074_.m_20202_() instanceof FieldCannonEntity cannon) {
            // Check if player is the controller
            if (!cannon.isController(mc.f_91074_)) return;

            float yaw = cannon.getCannonYaw();
            float pitch = cannon.getBarrelPitch();

            // Apply to client camera
            event.setYaw(yaw);
            event.setPitch(-pitch);
        }
    }

    public static float getCannonClientYaw() {
        return cannonClientYaw;
    }

    public static float getCannonClientPitch() {
        return cannonClientPitch;
    }

    /**
     * True from the first tick that saw a controlled cannon until a tick finds the player off it,
     * or until resetClientState runs.
     */
    public static boolean isControllingCannon() {
        return lastCannonId != -1;
    }

    /**
     * Zeroes everything; the next mount re-seeds the angles from the entity anyway because the id
     * is back to -1.
     */
    public static void resetClientState() {
        lastCannonId = -1;
        hasLastMousePos = false;
        targetYaw = 0.0f;
        targetPitch = 0.0f;
        cannonClientYaw = 0.0f;
        cannonClientPitch = 0.0f;
    }
}
