/*
 * Stand-in for Minecraft 1.20.1: buffers by render type. BufferSource records each vertex it is given (its
 * transformed position and colour) and moves a render type's vertices to drawn when its batch ends.
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    record Vertex(float x, float y, float z, int color) {
    }

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, List<Vertex>> pending = new LinkedHashMap<>();
        public final Map<RenderType, List<Vertex>> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return new Recorder(pending.computeIfAbsent(renderType, type -> new ArrayList<>()));
        }

        public void m_109911_() {
            new ArrayList<>(pending.keySet()).forEach(this::m_109912_);
        }

        public void m_109912_(RenderType renderType) {
            List<Vertex> vertices = pending.remove(renderType);
            if (vertices != null) drawn.computeIfAbsent(renderType, type -> new ArrayList<>()).addAll(vertices);
        }
    }

    final class Recorder implements VertexConsumer {
        private final List<Vertex> vertices;
        private final Vector4f position = new Vector4f();
        private int color = 0xFFFFFFFF;

        Recorder(List<Vertex> vertices) {
            this.vertices = vertices;
        }

        @Override
        public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
            matrix.transform(position.set(x, y, z, 1.0F));
            return this;
        }

        @Override
        public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
            color = channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
            return this;
        }

        private static int channel(float value) {
            // Rounds to the nearest step, so 0.5 gives 128; Minecraft's colour call truncates,
            // giving 127.
            return Math.round(Math.max(0.0F, Math.min(1.0F, value)) * 255.0F);
        }

        /**
         * Texture coordinates, overlay, light and normals are dropped here; Minecraft's buffers
         * store them with each vertex.
         */
        @Override
        public VertexConsumer m_7421_(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer m_86008_(int overlay) {
            return this;
        }

        @Override
        public VertexConsumer m_85969_(int light) {
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            return this;
        }

        @Override
        public void m_5752_() {
            vertices.add(new Vertex(position.x, position.y, position.z, color));
        }
    }
}
