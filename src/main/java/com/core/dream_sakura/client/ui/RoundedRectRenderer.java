/*
 * Draws coloured rings as quads under the current pose. renderRing walks the circle in equal angle
 * steps, gradientColor picks each step's colour by blending neighbouring list entries, and vertex
 * places one corner of a quad on a given radius and angle.
 */
package com.core.dream_sakura.client.ui;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

public class RoundedRectRenderer {
    /**
     * Draws the ring between the two radii as segments quads under the current pose, turned by
     * the rotation, its colour running once through the colours around it and back to the first.
     * The glow pass spreads the band by a third of its width on each side at 40% of the alpha.
     */
    public static void renderRing(GuiGraphics graphics, float centerX, float centerY, float outerRadius, float innerRadius,
                                  float alpha, float rotationDegrees, int segments, boolean glow, List<Integer> colors) {
        // With glow, a band between radii 47 and 42 grows by 5/3 on each side, to about 48.67 and
        // 40.33.
        float spread = glow ? (outerRadius - innerRadius) / 3.0f : 0.0f;
        float outer = outerRadius + spread;
        // The clamp keeps a wide glow from giving a negative inner radius.
        float inner = Math.max(0.0f, innerRadius - spread);
        float passAlpha = glow ? alpha * 0.4f : alpha;
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();
        VertexConsumer buffer = graphics.m_280091_().m_6299_(RenderType.m_285907_());
        float rotation = (float) Math.toRadians(rotationDegrees);
        for (int i = 0; i < segments; i++) {
            // Each segment spans 2π/segments radians, about 5.6 degrees at 64 segments, and the
            // last segment ends where the first began.
            float a0 = rotation + i * 2.0f * (float) Math.PI / segments;
            float a1 = rotation + (i + 1) * 2.0f * (float) Math.PI / segments;
            // Each edge of a segment gets its own colour, so the quad blends along its length; t
            // runs from 0 at the rotation angle to 1 after a full turn.
            int c0 = gradientColor(colors, i / (float) segments);
            int c1 = gradientColor(colors, (i + 1) / (float) segments);
            vertex(buffer, matrix, centerX, centerY, outer, a0, c0, passAlpha);
            vertex(buffer, matrix, centerX, centerY, inner, a0, c0, passAlpha);
            vertex(buffer, matrix, centerX, centerY, inner, a1, c1, passAlpha);
            vertex(buffer, matrix, centerX, centerY, outer, a1, c1, passAlpha);
        }
    }

    private static int gradientColor(List<Integer> colors, float t) {
        // The colours must not be empty. With two colours, t = 0.75 scales to 1.5, so i = 1 and f
        // = 0.5, giving the second colour halfway blended back to the first.
        float scaled = t * colors.size();
        // The clamp handles t = 1 exactly. With two colours, scaled is 2 and i is clamped to 1, so
        // f is 1 and the blend lands fully on colours.get(0), closing the ring.
        int i = Math.min((int) scaled, colors.size() - 1);
        float f = scaled - i;
        int c1 = colors.get(i);
        int c2 = colors.get((i + 1) % colors.size());
        int r = (int) Mth.m_14179_(f, (c1 >> 16) & 0xFF, (c2 >> 16) & 0xFF);
        int g = (int) Mth.m_14179_(f, (c1 >> 8) & 0xFF, (c2 >> 8) & 0xFF);
        int b = (int) Mth.m_14179_(f, c1 & 0xFF, c2 & 0xFF);
        // Only the RGB bytes are kept; each colour's own alpha is dropped and the pass alpha is
        // used instead.
        return (r << 16) | (g << 8) | b;
    }

    private static void vertex(VertexConsumer buffer, Matrix4f matrix, float centerX, float centerY, float radius, float angle, int rgb, float alpha) {
        // Colour bytes become floats from 0 to 1, so 0xFF gives 1.0.
        buffer.m_252986_(matrix, centerX + Mth.m_14089_(angle) * radius, centerY + Mth.m_14031_(angle) * radius, 0.0f)
                .m_85950_(((rgb >> 16) & 0xFF) / 255.0f, ((rgb >> 8) & 0xFF) / 255.0f, (rgb & 0xFF) / 255.0f, alpha).m_5752_();
    }
}
