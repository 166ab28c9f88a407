/*
 * Holds one cannon's state and runs its load, aim, control and fire logic on the server. The
 * right-click handler walks a fixed sequence: a ball is loaded first, then gunpowder, then flint
 * and steel fires, while an empty hand cycles the barrel preset or takes and releases control.
 * Changes to the load or pitch mark the entity for saving and call syncToClient, whose block
 * update sends the update tag so the client copy reloads the same fields plus the controller;
 * controller changes only sync. Firing spawns the cannonball, clears the load and sends block
 * event 1 so each client plays the fire animation once.
 */
package com.zallelin.colonialcannons.block.entity;

import com.zallelin.colonialcannons.block.NavalCannonBlock;
import com.zallelin.colonialcannons.init.ModBlockEntities;
import com.zallelin.colonialcannons.init.ModItems;
import com.zallelin.colonialcannons.projectile.CannonballEntity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class NavalCannonBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * Per-instance animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Fixed barrel pitch presets
    public enum PitchPreset {
        /**
         * The save stores the ordinal, so reordering or inserting entries changes which preset
         * existing saves load as.
         */
        DOWN(-6.0f, "Down"),
        STRAIGHT(0.0f, "Straight"),
        UP(6.0f, "Up");

        private final float pitch;
        private final String name;

        PitchPreset(float pitch, String name) {
            this.pitch = pitch;
            this.name = name;
        }

        public float getPitch() {
            return pitch;
        }

        public String getName() {
            return name;
        }

        /**
         * Both cycles wrap around: up goes DOWN, STRAIGHT, UP, DOWN and down runs the reverse.
         */
        public PitchPreset cycleUp() {
            return switch (this) {
                case DOWN -> STRAIGHT;
                case STRAIGHT -> UP;
                case UP -> DOWN;
            };
        }

        public PitchPreset cycleDown() {
            return switch (this) {
                case DOWN -> UP;
                case STRAIGHT -> DOWN;
                case UP -> STRAIGHT;
            };
        }

        // Find closest preset to a given pitch
        public static PitchPreset fromPitch(float pitch) {
            // Ties keep the earlier preset because the comparison is strict: for 3.0 STRAIGHT and
            // UP are both 3 away and STRAIGHT wins; for -3.0 DOWN and STRAIGHT are both 3 away and
            // DOWN wins.
            PitchPreset closest = STRAIGHT;
            float minDiff = Float.MAX_VALUE;

            for (PitchPreset preset : values()) {
                float diff = Math.abs(preset.pitch - pitch);
                if (diff < minDiff) {
                    minDiff = diff;
                    closest = preset;
                }
            }

            return closest;
        }
    }

    /**
     * In degrees, positive raising the shot; kept equal to the preset's pitch by each in-game
     * change, while load reads the two separately.
     */
    private float barrelPitch = 0.0f;
    private PitchPreset currentPreset = PitchPreset.STRAIGHT;
    /**
     * A ball in the barrel and the charge on top of it; firing needs both and clears both.
     */
    private boolean isLoaded = false;
    private boolean hasGunpowder = false;
    /**
     * Only meaningful while a ball is loaded; picks the projectile kind at fire time.
     */
    private boolean loadedIsExplosive = true;
    /**
     * Never written to the save, only to the update tag, so a cannon loaded from disk has no
     * controller.
     */
    private UUID controllerUUID = null;
    /**
     * Set on a shot by the server and by each client's block event, and cleared by the animation
     * controller.
     */
    private boolean triggerFire = false;

    public NavalCannonBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NAVAL_CANNON.get(), pos, state);
    }

    public void tick() {
        // Check if controller is still valid
        if (controllerUUID != null && f_58857_ != null) {
            Player controller = f_58857_.m_46003_(controllerUUID);
            // 36 is a squared distance, so control drops beyond 6 blocks from the block centre,
            // for example 7 blocks gives 49; it also drops when the player is not in the level or
            // is dead.
            if (controller == null || controller.m_20275_(
                    f_58858_.m_123341_() + 0.5,
                    f_58858_.m_123342_() + 0.5,
                    f_58858_.m_123343_() + 0.5) > 36 || !controller.m_6084_()) {
                controllerUUID = null;
                // No setChanged here because the controller is not part of the save.
                syncToClient();
            }
        }
    }

    /**
     * Branches are tried in order, each with its own preconditions, so an item that fits no
     * current state, such as a second ball while loaded, falls through to PASS. Matched branches
     * change state only on the server and return the sided success result, so the client only
     * plays the swing.
     */
    public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack heldItem = player.m_21120_(hand);

        // Load explosive cannonball
        if (heldItem.m_150930_(ModItems.CANNONBALL_EXPLOSIVE.get()) && !isLoaded) {
            if (!f_58857_.f_46443_) {
                isLoaded = true;
                loadedIsExplosive = true;
                // Creative players keep the item; others lose one from the held stack.
                if (!player.m_7500_()) {
                    heldItem.m_41774_(1);
                }
                player.m_5496_(SoundEvents.f_12010_, 1.0f, 0.8f);
                player.m_5661_(Component.m_237113_("§7Explosive cannonball loaded"), true);
                m_6596_();
                syncToClient();
            }
            return InteractionResult.m_19078_(f_58857_.f_46443_);
        }

        // Load solid cannonball
        if (heldItem.m_150930_(ModItems.CANNONBALL_SOLID.get()) && !isLoaded) {
            if (!f_58857_.f_46443_) {
                isLoaded = true;
                loadedIsExplosive = false;
                if (!player.m_7500_()) {
                    heldItem.m_41774_(1);
                }
                player.m_5496_(SoundEvents.f_12010_, 1.0f, 0.8f);
                player.m_5661_(Component.m_237113_("§7Solid cannonball loaded"), true);
                m_6596_();
                syncToClient();
            }
            return InteractionResult.m_19078_(f_58857_.f_46443_);
        }

        // Load gunpowder
        if (heldItem.m_150930_(Items.f_42403_) && isLoaded && !hasGunpowder) {
            if (!f_58857_.f_46443_) {
                hasGunpowder = true;
                if (!player.m_7500_()) {
                    heldItem.m_41774_(1);
                }
                player.m_5496_(SoundEvents.f_12334_, 1.0f, 1.2f);
                player.m_5661_(Component.m_237113_("§7Gunpowder added - Use Flint and Steel to fire!"), true);
                m_6596_();
                syncToClient();
            }
            return InteractionResult.m_19078_(f_58857_.f_46443_);
        }

        // Fire cannon with Flint and Steel
        if (heldItem.m_150930_(Items.f_42409_) && isLoaded && hasGunpowder) {
            if (!f_58857_.f_46443_) {
                fire();
                // Damage the flint and steel
                if (!player.m_7500_()) {
                    // One durability point; the callback plays the break effect for the used hand
                    // if the item breaks.
                    heldItem.m_41622_(1, player, p -> p.m_21190_(hand));
                }
            }
            return InteractionResult.m_19078_(f_58857_.f_46443_);
        }

        // Empty hand - handle pitch controls and take control
        if (heldItem.m_41619_()) {
            // Shift + Right click to cycle pitch up
            if (player.m_6144_()) {
                if (!f_58857_.f_46443_) {
                    // Shift-click only cycles up, so a lower preset is reached by wrapping from UP
                    // to DOWN; the message then reads, for example, Up (6°).
                    currentPreset = currentPreset.cycleUp();
                    barrelPitch = currentPreset.getPitch();
                    player.m_5661_(
                            Component.m_237113_("§7Barrel angle: " + currentPreset.getName() + " (" +
                                    String.format("%.0f", barrelPitch) + "°)"),
                            true
                    );
                    m_6596_();
                    syncToClient();
                }
                return InteractionResult.m_19078_(f_58857_.f_46443_);
            }

            // Normal right-click - toggle control
            if (!f_58857_.f_46443_) {
                // The controller clicking releases, anyone clicking a free cannon takes it, and
                // anyone else is refused; the sync runs in all three cases.
                if (isController(player)) {
                    controllerUUID = null;
                    player.m_5661_(Component.m_237113_("§cReleased cannon control"), true);
                } else if (controllerUUID == null) {
                    controllerUUID = player.m_20148_();
                    player.m_5661_(Component.m_237113_("§aControlling cannon - Use Up/Down Arrow Keys to cycle pitch"), true);
                    player.m_5661_(Component.m_237113_("§7Current: " + currentPreset.getName() + " | Shift+Click to cycle"), true);
                } else {
                    player.m_5661_(Component.m_237113_("§cCannon is being controlled by another player"), true);
                }
                syncToClient();
            }
            return InteractionResult.m_19078_(f_58857_.f_46443_);
        }

        return InteractionResult.PASS;
    }

    /**
     * Called by the block on a rising redstone edge; an unloaded or unprimed cannon ignores the
     * pulse and keeps its contents.
     */
    public void tryFireWithRedstone() {
        if (isLoaded && hasGunpowder) {
            fire();
        }
    }

    private void fire() {
        // Only a server level spawns anything, so a call on a client does nothing.
        if (f_58857_ instanceof ServerLevel serverLevel) {
            Direction facing = m_58900_().m_61143_(NavalCannonBlock.FACING);

            // Create cannonball
            CannonballEntity cannonball = new CannonballEntity(f_58857_);
            cannonball.setExplosive(loadedIsExplosive);

            if (loadedIsExplosive) {
                cannonball.setExplosionPower(2.0f);
            }

            // Calculate velocity based on facing and pitch
            float yaw = facing.m_122435_();
            float pitch = barrelPitch;
            double speed = 4.0;

            // Yaw comes from the facing: a south-facing cannon has yaw 0, giving velocity (0, 0,
            // 4) at STRAIGHT and about (0, 0.42, 3.98) at UP's 6 degrees; the horizontal part
            // always lies along the facing.
            double velX = -Math.sin(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitch)) * speed;
            double velY = Math.sin(Math.toRadians(pitch)) * speed;
            double velZ = Math.cos(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitch)) * speed;

            cannonball.m_20334_(velX, velY, velZ);

            // Spawn position - at the tip of the barrel
            double barrelLength = 2.0;
            double barrelBaseHeight = 0.9; // Approximate height of barrel in world coordinates

            // The same direction over the 2-block barrel puts a south-facing STRAIGHT shot at
            // (x+0.5, y+0.9, z+2.5), past the collision box that ends at z+2.
            double spawnX = f_58858_.m_123341_() + 0.5 - Math.sin(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitch)) * barrelLength;
            double spawnY = f_58858_.m_123342_() + barrelBaseHeight + Math.sin(Math.toRadians(pitch)) * barrelLength;
            double spawnZ = f_58858_.m_123343_() + 0.5 + Math.cos(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitch)) * barrelLength;

            cannonball.m_6034_(spawnX, spawnY, spawnZ);
            serverLevel.m_7967_(cannonball);
            // Volume above 1 widens the range the shot is heard at; the pitch varies randomly from
            // 0.8 to 1.0.
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11913_, SoundSource.BLOCKS, 3.0F, 0.8F + f_58857_.f_46441_.m_188501_() * 0.2F);

            // Particles in front of the barrel
            for (int i = 0; i < 35; i++) {
                // Each puff is offset up to 0.75 blocks sideways and up to 1 block up around a
                // point 1.5 blocks ahead at height y+1, which follows the facing but not the
                // pitch.
                double offsetX = (f_58857_.f_46441_.m_188500_() - 0.5) * 1.5;
                double offsetY = f_58857_.f_46441_.m_188500_() * 1.0;
                double offsetZ = (f_58857_.f_46441_.m_188500_() - 0.5) * 1.5;

                serverLevel.m_8767_(ParticleTypes.f_123796_,
                        f_58858_.m_123341_() + 0.5 - Math.sin(Math.toRadians(yaw)) * 1.5 + offsetX,
                        f_58858_.m_123342_() + 1.0 + offsetY,
                        f_58858_.m_123343_() + 0.5 + Math.cos(Math.toRadians(yaw)) * 1.5 + offsetZ,
                        1, 0.3, 0.3, 0.3, 0.06);
            }

            for (int i = 0; i < 25; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123777_,
                        f_58858_.m_123341_() + 0.5 - Math.sin(Math.toRadians(yaw)) * 1.5,
                        f_58858_.m_123342_() + 1.0,
                        f_58858_.m_123343_() + 0.5 + Math.cos(Math.toRadians(yaw)) * 1.5,
                        1, 0.3, 0.3, 0.3, 0.05);
            }

            // Extra burst of particles above the cannon's center
            for (int i = 0; i < 5; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123744_,
                        f_58858_.m_123341_() + 0.5,
                        f_58858_.m_123342_() + 1.2,
                        f_58858_.m_123343_() + 0.5,
                        1, 0.1, 0.1, 0.1, 0.02);
            }

            // Reset cannon state
            isLoaded = false;
            // loadedIsExplosive is left as it was; the next ball loaded overwrites it.
            hasGunpowder = false;
            // This sets the server copy's flag; client copies set theirs when the block event
            // arrives.
            triggerFire = true;
            // Block event 1 hands the fire animation to the client's copy.
            f_58857_.m_7696_(f_58858_, m_58900_().m_60734_(), 1, 0);
            m_6596_();
            syncToClient();
        }
    }

    // Cycles the barrel through the pitch presets
    public void adjustPitch(float delta) {
        // Positive delta cycles up, anything else cycles down
        if (delta > 0) {
            currentPreset = currentPreset.cycleUp();
        } else {
            currentPreset = currentPreset.cycleDown();
        }
        // Example: a delta of 0 counts as down, so from STRAIGHT the preset becomes DOWN and the
        // pitch -6; nothing here checks the side, only syncToClient skips clients.
        barrelPitch = currentPreset.getPitch();
        m_6596_();
        syncToClient();
    }

    public String getCurrentPresetName() {
        return currentPreset.getName();
    }

    public boolean hasController() {
        return controllerUUID != null;
    }

    public boolean isController(Player player) {
        // False for every player while no one controls the cannon.
        return controllerUUID != null && controllerUUID.equals(player.m_20148_());
    }

    @Nullable
    public UUID getControllerUUID() {
        return controllerUUID;
    }

    /**
     * Releases control without the range and liveness checks of tick.
     */
    public void clearController() {
        controllerUUID = null;
        syncToClient();
    }

    private void syncToClient() {
        // Sending the unchanged state marks the position changed, and the server then sends this
        // entity's update packet built from the update tag.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // Getters
    public float getBarrelPitch() {
        return barrelPitch;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public boolean hasGunpowder() {
        return hasGunpowder;
    }

    public boolean isLoadedExplosive() {
        return loadedIsExplosive;
    }

    // Data persistence
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128350_("BarrelPitch", barrelPitch);
        // Both pitch and preset are saved; load trusts the preset ordinal and falls back to the
        // nearest preset only when the ordinal is out of range.
        tag.m_128405_("PitchPreset", currentPreset.ordinal());
        tag.m_128379_("IsLoaded", isLoaded);
        tag.m_128379_("HasGunpowder", hasGunpowder);
        tag.m_128379_("LoadedIsExplosive", loadedIsExplosive);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        barrelPitch = tag.m_128457_("BarrelPitch");

        int presetOrdinal = tag.m_128451_("PitchPreset");
        // Example: ordinal 7 with a saved pitch of 5.0 is out of range, so fromPitch compares 11,
        // 5 and 1 and picks UP.
        if (presetOrdinal >= 0 && presetOrdinal < PitchPreset.values().length) {
            currentPreset = PitchPreset.values()[presetOrdinal];
        } else {
            currentPreset = PitchPreset.fromPitch(barrelPitch);
        }

        isLoaded = tag.m_128471_("IsLoaded");
        hasGunpowder = tag.m_128471_("HasGunpowder");
        // A missing key reads as explosive, matching the field's default.
        loadedIsExplosive = tag.m_128441_("LoadedIsExplosive") ? tag.m_128471_("LoadedIsExplosive") : true;
        // Only the update tag carries the controller, so the client's HUD and keys know it.
        controllerUUID = tag.m_128403_("Controller") ? tag.m_128342_("Controller") : null;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from the update tag, so it carries the controller as well as the
        // saved fields.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        // The full saved tag is sent to clients so loaded state and pitch render correctly, with
        // the controller added.
        CompoundTag tag = m_187482_();
        if (controllerUUID != null) {
            // Present only while someone controls the cannon; load treats an absent key as null,
            // which is how a release reaches clients.
            tag.m_128362_("Controller", controllerUUID);
        }
        return tag;
    }

    @Override
    public boolean m_7531_(int id, int param) {
        // Id 1 is the fire event sent by fire; on a client it sets the flag the animation
        // controller watches, and returning true marks it handled.
        if (id == 1) {
            triggerFire = true;
            return true;
        }
        return super.m_7531_(id, param);
    }

    // GeckoLib Animation
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 starts the fire animation at once rather than blending into it.
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            // Each fire request restarts the animation once; the flag is reset here, so it only
            // triggers again on the next shot. The controller keeps playing it until it has ended.
            if (triggerFire) {
                state.getController().forceAnimationReset();
                state.getController().setAnimation(RawAnimation.begin().then("fire", Animation.LoopType.PLAY_ONCE));
                triggerFire = false;
            }
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
