// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** The turn that mirrors the direction: a half turn across the mirrored axis. */
    public Rotation m_54846_(Direction d) {
        boolean across = this == FRONT_BACK ? d.m_122429_() != 0 : this == LEFT_RIGHT && d.m_122431_() != 0;
        return across ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
