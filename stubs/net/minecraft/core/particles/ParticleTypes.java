// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("flame");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("smoke");
    public static final SimpleParticleType f_123777_ = new SimpleParticleType("cloud");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("campfire_cosy_smoke");
}
