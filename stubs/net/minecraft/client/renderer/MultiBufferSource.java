// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Draws nothing: keeps each vertex with its render type and the pose it was drawn under. */
    class BufferSource implements MultiBufferSource {
        public record Vertex(RenderType type, Matrix4f pose, float x, float y, float z) { }

        public final List<Vertex> vertices = new ArrayList<>();
        public final List<RenderType> types = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            types.add(type);
            return new VertexConsumer() {
                @Override
                public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
                    vertices.add(new Vertex(type, new Matrix4f(pose), x, y, z));
                    return this;
                }
            };
        }
    }
}
