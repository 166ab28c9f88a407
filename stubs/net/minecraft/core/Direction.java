// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.core;

import net.minecraft.util.Mth;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private final int stepX, stepY, stepZ, data2d;

    Direction(int stepX, int stepY, int stepZ, int data2d) {
        this.stepX = stepX; this.stepY = stepY; this.stepZ = stepZ; this.data2d = data2d;
    }

    public int m_122429_() { return stepX; }
    public int m_122430_() { return stepY; }
    public int m_122431_() { return stepZ; }
    public float m_122435_() { return (data2d & 3) * 90; }

    public static Direction m_122407_(int data2d) {
        for (Direction d : values()) if (d.data2d == (data2d & 3)) return d;
        throw new IllegalArgumentException();
    }

    public static Direction m_122364_(double yRot) { return m_122407_(Mth.m_14107_(yRot / 90.0 + 0.5)); }
    public Direction m_122424_() { return this == UP ? DOWN : this == DOWN ? UP : m_122407_(data2d + 2); }
    /**
     * For UP or DOWN this gives SOUTH, and the next line NORTH, where Minecraft throws.
     */
    public Direction m_122427_() { return m_122407_(data2d + 1); }
    public Direction m_122428_() { return m_122407_(data2d + 3); }
}
