/*
 * Draws an aiming HUD whenever the local player controls a cannon, registered as a GUI overlay
 * placed above all others. Each render call first searches nearby field cannon entities for one
 * the player controls, and only when none is found scans nearby block entities for a controlled
 * naval cannon. Both HUDs share the crosshair and the loading status line. The field version adds
 * a vertical pitch bar and a numeric pitch readout, while the naval version shows the name of the
 * current angle preset. Both searches run on every render call.
 */
package com.zallelin.colonialcannons.client;

import com.zallelin.colonialcannons.block.entity.NavalCannonBlockEntity;
import com.zallelin.colonialcannons.entity.FieldCannonEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "colonialcannons", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CannonHudOverlay {

    /**
     * The method reference is kept in a constant so the same overlay instance is registered.
     */
    public static final IGuiOverlay CANNON_HUD = CannonHudOverlay::renderCannonHud;

    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent event) {
        // Registered under the id "cannon_hud", drawn above all other overlays.
        event.registerAboveAll("cannon_hud", CANNON_HUD);
    }

    private static void renderCannonHud(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;

        // Nothing is drawn without a player and a level, for example on the title screen.
        if (player == null || mc.f_91073_ == null) return;

        // Check for field cannon control
        FieldCannonEntity fieldCannon = findControlledFieldCannon(mc);
        if (fieldCannon != null) {
            renderFieldCannonHud(graphics, screenWidth, screenHeight, fieldCannon);
            // Returning here means a field cannon always wins, and at most one HUD is drawn per
            // frame.
            return;
        }

        // Check for naval cannon control
        NavalCannonBlockEntity navalCannon = findControlledNavalCannon(mc);
        if (navalCannon != null) {
            renderNavalCannonHud(graphics, screenWidth, screenHeight, navalCannon);
        }
    }

    private static void renderFieldCannonHud(GuiGraphics graphics, int screenWidth, int screenHeight, FieldCannonEntity cannon) {
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;

        // Simple crosshair
        drawSimpleCrosshair(graphics, centerX, centerY);

        // Pitch indicator on the right
        drawPitchIndicator(graphics, centerX + 50, centerY, cannon.getBarrelPitch(),
                FieldCannonEntity.MIN_PITCH, FieldCannonEntity.MAX_PITCH);

        // Pitch text
        String pitchText = String.format("Pitch: %.1f\u00b0", cannon.getBarrelPitch());
        // The pitch readout is drawn with a drop shadow, while the status and hint lines are drawn
        // without one.
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, pitchText, centerX - 30, centerY + 35, 0xFFFFFF, true);

        // Loading status
        String statusText;
        // Loaded with gunpowder shows green READY, loaded without powder shows yellow Need Powder,
        // and unloaded shows red Empty; the section-sign codes set the color over the white
        // argument.
        if (cannon.isLoaded()) {
            if (cannon.hasGunpowder()) {
                String ballType = cannon.isLoadedExplosive() ? "Explosive" : "Solid";
                statusText = "\u00a7aREADY [" + ballType + "]";
            } else {
                String ballType = cannon.isLoadedExplosive() ? "Explosive" : "Solid";
                statusText = "\u00a7eNeed Powder [" + ballType + "]";
            }
        } else {
            statusText = "\u00a7cEmpty";
        }
        // Text starts at fixed offsets from the center and is not centered by its measured width.
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, statusText, centerX - 40, centerY + 47, 0xFFFFFF, false);

        // Controls hint
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, "\u00a77Mouse: Aim | WASD: Push | Sneak: Dismount",
                10, 12, 0xFFFFFF, false);
    }

    private static void renderNavalCannonHud(GuiGraphics graphics, int screenWidth, int screenHeight, NavalCannonBlockEntity cannon) {
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;

        // Simple crosshair
        drawSimpleCrosshair(graphics, centerX, centerY);

        // Angle preset text
        String pitchText = "Angle: " + cannon.getCurrentPresetName();
        // Naval cannons aim by named presets, so the HUD shows the preset name instead of a pitch
        // bar.
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, pitchText, centerX - 30, centerY + 35, 0xFFFFFF, true);

        // Loading status
        String statusText;
        if (cannon.isLoaded()) {
            if (cannon.hasGunpowder()) {
                String ballType = cannon.isLoadedExplosive() ? "Explosive" : "Solid";
                statusText = "\u00a7aREADY [" + ballType + "]";
            } else {
                String ballType = cannon.isLoadedExplosive() ? "Explosive" : "Solid";
                statusText = "\u00a7eNeed Powder [" + ballType + "]";
            }
        } else {
            statusText = "\u00a7cEmpty";
        }
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, statusText, centerX - 40, centerY + 47, 0xFFFFFF, false);

        // Controls hint
        graphics.m_280056_(Minecraft.m_91087_().f_91062_, "\u00a77[Up/Down] Change Angle",
                10, screenHeight - 12, 0xFFFFFF, false);
    }

    /**
     * Four 1-pixel arms run from 3 to 10 pixels out from the center, leaving a small empty gap in
     * the middle; each fill takes two corners (x1, y1, x2, y2).
     */
    private static void drawSimpleCrosshair(GuiGraphics graphics, int centerX, int centerY) {
        int size = 10;
        int gap = 3;
        int color = 0xFFFFFFFF; // White
        int thickness = 1;

        // Top line
        graphics.m_280509_(centerX, centerY - size, centerX + thickness, centerY - gap, color);

        // Bottom line
        graphics.m_280509_(centerX, centerY + gap, centerX + thickness, centerY + size, color);

        // Left line
        graphics.m_280509_(centerX - size, centerY, centerX - gap, centerY + thickness, color);

        // Right line
        graphics.m_280509_(centerX + gap, centerY, centerX + size, centerY + thickness, color);
    }

    /**
     * Maps the pitch linearly onto a 60-pixel bar with the maximum at the top.
     */
    private static void drawPitchIndicator(GuiGraphics graphics, int x, int centerY, float currentPitch, float minPitch, float maxPitch) {
        int barHeight = 60;
        int barWidth = 4;
        // The bar is centered vertically on centerY, so it spans centerY - 30 to centerY + 30.
        int topY = centerY - barHeight / 2;

        // Pitch bar background
        graphics.m_280509_(x, topY, x + barWidth, topY + barHeight, 0x40FFFFFF);

        // Normalize pitch to bar position
        float range = maxPitch - minPitch;
        // A pitch between the bounds normalizes to 0..1; with bounds -10 and 30, a pitch of 10
        // gives 0.5.
        float normalizedPitch = (currentPitch - minPitch) / range;

        // Inverting puts high pitch near the top: 0.5 lands 30 pixels below topY, at the bar's
        // middle.
        int indicatorY = topY + (int) ((1.0f - normalizedPitch) * barHeight);

        // White line indicator
        graphics.m_280509_(x - 2, indicatorY - 1, x + barWidth + 2, indicatorY + 1, 0xFFFFFFFF);

        // Center marker (0 pitch)
        float zeroNormalized = (0 - minPitch) / range;
        // The zero marker sits inside the bar only when 0 lies between the bounds; with bounds -10
        // and 30 it lands 45 pixels down.
        int zeroY = topY + (int) ((1.0f - zeroNormalized) * barHeight);
        // ARGB 0xFFFFFF00 is opaque yellow.
        graphics.m_280509_(x - 1, zeroY, x + barWidth + 1, zeroY + 1, 0xFFFFFF00); // Yellow center line
    }

    /**
     * Searches a cube reaching 10 blocks from the player in every direction for any field cannon
     * the player controls, not only the one being ridden.
     */
    private static FieldCannonEntity findControlledFieldCannon(Minecraft mc) {
        Vec3 playerPos = mc.f_91074_.m_20182_();
        AABB searchBox = new AABB(
                playerPos.m_82492_(10, 10, 10),
                playerPos.m_82520_(10, 10, 10)
        );

        List<FieldCannonEntity> cannons = mc.f_91073_.m_6443_(
                FieldCannonEntity.class,
                searchBox,
                cannon -> cannon.isController(mc.f_91074_)
        );

        // If several match, the first one in the list returned by the query is used.
        return cannons.isEmpty() ? null : cannons.get(0);
    }

    /**
     * Scans an 11 by 7 by 11 block region (847 positions) around the player's block and returns
     * the first controlled naval cannon in x, then y, then z order.
     */
    private static NavalCannonBlockEntity findControlledNavalCannon(Minecraft mc) {
        BlockPos playerBlockPos = mc.f_91074_.m_20183_();

        for (int x = -5; x <= 5; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -5; z <= 5; z++) {
                    BlockPos checkPos = playerBlockPos.m_7918_(x, y, z);
                    BlockEntity be = mc.f_91073_.m_7702_(checkPos);
                    if (be instanceof NavalCannonBlockEntity naval) {
                        if (naval.isController(mc.f_91074_)) {
                            return naval;
                        }
                    }
                }
            }
        }

        return null;
    }
}
