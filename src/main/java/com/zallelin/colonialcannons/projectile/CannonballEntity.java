/*
 * Simulates a cannon shot that moves by its own steps each tick: gravity, a swept collision check,
 * the position update and then air drag. A block or entity hit is handled only on the server.
 * There an explosive ball blows up, while a solid ball damages living entities around it, spawns
 * smoke and is removed. The explosive flag and the ground flag are synced entity data, while
 * damage, explosion power and ground time are plain fields that are saved to NBT and loaded from
 * it.
 */
package com.zallelin.colonialcannons.projectile;

import com.zallelin.colonialcannons.init.ModEntities;
import com.zallelin.colonialcannons.init.ModSounds;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * The cannonball projectile entity.
 */
public class CannonballEntity extends Projectile {

    /**
     * Both flags are synced entity data rather than plain fields, so the client copy holds the
     * same values; IS_EXPLOSIVE starts as true in m_8097_.
     */
    private static final EntityDataAccessor<Boolean> IN_GROUND =
            SynchedEntityData.m_135353_(CannonballEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_EXPLOSIVE =
            SynchedEntityData.m_135353_(CannonballEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Counts up only while IN_GROUND is true and is saved with the entity, so a reloaded ball
     * keeps its count.
     */
    private int groundTime = 0;
    private float damage = 30.0f;
    private float explosionPower = 2.0f;

    /**
     * Both values apply once per tick: gravity is added to vertical motion, and motion is then
     * scaled by 0.995. A ball moving sideways at 2.0 keeps 1.99 after one tick.
     */
    private static final double GRAVITY = -0.02;
    private static final float AIR_DRAG = 0.995f;

    public CannonballEntity(EntityType<? extends CannonballEntity> type, Level level) {
        super(type, level);
    }

    public CannonballEntity(Level level) {
        this(ModEntities.CANNONBALL.get(), level);
    }

    public CannonballEntity(Level level, Entity shooter) {
        this(level);
        m_5602_(shooter);
    }

    /**
     * The isExplosive argument replaces the default of true; the other constructors keep the
     * default.
     */
    public CannonballEntity(Level level, Entity shooter, boolean isExplosive) {
        this(level, shooter);
        this.setExplosive(isExplosive);
    }

    public CannonballEntity(Level level, double x, double y, double z) {
        this(level);
        this.m_6034_(x, y, z);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(IN_GROUND, false);
        this.f_19804_.m_135372_(IS_EXPLOSIVE, true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // A grounded ball skips all movement and hit checks, and it is removed once groundTime
        // reaches 100.
        if (this.f_19804_.m_135370_(IN_GROUND)) {
            groundTime++;
            if (groundTime >= 100) {
                this.m_146870_();
            }
            return;
        }

        // motion is captured before gravity is added, so the position step below uses the old
        // velocity while findHitResult reads the new one. Starting at (1, 0, 0), the sweep uses
        // (1, -0.02, 0) but the ball moves by (1, 0, 0).
        Vec3 motion = this.m_20184_();

        if (!this.m_20068_()) {
            this.m_20256_(motion.m_82520_(0.0, GRAVITY, 0.0));
        }

        HitResult hitResult = this.findHitResult();
        // Only a hit whose type is not MISS reaches m_6532_, and on the client that method does
        // nothing.
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hitResult);
        }

        Vec3 pos = this.m_20182_();
        this.m_6034_(pos.f_82479_ + motion.f_82479_, pos.f_82480_ + motion.f_82480_, pos.f_82481_ + motion.f_82481_);

        this.m_20256_(this.m_20184_().m_82490_(AIR_DRAG));

        // Trail particles are sent only from the server-side tick.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
        }

        // A ball still flying when f_19797_ passes 400 is removed without any impact handling or
        // effects.
        if (this.f_19797_ > 400) {
            this.m_146870_();
        }
    }

    /**
     * Sweeps from the current position to the point one motion step ahead.
     */
    private HitResult findHitResult() {
        Vec3 from = this.m_20182_();
        Vec3 motion = this.m_20184_();
        Vec3 to = from.m_82549_(motion);

        HitResult blockHit = this.m_9236_().m_45547_(new ClipContext(from, to,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // The entity sweep ends where a block is hit, so nothing behind the block is struck.
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            to = blockHit.m_82450_();
        }

        // Searches the ball's box stretched along its motion and grown by 1.0 on each side.
        // Entities are kept only if they pass m_5603_ and lie along the segment up to the block
        // hit or the full step.
        EntityHitResult entityHit = ProjectileUtil.m_37304_(this.m_9236_(), this, from, to,
                this.m_20191_().m_82369_(motion).m_82400_(1.0), this::m_5603_);

        // An entity hit, always in front of the block, is preferred over the block hit.
        return entityHit != null ? entityHit : blockHit;
    }

    /**
     * Deals damage to all nearby entities within a radius.
     */
    private void dealAreaDamage(float radius) {
        // The filter drops the shooter and any entity that is not living, so the shooter never
        // takes splash damage.
        if (!this.m_9236_().f_46443_) {
            // Find all entities within radius
            List<Entity> nearbyEntities = this.m_9236_().m_6249_(this,
                    this.m_20191_().m_82400_(radius),
                    entity -> entity instanceof LivingEntity && entity != this.m_19749_());

            for (Entity entity : nearbyEntities) {
                // Calculate distance for falloff
                double distance = entity.m_20270_(this);
                // The search box is square and its corners reach past radius, so this check keeps
                // the damage area round.
                if (distance <= radius) {
                    // Scale damage by distance (closer = more damage)
                    float damageFactor = 1.0f - (float)(distance / radius) * 0.5f;
                    float areaDamage = damage * 0.6f * damageFactor;

                    DamageSource damageSource = this.m_9236_().m_269111_().m_269390_(this, this.m_19749_());
                    entity.m_6469_(damageSource, areaDamage);
                }
            }
        }
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        // Projectile's own m_6532_ would hand the hit to m_5790_/m_8060_ a second time, so it is
        // not called.
        // Impact logic runs only on the server; the client just sees the removal.
        if (!this.m_9236_().f_46443_) {
            if (hitResult.m_6662_() == HitResult.Type.ENTITY) {
                this.m_5790_((EntityHitResult) hitResult);
            } else if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                this.m_8060_((BlockHitResult) hitResult);
            }
        }
    }

    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();

