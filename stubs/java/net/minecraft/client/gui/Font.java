/*
 * Stand-in for Minecraft 1.20.1: the game's font. drawInternal emits one quad per glyph (and a shadow copy
 * first when asked) into the glyph's render type; the drawInBatch overloads all lead to it.
 */
package net.minecraft.client.gui;

import com.mojang.blaze3d.font.GlyphInfo;

import java.util.function.Function;

import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.StringDecomposer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public static final Vector3f f_92712_ = new Vector3f(0.0F, 0.0F, 0.03F);

    public final Function<ResourceLocation, FontSet> f_92713_;
    public final boolean f_242994_;

    public Font(Function<ResourceLocation, FontSet> fonts, boolean filterFishyGlyphs) {
        this.f_92713_ = fonts;
        this.f_242994_ = filterFishyGlyphs;
    }

    public FontSet m_92863_(ResourceLocation font) {
        return f_92713_.apply(font);
    }

    /** No right-to-left language is loaded here. */
    public boolean m_92718_() {
        return false;
    }

    public int m_92895_(String text) {
        return m_92724_(FormattedCharSequence.m_13714_(text, Style.f_131099_));
    }

    public int m_92724_(FormattedCharSequence text) {
        float[] width = {0.0F};
        text.m_13731_((index, style, codePoint) -> {
            width[0] += glyphInfo(style, codePoint).m_83827_(style.m_131154_());
            return true;
        });
        return (int) Math.ceil(width[0]);
    }

    private GlyphInfo glyphInfo(Style style, int codePoint) {
        return m_92863_(style.m_131192_()).m_243128_(codePoint, f_242994_);
    }

    public int m_272078_(String text, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int light, boolean bidirectional) {
        // The bidirectional flag is ignored here; Minecraft reorders the string for right-to-left
        // display when it is set.
        return m_272191_(sink -> StringDecomposer.m_14346_(text, Style.f_131099_, sink), x, y, color, dropShadow, matrix, buffer, mode, backgroundColor, light);
    }

    public int m_272077_(Component text, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int light) {
        return m_272191_(text.m_7532_(), x, y, color, dropShadow, matrix, buffer, mode, backgroundColor, light);
    }

    public int m_272191_(FormattedCharSequence text, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int light) {
        return (int) m_272085_(text, x, y, color, dropShadow, matrix, buffer, mode, backgroundColor, light);
    }

    public float m_272085_(FormattedCharSequence text, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int light) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (dropShadow) {
            Matrix4f shadowMatrix = new Matrix4f(matrix).translate(f_92712_);
            renderText(text, x, y, color, true, shadowMatrix, buffer, mode, 0, light);
        }
        return renderText(text, x, y, color, false, matrix, buffer, mode, backgroundColor, light) + (dropShadow ? 1.0F : 0.0F);
    }

    private float renderText(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int light) {
        float dim = shadow ? 0.25F : 1.0F;
        float alpha = (color >> 24 & 255) / 255.0F;
        float[] pen = {x};
        text.m_13731_((index, style, codePoint) -> {
            FontSet fontSet = m_92863_(style.m_131192_());
            GlyphInfo info = fontSet.m_243128_(codePoint, f_242994_);
            TextColor styleColor = style.m_131135_();
            int rgb = styleColor != null ? styleColor.m_131265_() : color;
            BakedGlyph glyph = style.m_131176_() && codePoint != ' ' ? fontSet.m_95067_(info) : fontSet.m_95078_(codePoint);
            float offset = shadow ? info.m_5645_() : 0.0F;
            // Each glyph is drawn once, even when bold, and underline and strikethrough add
            // nothing; Minecraft draws bold glyphs a second time at the bold offset and adds both
            // lines as effect quads.
            glyph.m_5626_(style.m_131161_(), pen[0] + offset, y + offset, matrix, buffer.m_6299_(glyph.m_181387_(mode)),
                    (rgb >> 16 & 255) / 255.0F * dim, (rgb >> 8 & 255) / 255.0F * dim, (rgb & 255) / 255.0F * dim, alpha, light);
            pen[0] += info.m_83827_(style.m_131154_());
            return true;
        });
        if (backgroundColor != 0) {
            BakedGlyph white = m_92863_(Style.f_131100_).m_95064_();
            white.m_95220_(new BakedGlyph.Effect(x - 1.0F, y + 9.0F, pen[0] + 1.0F, y - 1.0F, 0.01F,
                    (backgroundColor >> 16 & 255) / 255.0F, (backgroundColor >> 8 & 255) / 255.0F,
                    (backgroundColor & 255) / 255.0F, (backgroundColor >> 24 & 255) / 255.0F), matrix, buffer.m_6299_(white.m_181387_(mode)), light);
        }
        return pen[0];
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }
}
