/* Stand-in for Minecraft 1.20.1: a glyph placed in a font texture, drawn as one quad. */
package net.minecraft.client.gui.font.glyphs;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;

public class BakedGlyph {
    private final RenderType[] renderTypes;
    public final float f_95201_;
    public final float f_95202_;
    public final float f_95203_;
    public final float f_95204_;
    public final float f_95205_;
    public final float f_95206_;
    public final float f_95207_;
    public final float f_95208_;

    /** Render types in the order of Font.DisplayMode; uv bounds, then left, right, up and down. */
    public BakedGlyph(RenderType[] renderTypes, float u0, float u1, float v0, float v1, float left, float right, float up, float down) {
        this.renderTypes = renderTypes;
        this.f_95201_ = u0;
        this.f_95202_ = u1;
        this.f_95203_ = v0;
        this.f_95204_ = v1;
        this.f_95205_ = left;
        this.f_95206_ = right;
        this.f_95207_ = up;
        this.f_95208_ = down;
    }

    public void m_5626_(boolean italic, float x, float y, Matrix4f matrix, VertexConsumer buffer, float red, float green, float blue, float alpha, int light) {
        float top = y + f_95207_ - 3.0F;
        float bottom = y + f_95208_ - 3.0F;
        // The italic shift here takes up and down as they are, while Minecraft takes up minus 3
        // and down minus 3, so Minecraft's italic quads sit 0.75 further right: for this font's up
        // of 3 the top shift is 0.25 here against 1.0 there.
        float topShift = italic ? 1.0F - 0.25F * f_95207_ : 0.0F;
        float bottomShift = italic ? 1.0F - 0.25F * f_95208_ : 0.0F;
        buffer.m_252986_(matrix, x + f_95205_ + topShift, top, 0.0F).m_85950_(red, green, blue, alpha).m_7421_(f_95201_, f_95203_).m_85969_(light).m_5752_();
        buffer.m_252986_(matrix, x + f_95205_ + bottomShift, bottom, 0.0F).m_85950_(red, green, blue, alpha).m_7421_(f_95201_, f_95204_).m_85969_(light).m_5752_();
        buffer.m_252986_(matrix, x + f_95206_ + bottomShift, bottom, 0.0F).m_85950_(red, green, blue, alpha).m_7421_(f_95202_, f_95204_).m_85969_(light).m_5752_();
        buffer.m_252986_(matrix, x + f_95206_ + topShift, top, 0.0F).m_85950_(red, green, blue, alpha).m_7421_(f_95202_, f_95203_).m_85969_(light).m_5752_();
    }

    /** Draws a line or background box with this glyph's texel. */
    public void m_95220_(Effect effect, Matrix4f matrix, VertexConsumer buffer, int light) {
        buffer.m_252986_(matrix, effect.x0, effect.y0, effect.depth).m_85950_(effect.r, effect.g, effect.b, effect.a).m_7421_(f_95201_, f_95203_).m_85969_(light).m_5752_();
        buffer.m_252986_(matrix, effect.x1, effect.y0, effect.depth).m_85950_(effect.r, effect.g, effect.b, effect.a).m_7421_(f_95201_, f_95204_).m_85969_(light).m_5752_();
        buffer.m_252986_(matrix, effect.x1, effect.y1, effect.depth).m_85950_(effect.r, effect.g, effect.b, effect.a).m_7421_(f_95202_, f_95204_).m_85969_(light).m_5752_();
        buffer.m_252986_(matrix, effect.x0, effect.y1, effect.depth).m_85950_(effect.r, effect.g, effect.b, effect.a).m_7421_(f_95202_, f_95203_).m_85969_(light).m_5752_();
    }

    public RenderType m_181387_(Font.DisplayMode mode) {
        return renderTypes[mode.ordinal()];
    }

    public static class Effect {
        final float x0;
        final float y0;
        final float x1;
        final float y1;
        final float depth;
        final float r;
        final float g;
        final float b;
        final float a;

        public Effect(float x0, float y0, float x1, float y1, float depth, float r, float g, float b, float a) {
            this.x0 = x0;
            this.y0 = y0;
            this.x1 = x1;
            this.y1 = y1;
            this.depth = depth;
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
        }
    }
}
