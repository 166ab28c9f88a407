// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.add(new Pose(new Matrix4f())); }

    public void m_85836_() { poses.addLast(new Pose(new Matrix4f(m_85850_().m_252922_()))); }

    /**
     * Popping the root throws here, whereas the game's PoseStack just removes the last entry.
     */
    public void m_85849_() {
        if (poses.size() == 1) throw new IllegalStateException("Pose stack popped past its root");
        poses.removeLast();
    }

    public Pose m_85850_() { return poses.getLast(); }
    public boolean m_85851_() { return poses.size() == 1; }
    public void m_85837_(double x, double y, double z) { m_85850_().m_252922_().translate((float) x, (float) y, (float) z); }
    public void m_85841_(float x, float y, float z) { m_85850_().m_252922_().scale(x, y, z); }
    public void m_252781_(Quaternionf rotation) { m_85850_().m_252922_().rotate(rotation); }

    public record Pose(Matrix4f m_252922_) { }
}
