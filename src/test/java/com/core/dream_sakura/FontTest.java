/*
 * Draws strings through the client's installed font and inspects the vertices collected per render
 * type. Plain text and ModernUI sequences draw as usual. A marked run draws its glyphs in the glow
 * layer plus one extra layer per activator, and the markers themselves are never drawn. Two
 * further checks cover the timed tear of the DreamFinale name and the tooltip flag being set only
 * while a tooltip draws.
 */
package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.core.dream_sakura.client.render.font.DSFontRenderTypes;
import com.core.dream_sakura.client.render.font.DSFontRenderer;

import icyllis.modernui.TextLayout;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Font.DisplayMode;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/** The marker text, through the game's font. Glyphs advance 6, the space 4. */
class FontTest {
    /**
     * A distinctive base colour, so any vertex left in it shows that a glyph was drawn the plain
     * way.
     */
    private static final int BASE_RGB = 0xFF123456;
    private final MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();

    private static Font font() {
        return Game.start().f_91062_;
    }

    private static RenderType text() {
        return font().m_92863_(Style.f_131100_).m_95078_('a').m_181387_(DisplayMode.NORMAL);
    }

    private static RenderType glow() {
        return DSFontRenderTypes.getCachedGlowLayer(text(), DisplayMode.NORMAL);
    }

    private static RenderType textured(String texture) {
        return DSFontRenderTypes.getTexturedLayer(new ResourceLocation("dream_sakura", "textures/font/" + texture + ".png"), DisplayMode.NORMAL);
    }

    /**
     * Returns the x reached after drawing from 0, which the tests read as the advance.
     */
    private int draw(FormattedCharSequence text) {
        int x = font().m_272191_(text, 0, 0, BASE_RGB, false, new Matrix4f(), buffers, DisplayMode.NORMAL, 0, 0x00F000F0);
        buffers.m_109911_();
        return x;
    }

    private int draw(String text) {
        return draw(FormattedCharSequence.m_13714_(text, Style.f_131099_));
    }

    private long verticesOfColor(int color) {
        // Counts matching vertices across every render type collected so far.
        return buffers.drawn.values().stream().flatMap(List::stream).filter(vertex -> vertex.color() == color).count();
    }

    @Test
    void textWithoutTheMarkerGoesTheVanillaWay() {
        // "ab c" advances 6 + 6 + 4 + 6 = 22, and only the three letters give quads, so there are
        // 12 vertices.
        assertEquals(22, draw("ab c"));
        assertEquals(Map.of(text(), 12), sizes());
    }

    @Test
    void eachRunDrawsItsEffectsAndNotItsMarkers() {
        // Each row gives a run between two markers, the render types it must fill and the advance
        // draw must return.
        Object[][] runs = {
                {"ˇ'abˇ", Set.of(text(), glow()), 12},
                {"ˇ⋅abˇ", Set.of(text(), glow(), DSFontRenderTypes.getParticleLayer(DisplayMode.NORMAL)), 11},
                {"ˇⁱabˇ", Set.of(text(), glow(), textured("cat_paw")), 12},
                {"ˇˉabˇ", Set.of(text(), glow(), textured("mega32k")), 12},
        };
        for (Object[] run : runs) {
            buffers.drawn.clear();
            assertEquals(run[2], draw((String) run[0]), (String) run[0]);
            assertEquals(run[1], buffers.drawn.keySet(), (String) run[0]);
            // No vertex keeps the base colour, so inside a run nothing is drawn the vanilla way.
            assertEquals(0, verticesOfColor(BASE_RGB), (String) run[0]);
            // Each of the two visible glyphs is drawn as 48 strips in the glow layer.
            assertEquals(2 * 48 * 4, buffers.drawn.get(glow()).size(), (String) run[0]);
        }
    }

    @Test
    void styledComponentsAndFormattingCodesKeepTheirColours() {
        Component red = new Component() {
            @Override
            public String getString() {
                return "ab";
            }

            @Override
            public Style m_7383_() {
                return Style.f_131099_.m_131148_(TextColor.m_131266_(0xFF0000));
            }
        };
        font().m_272077_(red, 0, 0, BASE_RGB, false, new Matrix4f(), buffers, DisplayMode.NORMAL, 0, 0x00F000F0);
        // Formatting code 9 is the game's blue, 0x5555FF, and the code itself takes no width,
        // leaving 2 × 6 = 12.
        assertEquals(12, font().m_272078_("§9ab", 0, 0, BASE_RGB, false, new Matrix4f(), buffers, DisplayMode.NORMAL, 0, 0x00F000F0, false));
        buffers.m_109911_();
        assertEquals(8, verticesOfColor(0xFFFF0000));
        assertEquals(8, verticesOfColor(0xFF5555FF));
        // Four letters in total, at 4 vertices each.
        assertEquals(Map.of(text(), 16), sizes());
    }

    @Test
    void markerWithoutActivatorOpensNoRun() {
        // The lone marker gets no width and no quads: only the two letters are drawn, in the base
        // colour and in the text layer alone.
        assertEquals(12, draw("ˇab"));
        assertEquals(Map.of(text(), 8), sizes());
        assertEquals(8, verticesOfColor(BASE_RGB));
    }

    @Test
    void modernUiSequencesGoTheVanillaWay() {
        // Inside a ModernUI sequence every character, markers included, is drawn plainly: 5 × 6 =
        // 30 wide and 5 × 4 = 20 vertices.
        assertEquals(30, draw(new TextLayout("ˇ'abˇ")));
        assertEquals(Map.of(text(), 20), sizes());
    }

    @Test
    void dreamFinaleNameTearsInItsTickWindow() {
        // The name must tear at ticks 440, 444 and 1132 + 442, and must not tear at 446.
        for (long tick : new long[]{440, 444, 1132 + 442}) {
            Game.start().f_91073_.gameTime = tick;
            buffers.drawn.clear();
            draw("ˇ'——Dream・Sakura——ˇ");
            assertTrue(verticesOfColor(0xFF000000) > 0, "tick " + tick);
        }
        Game.start().f_91073_.gameTime = 446;
        buffers.drawn.clear();
        draw("ˇ'——Dream・Sakura——ˇ");
        assertEquals(0, verticesOfColor(0xFF000000));
    }

    @Test
    void isRenderingTooltipOnlyWhileTheTooltipDraws() {
        // An array, so the anonymous component can record into it.
        boolean[] seen = {false};
        ClientTooltipComponent probe = new ClientTooltipComponent() {
            @Override
            public int m_142103_() {
                return 10;
            }

            @Override
            public int m_142069_(Font font) {
                // Read while the tooltip measures its lines, which happens inside the tooltip
                // draw.
                seen[0] = DSFontRenderer.isRenderingTooltip();
                return 0;
            }
        };
        new GuiGraphics(320, 240, buffers).renderTooltip(font(), List.of(probe), ItemStack.f_41583_, 0, 0);
        assertTrue(seen[0]);
        // Once the tooltip has finished drawing, the flag is false again.
        assertFalse(DSFontRenderer.isRenderingTooltip());
    }

    private Map<RenderType, Integer> sizes() {
        return buffers.drawn.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().size()));
    }
}
