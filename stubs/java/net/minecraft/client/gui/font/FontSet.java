/*
 * Stand-in for Minecraft 1.20.1: one font. Every glyph advances 6 (the space 4) and is a 5 by 8 cell of
 * the font's texture picked by its code point; the space is empty.
 */
package net.minecraft.client.gui.font;

import com.mojang.blaze3d.font.GlyphInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EmptyGlyph;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class FontSet {
    private static final int WHITE = -1;

    private final RenderType[] renderTypes = new RenderType[Font.DisplayMode.values().length];
    private final Map<Integer, BakedGlyph> glyphs = new HashMap<>();
    private final Random random = new Random();

    public FontSet(ResourceLocation name) {
        for (Font.DisplayMode mode : Font.DisplayMode.values()) {
            renderTypes[mode.ordinal()] = new RenderType("text_" + mode.name().toLowerCase() + "[" + name + "]");
        }
    }

    /**
     * filterFishyGlyphs is ignored, unlike Minecraft, which looks up a filtered glyph when it is
     * set.
     */
    public GlyphInfo m_243128_(int codePoint, boolean filterFishyGlyphs) {
        return () -> codePoint == ' ' ? 4.0F : 6.0F;
    }

    public BakedGlyph m_95078_(int codePoint) {
        return glyphs.computeIfAbsent(codePoint, this::bake);
    }

    /** A random glyph of the same advance, for obfuscated text. */
    public BakedGlyph m_95067_(GlyphInfo info) {
        return m_95078_(info.m_7403_() == 6.0F ? 'a' + random.nextInt(26) : ' ');
    }

    public BakedGlyph m_95064_() {
        return m_95078_(WHITE);
    }

    private BakedGlyph bake(int codePoint) {
        if (codePoint == ' ') return new EmptyGlyph(renderTypes);
        float u = (codePoint & 0xFF) / 256.0F;
        float v = (codePoint >> 8 & 0xFF) / 256.0F;
        return new BakedGlyph(renderTypes, u, u + 1.0F / 256.0F, v, v + 1.0F / 256.0F, 0.0F, 5.0F, 3.0F, 11.0F);
    }
}
