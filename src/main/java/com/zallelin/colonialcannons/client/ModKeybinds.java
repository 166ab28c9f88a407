/*
 * Handles keyboard input for cannons: three rebindable keys are registered on the mod bus, and a
 * tick handler on the game bus turns key state into server packets. At the end of each tick it
 * first checks the hitch key while the player rides a horse. It then sends WASD push and rotate
 * actions if a field cannon is controlled, or otherwise arrow-key preset changes if a naval cannon
 * is controlled. Wall-clock cooldowns kept in static fields throttle hitching and naval aiming,
 * while WASD packets are sent on every tick a key is held. No change is applied locally; every
 * action goes to the server as a packet.
 */
package com.zallelin.colonialcannons.client;

import com.zallelin.colonialcannons.block.entity.NavalCannonBlockEntity;
import com.zallelin.colonialcannons.entity.FieldCannonEntity;
import com.zallelin.colonialcannons.network.ModNetworking;
import com.zallelin.colonialcannons.network.ServerboundCannonControlPacket;
import com.zallelin.colonialcannons.network.ServerboundHitchPacket;
import com.zallelin.colonialcannons.network.ServerboundNavalCannonControlPacket;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "colonialcannons", value = Dist.CLIENT)
public class ModKeybinds {

    /**
     * IN_GAME conflict context limits the binding to in-game use; the arrow keys are only defaults
     * and can be rebound.
     */
    public static final KeyMapping AIM_UP = new KeyMapping(
            "key.colonialcannons.aim_up",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_UP,
            "key.categories.colonialcannons"
    );

    public static final KeyMapping AIM_DOWN = new KeyMapping(
            "key.colonialcannons.aim_down",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_DOWN,
            "key.categories.colonialcannons"
    );

    /**
     * Defaults to R.
     */
    public static final KeyMapping HITCH_KEY = new KeyMapping(
            "key.colonialcannons.hitch",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            "key.categories.colonialcannons"
    );

    /**
     * Wall-clock time of the last naval aim packet, shared by both aim directions.
     */
    private static long lastNavalPitchChange = 0;
    /**
     * 300 ms works out to about six client ticks at 20 ticks per second.
     */
    private static final long NAVAL_PITCH_COOLDOWN = 300; // ms between changes

    /**
     * Updated only when a hitch packet is actually sent, so a press with no cannon nearby does not
     * start the cooldown.
     */
    private static long lastHitchKeyPress = 0;
    private static final long HITCH_COOLDOWN = 500; // ms

