// Stand-in for Minecraft's buffer source; buffers take nothing since nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {

    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {

        private static final VertexConsumer NO_VERTICES = new VertexConsumer() {
        };

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return NO_VERTICES;
        }

        public void m_109912_(RenderType type) {
        }
    }
}
