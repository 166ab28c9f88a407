// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class ModelPart {
    private final List<float[]> cubes;
    private final Map<String, ModelPart> children;
    private final PartPose pose;

    public ModelPart(List<float[]> cubes, Map<String, ModelPart> children, PartPose pose) {
        this.cubes = cubes; this.children = children; this.pose = pose;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** Sends the two opposite corners of each cube, in pixels, under the current pose. */
    public void m_104301_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        // Only the pose offset applies and light and overlay go unused, unlike Minecraft, which
        // also rotates the part and draws lit, textured faces.
        poseStack.m_85837_(pose.x() / 16.0, pose.y() / 16.0, pose.z() / 16.0);
        for (float[] c : cubes) {
            buffer.m_252986_(poseStack.m_85850_().m_252922_(), c[0] / 16, c[1] / 16, c[2] / 16);
            buffer.m_252986_(poseStack.m_85850_().m_252922_(), (c[0] + c[3]) / 16, (c[1] + c[4]) / 16, (c[2] + c[5]) / 16);
        }
        children.values().forEach(child -> child.m_104301_(poseStack, buffer, packedLight, packedOverlay));
        poseStack.m_85849_();
    }
}
