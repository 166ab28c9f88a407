// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record ClipContext(Vec3 m_45702_, Vec3 m_45693_, Block block, Fluid fluid, Entity entity) {
    public enum Block { COLLIDER, OUTLINE }

    public enum Fluid { NONE, ANY }
}