        if (!this.m_9236_().f_46443_) {
            DamageSource damageSource = this.m_9236_().m_269111_().m_269390_(this, this.m_19749_());
            // The struck entity takes the full damage value before the explosion or splash is
            // applied.
            target.m_6469_(damageSource, this.damage);

            if (this.isExplosive()) {
                explode();
            } else {
                // Solid shot deals area damage
                dealAreaDamage(3.0f);
                spawnImpactEffects();
                this.m_146870_();
            }
        }
    }

    protected void m_8060_(BlockHitResult result) {
        if (!this.m_9236_().f_46443_) {
            BlockPos pos = result.m_82425_();

            // The impact sound plays for every block hit, explosive or not; the entity-hit path
            // plays none.
            this.m_9236_().m_5594_(null, pos, ModSounds.CANNONBALL_IMPACT.get(), SoundSource.BLOCKS, 1.0f, 1.0f);

            if (this.isExplosive()) {
                explode();
            } else {
                // Solid shot deals area damage on wall hit
                dealAreaDamage(3.0f);
                spawnImpactEffects();
                this.m_146870_();
            }
        }
    }

    private void explode() {
        if (!this.m_9236_().f_46443_) {
            // Smoke is spawned at the ball's position before the explosion, and the ball is
            // removed after it.
            spawnLargeSmokeCloud();
            // The blast size comes from explosionPower, which is 2.0 unless it is set or loaded.
            // TNT interaction lets the blast affect blocks the way TNT does.
            this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    this.explosionPower, Level.ExplosionInteraction.TNT);
            this.m_146870_();
        }
    }

    private void spawnImpactEffects() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Each call spawns one particle with the given spread: 15 larger smoke calls, then 10
            // trail-type calls, all at the same point.
            for (int i = 0; i < 15; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123796_,
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        1, 0.3, 0.3, 0.3, 0.05);
            }
            for (int i = 0; i < 10; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123762_,
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        1, 0.2, 0.2, 0.2, 0.02);
            }
        }
    }

    private void spawnLargeSmokeCloud() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Large dense smoke cloud
            for (int i = 0; i < 40; i++) {
                // In the dense cloud, offsets are uniform in -1..1 on each axis. The rising layer
                // below uses -0.75..0.75 sideways and only 0..1.5 upward.
                double offsetX = (this.f_19796_.m_188500_() - 0.5) * 2.0;
                double offsetY = (this.f_19796_.m_188500_() - 0.5) * 2.0;
                double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 2.0;
                serverLevel.m_8767_(ParticleTypes.f_123796_,
                        this.m_20185_() + offsetX, this.m_20186_() + offsetY, this.m_20189_() + offsetZ,
                        1, 0.5, 0.5, 0.5, 0.1);
            }
            // Rising smoke
            for (int i = 0; i < 25; i++) {
                double offsetX = (this.f_19796_.m_188500_() - 0.5) * 1.5;
                double offsetY = this.f_19796_.m_188500_() * 1.5;
                double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 1.5;
                serverLevel.m_8767_(ParticleTypes.f_123777_,
                        this.m_20185_() + offsetX, this.m_20186_() + offsetY, this.m_20189_() + offsetZ,
                        1, 0.3, 0.3, 0.3, 0.02);
            }
            // Wide burst around the impact point
            for (int i = 0; i < 20; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123762_,
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        1, 0.8, 0.8, 0.8, 0.08);
            }
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag with no Damage or ExplosionPower key reads those values as 0. Only IsExplosive has
        // an explicit fallback, which is true.
        this.damage = tag.m_128457_("Damage");
        this.explosionPower = tag.m_128457_("ExplosionPower");
        this.groundTime = tag.m_128451_("GroundTime");
        this.f_19804_.m_135381_(IN_GROUND, tag.m_128471_("InGround"));
        this.f_19804_.m_135381_(IS_EXPLOSIVE, tag.m_128441_("IsExplosive") ? tag.m_128471_("IsExplosive") : true);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128350_("ExplosionPower", this.explosionPower);
        tag.m_128405_("GroundTime", this.groundTime);
        tag.m_128379_("InGround", this.f_19804_.m_135370_(IN_GROUND));
        tag.m_128379_("IsExplosive", this.f_19804_.m_135370_(IS_EXPLOSIVE));
    }

    /**
     * The Forge spawning packet lets the client create this modded entity type.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    public void setDamage(float damage) { this.damage = damage; }
    public void setExplosionPower(float power) { this.explosionPower = power; }
    /**
     * Reads the synced flag, so once synced it gives the same answer on client and server.
     */
    public boolean isExplosive() { return this.f_19804_.m_135370_(IS_EXPLOSIVE); }
    public void setExplosive(boolean explosive) { this.f_19804_.m_135381_(IS_EXPLOSIVE, explosive); }
}