    /**
     * Key registration fires on the mod bus while the tick handler listens on the game bus, so it
     * sits in its own subscriber class.
     */
    @Mod.EventBusSubscriber(modid = "colonialcannons", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class KeybindRegistration {
        @SubscribeEvent
        public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(AIM_UP);
            event.register(AIM_DOWN);
            event.register(HITCH_KEY);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // Don't process keybinds when a GUI is open
        if (mc.f_91080_ != null) return;

        // Handle hitch key for horse/cannon connections
        handleHitchInput(mc);

        // Check for field cannon control
        FieldCannonEntity fieldCannon = findControlledFieldCannon(mc);
        // Returning here keeps naval controls from also running while a field cannon is
        // controlled.
        if (fieldCannon != null) {
            handleFieldCannonInput(fieldCannon, mc);
            return;
        }

        // Check for naval cannon control
        NavalCannonBlockEntity navalCannon = findControlledNavalCannon(mc);
        if (navalCannon != null) {
            handleNavalCannonInput(navalCannon, mc);
        }
    }

    /**
     * Handle hitch/unhitch input for cannons and horses
     * Press the hitch key while mounted on a horse near a cannon
     */
    private static void handleHitchInput(Minecraft mc) {
        // Milliseconds of wall time, so the cooldowns do not depend on the tick rate.
        long currentTime = System.currentTimeMillis();

        // Check cooldown to prevent spam
        if (!HITCH_KEY.m_90859_() || currentTime - lastHitchKeyPress < HITCH_COOLDOWN) return;

        // Only works when mounted on a horse
        if (!(mc.f_91074_.m_20202_() instanceof AbstractHorse)) return;

        // Find nearby cannon to hitch/unhitch
        FieldCannonEntity nearestCannon = findNearbyCannonForHitch(mc);
        // The client only names the cannon; the server decides whether this hitches or unhitches.
        if (nearestCannon != null) {
            ModNetworking.sendToServer(new ServerboundHitchPacket(nearestCannon.m_19879_()));
            lastHitchKeyPress = currentTime;
        }
    }

    /**
     * Find a cannon near the player that can be hitched/unhitched
     */
    private static FieldCannonEntity findNearbyCannonForHitch(Minecraft mc) {
        Vec3 playerPos = mc.f_91074_.m_20182_();

        // The box reaches 8 blocks horizontally and 4 vertically from the player.
        AABB searchBox = new AABB(
                playerPos.m_82492_(8, 4, 8),
                playerPos.m_82520_(8, 4, 8)
        );

        List<FieldCannonEntity> cannons = mc.f_91073_.m_6443_(
                FieldCannonEntity.class,
                searchBox,
                cannon -> cannon.m_6084_()
        );

        // If no live cannon is in range, nothing is sent.
        if (cannons.isEmpty()) return null;

        // Picks the cannon with the smallest m_20270_ value measured against the player.
        return cannons.stream()
                .min((a, b) -> Double.compare(a.m_20270_(mc.f_91074_), b.m_20270_(mc.f_91074_)))
                .orElse(null);
    }

    private static void handleFieldCannonInput(FieldCannonEntity cannon, Minecraft mc) {
        long windowHandle = mc.m_91268_().m_85439_();

        // Reads raw GLFW key state for fixed WASD keys, bypassing key mappings, so these keys
        // cannot be rebound.
        boolean keyW = InputConstants.m_84830_(windowHandle, GLFW.GLFW_KEY_W);
        boolean keyS = InputConstants.m_84830_(windowHandle, GLFW.GLFW_KEY_S);
        boolean keyA = InputConstants.m_84830_(windowHandle, GLFW.GLFW_KEY_A);
        boolean keyD = InputConstants.m_84830_(windowHandle, GLFW.GLFW_KEY_D);

        // The checks are independent, so W and A held together send two packets in one tick, and W
        // with S sends both directions.
        if (keyW) {
            ModNetworking.sendToServer(new ServerboundCannonControlPacket(
                    cannon.m_19879_(), ServerboundCannonControlPacket.Action.PUSH_FORWARD));
        }
        if (keyS) {
            ModNetworking.sendToServer(new ServerboundCannonControlPacket(
                    cannon.m_19879_(), ServerboundCannonControlPacket.Action.PUSH_BACKWARD));
        }
        if (keyA) {
            ModNetworking.sendToServer(new ServerboundCannonControlPacket(
                    cannon.m_19879_(), ServerboundCannonControlPacket.Action.ROTATE_LEFT));
        }
        if (keyD) {
            ModNetworking.sendToServer(new ServerboundCannonControlPacket(
                    cannon.m_19879_(), ServerboundCannonControlPacket.Action.ROTATE_RIGHT));
        }
    }

    private static void handleNavalCannonInput(NavalCannonBlockEntity cannon, Minecraft mc) {
        // The packet identifies the naval cannon by its block position.
        BlockPos pos = cannon.m_58899_();
        long currentTime = System.currentTimeMillis();

        // One cooldown covers both directions, so up and down share the 300 ms spacing.
        if (currentTime - lastNavalPitchChange < NAVAL_PITCH_COOLDOWN) return;

        if (AIM_UP.m_90857_()) {
            ModNetworking.sendToServer(new ServerboundNavalCannonControlPacket(
                    pos, ServerboundNavalCannonControlPacket.Action.AIM_UP));
            lastNavalPitchChange = currentTime;
        }

        // If both keys pass in the same tick, both packets are sent and the server receives up and
        // then down.
        if (AIM_DOWN.m_90857_()) {
            ModNetworking.sendToServer(new ServerboundNavalCannonControlPacket(
                    pos, ServerboundNavalCannonControlPacket.Action.AIM_DOWN));
            lastNavalPitchChange = currentTime;
        }
    }

    /**
     * The ridden cannon is checked first because it avoids a world query.
     */
    private static FieldCannonEntity findControlledFieldCannon(Minecraft mc) {
        if (mc.f_91074_.m_20202_() instanceof FieldCannonEntity cannon) {
            if (cannon.isController(mc.f_91074_)) {
                return cannon;
            }
        }

        // Otherwise it falls back to the same 10-block search as the HUD, matching cannons
        // controlled while not ridden.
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

        return cannons.isEmpty() ? null : cannons.get(0);
    }

    /**
     * Same 847-position scan as the HUD, returning the first match in x, y, z order.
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

    /**
     * Searches the world on each call, unlike CannonClientEvents.isControllingCannon, which
     * reports the cannon id tracked during ticks.
     */
    public static boolean isControllingCannon() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return false;

        return findControlledFieldCannon(mc) != null || findControlledNavalCannon(mc) != null;
    }
}
