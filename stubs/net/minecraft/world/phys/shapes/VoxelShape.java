// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

/**
 * Only one box here; Minecraft's shape can join many.
 */
public record VoxelShape(AABB m_83215_) {
}
