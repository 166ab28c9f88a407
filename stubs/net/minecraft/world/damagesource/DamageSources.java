// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    public DamageSource m_269390_(Entity projectile, Entity owner) { return new DamageSource("thrown", projectile, owner); }
    public DamageSource m_269264_() { return new DamageSource("generic", null, null); }
}
