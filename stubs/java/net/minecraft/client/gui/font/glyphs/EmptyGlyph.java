/* Stand-in for Minecraft 1.20.1: a glyph with nothing to draw, such as the space. */
package net.minecraft.client.gui.font.glyphs;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;

public class EmptyGlyph extends BakedGlyph {
    public EmptyGlyph(RenderType[] renderTypes) {
        super(renderTypes, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
    }

    @Override
    public void m_5626_(boolean italic, float x, float y, Matrix4f matrix, VertexConsumer buffer, float red, float green, float blue, float alpha, int light) {
    }
}
