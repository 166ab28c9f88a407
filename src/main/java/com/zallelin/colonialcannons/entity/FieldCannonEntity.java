package com.zallelin.colonialcannons.entity;

import com.zallelin.colonialcannons.init.ModEntities;
import com.zallelin.colonialcannons.init.ModItems;
import com.zallelin.colonialcannons.projectile.CannonballEntity;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class FieldCannonEntity extends Entity implements GeoEntity {
    private static final EntityDataAccessor<Float> BARREL_PITCH =
            SynchedEntityData.m_135353_(FieldCannonEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Float> CANNON_YAW =
            SynchedEntityData.m_135353_(FieldCannonEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Boolean> IS_LOADED =
            SynchedEntityData.m_135353_(FieldCannonEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Boolean> HAS_GUNPOWDER =
            SynchedEntityData.m_135353_(FieldCannonEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Boolean> IS_HITCHED =
            SynchedEntityData.m_135353_(FieldCannonEntity.class, EntityDataSerializers.f_135035_);

    // Controller UUID for network sync
    private static final EntityDataAccessor<Optional<UUID>> CONTROLLER_UUID =
            SynchedEntityData.m_135353_(FieldCannonEntity.class, EntityDataSerializers.f_135041_);

    // Movement state for animation syncing
    private static final EntityDataAccessor<Boolean> SYNCED_IS_MOVING =
            SynchedEntityData.m_135353_(FieldCannonEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Boolean> SYNCED_IS_BACKWARDS =
            SynchedEntityData.m_135353_(FieldCannonEntity.class, EntityDataSerializers.f_135035_);

    // Loaded ammo type, synced to clients
    private static final EntityDataAccessor<Boolean> LOADED_IS_EXPLOSIVE =
            SynchedEntityData.m_135353_(FieldCannonEntity.class, EntityDataSerializers.f_135035_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Animation triggers
    private boolean isFiring = false;
    private boolean playHitchAnim = false;
    private boolean playUnhitchAnim = false;

    // Reference to hitched horse
    @Nullable
    private AbstractHorse hitchedHorse = null;
    // The hitched horse's UUID from saved data, until the first tick finds the horse again
    @Nullable
    private UUID hitchedHorseUUID = null;

    // Constants for hitched movement
    private static final double HITCH_DISTANCE = 3.0;

    // Barrel pitch constraints (yaw is unconstrained)
    public static final float MIN_PITCH = -40.0F;  // Max depression
    public static final float MAX_PITCH = 9.5F;   // Max elevation

    // WASD pushing physics
    private static final double PUSH_SPEED = 0.0895;  // Very slow pushing speed
    /**
     * Ticks left before the tick loop may zero horizontal velocity after a push.
     */
    private int pushCooldown = 0;

    // Hitched movement
    private static final double HITCH_SPEED = 0.095;

    // Recoil settings
    private int recoilTicks = 0;
    /**
     * Ticks during which recoil velocity is left alone, after fire() sets it.
     */
    private static final int RECOIL_DURATION = 8;

    public FieldCannonEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19850_ = true;
    }

    public FieldCannonEntity(Level level, double x, double y, double z) {
        this(ModEntities.FIELD_CANNON.get(), level);
        this.m_6034_(x, y, z);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(BARREL_PITCH, 0.0F);
        this.f_19804_.m_135372_(CANNON_YAW, 0.0F);
        this.f_19804_.m_135372_(IS_LOADED, false);
        this.f_19804_.m_135372_(HAS_GUNPOWDER, false);
        this.f_19804_.m_135372_(IS_HITCHED, false);
        this.f_19804_.m_135372_(CONTROLLER_UUID, Optional.empty());
        this.f_19804_.m_135372_(SYNCED_IS_MOVING, false);
        this.f_19804_.m_135372_(SYNCED_IS_BACKWARDS, false);
        // The default is explosive. A cannon with no ammo type recorded is treated as explosive
        // when broken or fired.
        this.f_19804_.m_135372_(LOADED_IS_EXPLOSIVE, true);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // The setter clamps, so a stored pitch outside -40..9.5 is brought into range on load.
        this.setBarrelPitch(tag.m_128457_("BarrelPitch"));
        this.setCannonYaw(tag.m_128457_("CannonYaw"));
        this.setLoaded(tag.m_128471_("IsLoaded"));
        this.setHasGunpowder(tag.m_128471_("HasGunpowder"));
        this.f_19804_.m_135381_(IS_HITCHED, tag.m_128471_("IsHitched"));
        this.hitchedHorseUUID = tag.m_128403_("HitchedHorse") ? tag.m_128342_("HitchedHorse") : null;
        // Default to explosive if not present
        this.f_19804_.m_135381_(LOADED_IS_EXPLOSIVE, tag.m_128441_("LoadedIsExplosive") ?
                tag.m_128471_("LoadedIsExplosive") : true);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("BarrelPitch", this.getBarrelPitch());
        tag.m_128350_("CannonYaw", this.getCannonYaw());
        tag.m_128379_("IsLoaded", this.isLoaded());
        tag.m_128379_("HasGunpowder", this.hasGunpowder());
        tag.m_128379_("IsHitched", this.isHitched());
        if (this.hitchedHorse != null) {
            tag.m_128362_("HitchedHorse", this.hitchedHorse.m_20148_());
        }
        tag.m_128379_("LoadedIsExplosive", this.isLoadedExplosive());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Keep passengers forced standing
        for (Entity passenger : this.m_20197_()) {
            if (passenger instanceof Player player) {
                player.m_20124_(Pose.STANDING);
            }
        }

        // Validate controller - check if still valid
        if (this.hasController() && !this.m_9236_().f_46443_) {
            Player controller = this.getController();
            if (controller == null || !controller.m_6084_()) {
                // Controller is gone, clean up
                this.clearController();
            }
            else if (!this.m_20363_(controller) && !isHitched()) {
                // Controller still exists but has dismounted and we're not hitched
                // Check distance - clear if too far
                if (controller.m_20270_(this) > 6.0) {
                    this.clearController();
                }
            }
        }

        // A cannon loaded while hitched finds its horse again by the saved UUID
        if (hitchedHorseUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            if (serverLevel.m_8791_(hitchedHorseUUID) instanceof AbstractHorse horse) {
                this.hitchedHorse = horse;
            }
            this.hitchedHorseUUID = null;
        }

        // Handle hitched movement - follow the horse
        if (isHitched() && hitchedHorse != null && hitchedHorse.m_6084_()) {
            Vec3 horsePos = hitchedHorse.m_20182_();
            Vec3 cannonPos = this.m_20182_();

            // Calculate direction to horse
            double dx = horsePos.f_82479_ - cannonPos.f_82479_;
            double dz = horsePos.f_82481_ - cannonPos.f_82481_;
            double distance = Math.sqrt(dx * dx + dz * dz);

            // Keep cannon at hitch distance behind horse
            if (distance > HITCH_DISTANCE) {
                // The horizontal direction to the horse is normalised and then scaled to
                // HITCH_SPEED. With dx 4 and dz 0, moveX is 0.095. The cannon only moves while it
                // is more than HITCH_DISTANCE (3) away, so it halts inside that radius.
                double moveX = (dx / distance) * HITCH_SPEED;
                double moveZ = (dz / distance) * HITCH_SPEED;
                // This -0.04 on vertical velocity comes on top of the gravity step further down. A
                // hitched cannon off the ground gets both.
                this.m_20334_(moveX, this.m_20184_().f_82480_ - 0.04, moveZ);

                // Rotate cannon relative to the direction of the horse
                float targetYaw = (float) (Math.atan2(dz, dx) * (180 / Math.PI)) - 90;
                this.m_146922_(targetYaw);

                this.f_19804_.m_135381_(SYNCED_IS_MOVING, true);
                this.f_19804_.m_135381_(SYNCED_IS_BACKWARDS, false);
            } else {
                this.f_19804_.m_135381_(SYNCED_IS_MOVING, false);
            }
        } else if (isHitched() && !this.m_9236_().f_46443_) {
            // Horse missing or dead, unhitch (the client's copy never knows the horse)
            this.setHitched(false);
            this.hitchedHorse = null;
        }

        // Apply gravity if not on ground
        if (!this.m_20096_()) {
            this.m_20256_(this.m_20184_().m_82520_(0, -0.04, 0));
        }

        // Dampen horizontal movement - stops quickly
        if (!this.m_9236_().f_46443_) {
            // Don't apply movement updates if we're in recoil
            if (recoilTicks > 0) {
                recoilTicks--;
                if (recoilTicks == 0) {
                    this.f_19804_.m_135381_(SYNCED_IS_MOVING, false);
                }
            } else if (pushCooldown > 0) {
                // Only one counter moves per tick. A push made during recoil keeps its cooldown
                // until the recoil has finished.
                pushCooldown--;
            } else if (!isHitched()) {
                // Not being pushed and not hitched - stop horizontal movement
                this.m_20334_(0, this.m_20184_().f_82480_, 0);
                this.f_19804_.m_135381_(SYNCED_IS_MOVING, false);
            }
        }

        this.m_6478_(MoverType.SELF, this.m_20184_());
    }

    // Only a single player passenger
    @Override
    protected boolean m_7310_(Entity passenger) {
        // Only one rider at a time, and it must be a Player.
        return this.m_20197_().isEmpty() && passenger instanceof Player;
    }

    // Controlling passenger
    @Override
    @Nullable
    public LivingEntity m_6688_() {
        Entity entity = this.m_146895_();
        return entity instanceof Player player ? player : null;
    }

    @Override
    public double m_6048_() {
        return 0.0;
    }

    @Override
    public void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        if (this.m_20363_(passenger)) {
            float yaw = this.getCannonYaw();
            double yawRad = Math.toRadians(yaw);

            // Position player relative to the cannon
            double backOffset = 1.4;
            double sideOffset = 1.2;

            // The rider is placed 1.4 behind and 1.2 to the side, rotated by the cannon yaw. At
            // yaw 0 this gives x + 1.2 and z - 1.4.
            double x = this.m_20185_() + Math.sin(yawRad) * backOffset + Math.cos(yawRad) * sideOffset;
            double z = this.m_20189_() - Math.cos(yawRad) * backOffset + Math.sin(yawRad) * sideOffset;
            // The rider sits 0.5 above the entity position.
            double y = this.m_20186_() + 0.5;

            moveFunction.m_20372_(passenger, x, y, z);

            // Sync yaw so player faces same direction as cannon
            passenger.m_146922_(yaw);
            passenger.m_5618_(yaw);
            passenger.m_5616_(yaw);

            // Force standing pose
            if (passenger instanceof Player player) {
                player.m_20124_(Pose.STANDING);
            }
        }
    }

    @Override
    public void m_7340_(Entity passenger) {
        // Don't rotate passenger with cannon
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        ItemStack heldItem = player.m_21120_(hand);

        // Crouch + right-click with empty hand to pick up cannon
        if (player.m_6144_() && heldItem.m_41619_()) {
            if (!this.m_9236_().f_46443_) {
                this.m_20153_();
                this.clearController();
                ItemStack cannonItem = new ItemStack(ModItems.FIELD_CANNON.get());
                // With no room the cannon drops, and a loaded ball and the lead drop as on breaking.
                if (!player.m_150109_().m_36054_(cannonItem)) {
                    this.m_19983_(cannonItem);
                }
                if (this.isLoaded()) {
                    this.m_19998_(this.isLoadedExplosive() ? ModItems.CANNONBALL_EXPLOSIVE.get() : ModItems.CANNONBALL_SOLID.get());
                }
                if (this.isHitched()) {
                    this.m_19998_(Items.f_42655_);
                }
                this.m_146870_();
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // Load explosive cannonball
        if (heldItem.m_150930_(ModItems.CANNONBALL_EXPLOSIVE.get()) && !isLoaded()) {
            if (!this.m_9236_().f_46443_) {
                this.setLoaded(true);
                this.setLoadedExplosive(true);
                if (!player.m_7500_()) {
                    heldItem.m_41774_(1);
                }
                this.m_5496_(SoundEvents.f_12010_, 1.0F, 0.8F);
                player.m_5661_(Component.m_237113_("§7Explosive cannonball loaded"), true);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // Load solid cannonball
        if (heldItem.m_150930_(ModItems.CANNONBALL_SOLID.get()) && !isLoaded()) {
            if (!this.m_9236_().f_46443_) {
                this.setLoaded(true);
                this.setLoadedExplosive(false);
                if (!player.m_7500_()) {
                    heldItem.m_41774_(1);
                }
                this.m_5496_(SoundEvents.f_12010_, 1.0F, 0.8F);
                player.m_5661_(Component.m_237113_("§7Solid cannonball loaded"), true);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // Add gunpowder (requires cannonball loaded first)
        if (heldItem.m_150930_(Items.f_42403_) && isLoaded() && !hasGunpowder()) {
            if (!this.m_9236_().f_46443_) {
                this.setHasGunpowder(true);
                if (!player.m_7500_()) {
                    heldItem.m_41774_(1);
                }
                this.m_5496_(SoundEvents.f_12334_, 1.0F, 1.2F);
                player.m_5661_(Component.m_237113_("§7Gunpowder added - Use Flint and Steel to fire!"), true);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // Fire cannon (gunpowder + flint and steel)
        if (heldItem.m_150930_(Items.f_42409_) && isLoaded() && hasGunpowder()) {
            if (!this.m_9236_().f_46443_) {
                fire();
                if (!player.m_7500_()) {
                    // Flint and steel loses one durability instead of being consumed. The hand is
                    // passed so a break is reported for it.
                    heldItem.m_41622_(1, player, user -> user.m_21190_(hand));
                }
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // Hitch to a nearby tamed horse (use lead on cannon)
        if (heldItem.m_150930_(Items.f_42655_) && !isHitched()) {
            AbstractHorse nearestHorse = findNearbyHorse();
            if (nearestHorse != null) {
                if (!this.m_9236_().f_46443_) {
                    // Set horse reference first
                    this.hitchedHorse = nearestHorse;
                    this.setHitched(true);
                    this.playHitchAnim = true;
                    this.m_9236_().m_7605_(this, (byte) 61);
                    this.m_5496_(SoundEvents.f_12087_, 1.0F, 1.0F);
                    if (!player.m_7500_()) {
                        heldItem.m_41774_(1);
                    }
                    player.m_5661_(Component.m_237113_("§7Cannon hitched to horse"), true);
                }
                return InteractionResult.m_19078_(this.m_9236_().f_46443_);
            }
        }

        // Unhitch / drop lead (empty hand while hitched)
        if (heldItem.m_41619_() && isHitched()) {
            if (!this.m_9236_().f_46443_) {
                this.hitchedHorse = null;
                this.setHitched(false);
                this.playUnhitchAnim = true;
                this.m_9236_().m_7605_(this, (byte) 62);
                this.m_5496_(SoundEvents.f_12033_, 1.0F, 1.0F);
                this.m_19998_(Items.f_42655_);
                player.m_5661_(Component.m_237113_("§7Cannon unhitched"), true);
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        // Mount/dismount cannon with empty hand while not hitched
        if (heldItem.m_41619_() && !isHitched()) {
            if (!this.m_9236_().f_46443_) {
                // A player who is not the rider gets no action while someone else rides, but the
                // result is still consumed.
                if (this.m_20197_().isEmpty()) {
                    // Mount rider
                    player.m_20329_(this);
                    this.setController(player);
                    player.m_5661_(Component.m_237113_("§aMounted cannon - Mouse to aim, WASD to push"), true);
                    player.m_5661_(Component.m_237113_("§7Sneak to dismount"), true);
                } else if (this.m_20363_(player)) {
                    // Dismount rider
                    player.m_8127_();
                    this.clearController();
                    player.m_5661_(Component.m_237113_("§cDismounted cannon"), true);
                }
            }
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        return InteractionResult.PASS;
    }

    /**
     * When passenger dismounts for any reason, update our controller state.
     * This ensures controller is cleared when player manually dismounts (sneaking, etc).
     */
    @Override
    protected void m_20351_(Entity passenger) {
        super.m_20351_(passenger);
        // The controller is cleared only when the dismounting player is the registered one.
        // Another rider leaving does not clear it.
        if (passenger instanceof Player player && isController(player)) {
            // Player dismounted - clear controller immediately
            clearController();
        }
    }

    /**
     * Find a nearby horse that can be hitched to.
     */
    @Nullable
    private AbstractHorse findNearbyHorse() {
        // This returns the first match in a box grown by 5, not the nearest one.
        return this.m_9236_().m_6443_(
                AbstractHorse.class,
                this.m_20191_().m_82400_(5.0),
                horse -> horse.m_6084_() && horse.m_30614_()
        ).stream().findFirst().orElse(null);
    }

    /**
     * Static helper to find the nearest hitch-able cannon around a player.
     */
    @Nullable
    public static FieldCannonEntity findNearbyCannonForHitch(Level level, Player player, double range) {
        return level.m_6443_(
                FieldCannonEntity.class,
                player.m_20191_().m_82400_(range),
                cannon -> cannon.m_6084_()
        ).stream()
                .filter(cannon -> !cannon.m_20363_(player)) // Not mounted by player
                .min((a, b) -> Double.compare(a.m_20270_(player), b.m_20270_(player)))
                .orElse(null);
    }

    /**
     * Quick hitch methods for player horses.
     */
    public boolean tryHitchToPlayerHorse(Player player) {
        if (this.isHitched()) return false;

        // This only works when the player is riding an AbstractHorse that passes m_30614_.
        if (player.m_20202_() instanceof AbstractHorse horse) {
            if (!horse.m_30614_()) return false;

            this.hitchedHorse = horse;
            this.setHitched(true);
            this.playHitchAnim = true;
            this.m_9236_().m_7605_(this, (byte) 61);
            this.m_5496_(SoundEvents.f_12087_, 1.0F, 1.0F);
            player.m_5661_(Component.m_237113_("§7Cannon hitched to horse"), true);
            return true;
        }
        return false;
    }

    public boolean tryUnhitch(Player player) {
        // Like the interaction path, this drops a lead when unhitching.
        if (!this.isHitched()) return false;

        this.hitchedHorse = null;
        this.setHitched(false);
        this.playUnhitchAnim = true;
        this.m_9236_().m_7605_(this, (byte) 62);
        this.m_5496_(SoundEvents.f_12033_, 1.0F, 1.0F);
        this.m_19998_(Items.f_42655_);
        player.m_5661_(Component.m_237113_("§7Cannon unhitched"), true);
        return true;
    }

    private void fire() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Spawn cannonball at barrel tip position and set initial velocity
            boolean isExplosive = isLoadedExplosive();
            CannonballEntity cannonball = new CannonballEntity(this.m_9236_(), this, isExplosive);

            // Set explosion power if explosive
            if (isExplosive) {
                cannonball.setExplosionPower(1.33F);
            }

            // Get shooting parameters
            float pitch = this.getBarrelPitch();
            float yaw = this.getCannonYaw();
            double speed = 4.0;  // Cannonball speed

            // Calculate velocity vector based on barrel pitch and cannon yaw
            double vx = -Math.sin(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitch)) * speed;
            double vy = Math.sin(Math.toRadians(pitch)) * speed;
            double vz = Math.cos(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitch)) * speed;

            cannonball.m_20334_(vx, vy, vz);

            // Position cannonball at tip of barrel
            // Calculate position along aim vector from cannon center
            double barrelLength = 3.1;  // Distance from center to barrel tip
            double barrelBaseHeight = 1.1;  // Height of barrel pivot point

            // The spawn point is 3.1 along the aim direction from a pivot 1.1 above the entity
            // position. At yaw 0 and pitch 0 that is (x, y+1.1, z+3.1). At pitch -40 it drops by
            // sin(40°)·3.1 ≈ 1.99.
            double spawnX = this.m_20185_() - Math.sin(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitch)) * barrelLength;
            double spawnY = this.m_20186_() + barrelBaseHeight + Math.sin(Math.toRadians(pitch)) * barrelLength;
            double spawnZ = this.m_20189_() + Math.cos(Math.toRadians(yaw)) * Math.cos(Math.toRadians(pitch)) * barrelLength;

            cannonball.m_6034_(spawnX, spawnY, spawnZ);

            // Add entity to world
            serverLevel.m_7967_(cannonball);

            // Sound
            this.m_5496_(SoundEvents.f_11913_, 3.0F, 0.8F + this.f_19796_.m_188501_() * 0.2F);

            // THICK SMOKE MUSHROOM CLOUD - lots of particles over larger area
            // Main smoke cloud - huge and dense
            for (int i = 0; i < 35; i++) {
                double offsetX = (this.f_19796_.m_188500_() - 0.5) * 1.5;
                double offsetY = this.f_19796_.m_188500_() * 1.0;
                double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 1.5;
                serverLevel.m_8767_(ParticleTypes.f_123796_,
                        spawnX + offsetX, spawnY + offsetY, spawnZ + offsetZ,
                        1, 0.4, 0.4, 0.4, 0.08);
            }

            // Cloud puffs
            for (int i = 0; i < 25; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123777_,
                        spawnX, spawnY, spawnZ,
                        1, 0.4, 0.4, 0.4, 0.05);
            }

            // Flash and flames at base (cannon fuselage area)
            double fuseX = this.m_20185_() + Math.sin(Math.toRadians(yaw)) * 0.5;
            double fuseZ = this.m_20189_() - Math.cos(Math.toRadians(yaw)) * 0.5;
            for (int i = 0; i < 5; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123744_,
                        fuseX, this.m_20186_() + 1.5, fuseZ,
                        1, 0.1, 0.1, 0.1, 0.02);
            }

            // Cannon recoil momentum
            double recoilStrength = 0.25;
            // Recoil points opposite the firing direction. Firing uses -sin(yaw) on x and +cos on
            // z; recoil flips both signs. The 0.03 vertical is a small upward hop.
            double recoilX = Math.sin(Math.toRadians(yaw)) * recoilStrength;
            double recoilZ = -Math.cos(Math.toRadians(yaw)) * recoilStrength;
            this.m_20334_(recoilX, 0.03, recoilZ);  // Small hop back

            // The ball and powder are cleared after the projectile is added. The next shot needs
            // the full load sequence again.
            this.setLoaded(false);
            this.setHasGunpowder(false);
            this.isFiring = true;
            this.m_9236_().m_7605_(this, (byte) 60);
            this.recoilTicks = RECOIL_DURATION;
            this.f_19804_.m_135381_(SYNCED_IS_MOVING, true);
            this.f_19804_.m_135381_(SYNCED_IS_BACKWARDS, true);  // Recoil = moving backwards
        }
    }

    /**
     * Adjust barrel pitch (called from client input).
     *
     * @param delta Positive = barrel tilts up (toward MAX_PITCH 9.5°)
     *              Negative = barrel tilts down (toward MIN_PITCH -40°)
     */
    public void adjustPitch(float delta) {
        // Clamping here and in setBarrelPitch both keep pitch within MIN_PITCH..MAX_PITCH. A delta
        // of +20 from 0 gives 9.5.
        float newPitch = Mth.m_14036_(getBarrelPitch() + delta, MIN_PITCH, MAX_PITCH);
        this.setBarrelPitch(newPitch);
    }

    /**
     * Adjust cannon yaw (entity rotation, called from client mouse input).
     */
    public void adjustYaw(float delta) {
        // Yaw is never wrapped, so it can grow past 360 or below -360. All uses go through sin and
        // cos, so the direction still holds.
        this.setCannonYaw(this.getCannonYaw() + delta);
    }

    /**
     * Push cannon with WASD input (very slow movement).
     */
    public void push(float forward, float strafe) {
        if (isHitched()) return;  // Can't push hitched cannon, it follows horse

        float yaw = this.getCannonYaw();
        double yawRad = Math.toRadians(yaw);

        // Calculate movement direction relative to cannon facing
        double sin = Math.sin(yawRad);
        double cos = Math.cos(yawRad);

        // Pushing is relative to the cannon's yaw. At yaw 0, forward 1 and strafe 0 give moveX 0
        // and moveZ 0.0895. At yaw 90 (sin 1, cos 0) the same input gives moveX -0.0895 and moveZ
        // 0.
        double moveX = (-sin * forward + cos * strafe) * PUSH_SPEED;
        double moveZ = (cos * forward + sin * strafe) * PUSH_SPEED;

        this.m_20334_(moveX, this.m_20184_().f_82480_, moveZ);
        boolean moving = forward != 0 || strafe != 0;
        this.f_19804_.m_135381_(SYNCED_IS_MOVING, moving);
        // Backwards means only a negative forward input. Pure strafing counts as forwards.
        this.f_19804_.m_135381_(SYNCED_IS_BACKWARDS, forward < 0);  // Pushing backwards
        // While pushCooldown is above zero the tick skips the branch that zeroes horizontal
        // velocity. Five ticks therefore let one push carry forward before it is cancelled.
        this.pushCooldown = 5;  // Brief cooldown to prevent friction from canceling
    }

    @Override
    public boolean m_20160_() {
        return false;
    }

    // Controller management for network sync

    /**
     * Check if this cannon has a registered controller (even if not mounted).
     */
    public boolean hasController() {
        return this.f_19804_.m_135370_(CONTROLLER_UUID).isPresent();
    }

    /**
     * Check if the given player is set as controller.
     */
    public boolean isController(Player player) {
        // With no controller this is false. The match is by UUID, not by the entity instance.
        return this.f_19804_.m_135370_(CONTROLLER_UUID)
                .map(uuid -> uuid.equals(player.m_20148_()))
                .orElse(false);
    }

    /**
     * Set this player as the controller (called when mounting).
     * Keeps controller registered until cleared or player walks too far away.
     */
    public void setController(Player player) {
        this.f_19804_.m_135381_(CONTROLLER_UUID, Optional.of(player.m_20148_()));
    }

    /**
     * Clear the current controller.
     */
    public void clearController() {
        this.f_19804_.m_135381_(CONTROLLER_UUID, Optional.empty());
    }

    /**
     * Get the controller player entity, if present.
     * May return null if controller has logged out.
     */
    @Nullable
    public Player getController() {
        // This is null when no controller is set or when the UUID is not found in the level.
        return this.f_19804_.m_135370_(CONTROLLER_UUID)
                .map(uuid -> this.m_9236_().m_46003_(uuid))
                .orElse(null);
    }

    // Getters and setters - Barrel pitch is independent of cannon yaw

    public float getBarrelPitch() {
        return this.f_19804_.m_135370_(BARREL_PITCH);
    }

    public void setBarrelPitch(float pitch) {
        this.f_19804_.m_135381_(BARREL_PITCH, Mth.m_14036_(pitch, MIN_PITCH, MAX_PITCH));
    }

    /**
     * Get cannon yaw (entity body rotation, can be any value).
     * Controlled by mouse movement, separate from barrel pitch.
     */
    public float getCannonYaw() {
        return this.f_19804_.m_135370_(CANNON_YAW);
    }

    public void setCannonYaw(float yaw) {
        this.f_19804_.m_135381_(CANNON_YAW, yaw);
    }

    // Alias of getCannonYaw
    public float getCannonYawRaw() {
        return this.f_19804_.m_135370_(CANNON_YAW);
    }

    public boolean isLoaded() {
        return this.f_19804_.m_135370_(IS_LOADED);
    }

    public void setLoaded(boolean loaded) {
        this.f_19804_.m_135381_(IS_LOADED, loaded);
    }

    public boolean hasGunpowder() {
        return this.f_19804_.m_135370_(HAS_GUNPOWDER);
    }

    public void setHasGunpowder(boolean hasGunpowder) {
        this.f_19804_.m_135381_(HAS_GUNPOWDER, hasGunpowder);
    }

    public boolean isHitched() {
        return this.f_19804_.m_135370_(IS_HITCHED);
    }

    public void setHitched(boolean hitched) {
        this.f_19804_.m_135381_(IS_HITCHED, hitched);
    }

    public boolean isSyncedMoving() {
        return this.f_19804_.m_135370_(SYNCED_IS_MOVING);
    }

    public boolean isSyncedMovingBackwards() {
        return this.f_19804_.m_135370_(SYNCED_IS_BACKWARDS);
    }

    /**
     * Check if the currently loaded cannonball is explosive.
     * This is synced to clients.
     */
    public boolean isLoadedExplosive() {
        return this.f_19804_.m_135370_(LOADED_IS_EXPLOSIVE);
    }

    public void setLoadedExplosive(boolean explosive) {
        this.f_19804_.m_135381_(LOADED_IS_EXPLOSIVE, explosive);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_6673_(source)) {
            return false;
        } else if (!this.m_9236_().f_46443_ && !this.m_213877_()) {
            this.m_20153_();
            this.clearController();
            this.m_19998_(ModItems.FIELD_CANNON.get());
            // The dropped cannonball type follows LOADED_IS_EXPLOSIVE.
            if (this.isLoaded()) {
                // Drop the correct cannonball type that was loaded
                if (this.isLoadedExplosive()) {
                    this.m_19998_(ModItems.CANNONBALL_EXPLOSIVE.get());
                } else {
                    this.m_19998_(ModItems.CANNONBALL_SOLID.get());
                }
            }
            // A hitched cannon drops one lead, the same one the interaction consumed.
            if (this.isHitched()) {
                this.m_19998_(Items.f_42655_);
            }
            this.m_146870_();
        }
        return true;
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_5829_() {
        return true;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Main animation controller for firing
        controllers.add(new AnimationController<>(this, "main_controller", 5, this::mainAnimationPredicate));

        // Wheel controller for movement animation
        controllers.add(new AnimationController<>(this, "wheel_controller", 0, this::wheelAnimationPredicate));

        // Hitch animation controller
        controllers.add(new AnimationController<>(this, "hitch_controller", 5, this::hitchAnimationPredicate));
    }

    /**
     * The animation triggers are set on the server; these entity events set them on the client's
     * copy, where the controllers run.
     */
    @Override
    public void m_7822_(byte id) {
        switch (id) {
            case 60 -> this.isFiring = true;
            case 61 -> this.playHitchAnim = true;
            case 62 -> this.playUnhitchAnim = true;
            default -> super.m_7822_(id);
        }
    }

    private PlayState mainAnimationPredicate(AnimationState<FieldCannonEntity> state) {
        // Each flag is cleared as soon as it is read, so one firing plays the animation only once;
        // the controller keeps playing it until it has ended.
        if (isFiring) {
            state.getController().forceAnimationReset();
            state.getController().setAnimation(RawAnimation.begin().then("fire", Animation.LoopType.PLAY_ONCE));
            isFiring = false;
        }
        return PlayState.CONTINUE;
    }

    private PlayState wheelAnimationPredicate(AnimationState<FieldCannonEntity> state) {
        // The wheel animation follows the synced flags, so every client shows the same direction.
        // Recoil sets backwards.
        if (isSyncedMoving()) {
            if (isSyncedMovingBackwards()) {
                state.getController().setAnimation(RawAnimation.begin().thenLoop("wheel_moving_backwards"));
            } else {
                state.getController().setAnimation(RawAnimation.begin().thenLoop("wheel_moving_forward"));
            }
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }

    private PlayState hitchAnimationPredicate(AnimationState<FieldCannonEntity> state) {
        // The hitch animation is checked before the unhitch one. If both flags are set in the same
        // frame, the hitch plays first and the unhitch plays on a later call. Either one plays on
        // until it has ended.
        if (playHitchAnim) {
            state.getController().forceAnimationReset();
            state.getController().setAnimation(RawAnimation.begin().then("horse_hintch", Animation.LoopType.PLAY_ONCE));
            playHitchAnim = false;
            return PlayState.CONTINUE;
        }
        if (playUnhitchAnim) {
            state.getController().forceAnimationReset();
            state.getController().setAnimation(RawAnimation.begin().then("horse_unhintch", Animation.LoopType.PLAY_ONCE));
            playUnhitchAnim = false;
            return PlayState.CONTINUE;
        }
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Dismount location: behind the cannon, standing on the first non-air block below.
     */
    @Override
    public Vec3 m_7688_(LivingEntity passenger) {
        float yaw = this.getCannonYaw();

        // Dismount behind the cannon
        double behindX = Math.sin(Math.toRadians(yaw)) * 2.5;
        double behindZ = -Math.cos(Math.toRadians(yaw)) * 2.5;

        Vec3 dismountPos = this.m_20182_().m_82520_(behindX, 0, behindZ);

        // Find ground level at dismount position
        BlockPos.MutableBlockPos groundPos = new BlockPos.MutableBlockPos(dismountPos.f_82479_, dismountPos.f_82480_, dismountPos.f_82481_);
        // The scan moves down while the block is air. It stops at m_141937_() so it cannot run
        // forever over a void. The rider is placed one block above where the scan stops.
        while (groundPos.m_123342_() > this.m_9236_().m_141937_() && this.m_9236_().m_8055_(groundPos).m_60795_()) {
            groundPos.m_122184_(0, -1, 0);
        }

        return new Vec3(dismountPos.f_82479_, groundPos.m_123342_() + 1.0, dismountPos.f_82481_);
    }
}
