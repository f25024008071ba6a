package com.core.dream_sakura.client.render.font;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.Font.DisplayMode;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * The extra render types of DSFontRenderer, each made once and cached.
 */
public class DSFontRenderTypes {
    /**
     * Keyed by kind, source and mode. The same arguments must return the same instance, because
     * callers and tests use these types as map keys.
     */
    private static final Map<List<Object>, RenderType> LAYERS = new HashMap<>();

    /** The glow copy of a glyph's render type: its own batch, so it can be ended before the glyph's. */
    public static RenderType getCachedGlowLayer(RenderType base, DisplayMode mode) {
        return layer("glow", base, mode);
    }

    /** Untextured quads of position, colour and light. */
    public static RenderType getParticleLayer(DisplayMode mode) {
        return layer("particle", "", mode);
    }

    /** Textured quads of position, colour, uv, overlay, light and normal. */
    public static RenderType getTexturedLayer(ResourceLocation texture, DisplayMode mode) {
        return layer("textured", texture, mode);
    }

    /**
     * The name carries kind, mode and source. For example, "textured" with NORMAL and texture t
     * gives "dream_sakura_textured_normal[t]". The particle layer passes "" as its source, so
     * there is one particle layer per mode.
     */
    private static RenderType layer(String kind, Object source, DisplayMode mode) {
        return LAYERS.computeIfAbsent(List.of(kind, source, mode),
                key -> new RenderType("dream_sakura_" + kind + "_" + mode.name().toLowerCase(Locale.ROOT) + "[" + source + "]"));
    }
}
