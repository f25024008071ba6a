/* Stand-in for Minecraft 1.20.1: a glyph's metrics. */
package com.mojang.blaze3d.font;

@FunctionalInterface
public interface GlyphInfo {
    float m_7403_();

    default float m_83827_(boolean bold) {
        return m_7403_() + (bold ? 1.0F : 0.0F);
    }

    default float m_5645_() {
        return 1.0F;
    }
}
