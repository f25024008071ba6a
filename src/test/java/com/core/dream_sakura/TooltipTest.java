/*
 * Drives tooltips through GuiGraphics.renderTooltip and reads the vertices per render type. A
 * gradient item gets two rings and a transparent box, and a texture item gets its texture under
 * the box and its own colours. A gradient wins over a texture for the same id, other items keep
 * the host's tooltip, and a box near the screen edges is pulled inside.
 */
package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.core.dream_sakura.api.tooltip.DreamSakuraTooltipAPI;
import com.core.dream_sakura.client.render.font.DSFontRenderTypes;
import com.core.dream_sakura.integration.TooltipRenderEventHandler;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/**
 * The halo tooltips, through GuiGraphics.renderTooltip on a 320 by 240 screen. One line "abc" is
 * 18 by 8, so the handler's box is 34 by 24 from the mouse position, and the rings' radii are 47/42
 * and 35/30 around its centre.
 */
class TooltipTest {
    private static final ResourceLocation TEXTURE = new ResourceLocation("test", "textures/halo.png");
    /**
     * Four distinct ARGB values, so swapping any background and border colour shows in the array
     * comparison.
     */
    private static final int[] CONFIG_COLORS = {0x11223344, 0x55667788, 0x99AABBCC, 0xDDEEFF00};

    private static ItemStack item(String id) {
        Item item = new Item(new Item.Properties());
        // Registering gives the item an id such as test:gradient for the handler to look up; with
        // a null id the item stays unregistered.
        if (id != null) ForgeRegistries.ITEMS.register(new ResourceLocation("test", id), item);
        return new ItemStack(item, 1);
    }

    private static Map<RenderType, List<MultiBufferSource.Vertex>> render(ItemStack stack, int mouseX, int mouseY) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        List<ClientTooltipComponent> lines = List.of(ClientTooltipComponent.m_169948_(FormattedCharSequence.m_13714_("abc", Style.f_131099_)));
        new GuiGraphics(320, 240, buffers).renderTooltip(Game.start().f_91062_, lines, stack, mouseX, mouseY);
        return buffers.drawn;
    }

    /** The colours of the box's background top and bottom, border top and bottom. */
    private static int[] boxColors(Map<RenderType, List<MultiBufferSource.Vertex>> drawn) {
        List<MultiBufferSource.Vertex> gui = drawn.get(RenderType.m_285907_());
        // The box's 20 vertices come last in the gui layer, after any rings.
        List<MultiBufferSource.Vertex> box = gui.subList(gui.size() - 20, gui.size());
        return new int[]{box.get(0).color(), box.get(1).color(), box.get(4).color(), box.get(8).color()};
    }

    private static void assertRings(Map<RenderType, List<MultiBufferSource.Vertex>> drawn, float centerX, float centerY) {
        List<MultiBufferSource.Vertex> gui = drawn.get(RenderType.m_285907_());
        // Four ring passes of 64 segments at 4 vertices each, then the box's 20.
        assertEquals(4 * 64 * 4 + 20, gui.size());
        float[][] radii = {{47, 42}, {35, 30}};
        for (int ring = 0; ring < 2; ring++) {
            // Only the first 512 vertices are checked: 256 on radii 47 and 42, then 256 on radii
            // 35 and 30, all lifted to z 400.
            for (MultiBufferSource.Vertex vertex : gui.subList(ring * 256, ring * 256 + 256)) {
                double distance = Math.hypot(vertex.x() - centerX, vertex.y() - centerY);
                assertTrue(Math.abs(distance - radii[ring][0]) < 1e-3 || Math.abs(distance - radii[ring][1]) < 1e-3, "radius " + distance);
                assertEquals(400, vertex.z(), 1e-3);
            }
        }
    }

    private static void registerTexture(String id) {
        DreamSakuraTooltipAPI.registerTextureTooltip("test:" + id, new DreamSakuraTooltipAPI.DreamSakuraTextureConfig(TEXTURE,
                CONFIG_COLORS[0], CONFIG_COLORS[1], CONFIG_COLORS[2], CONFIG_COLORS[3]));
    }

    @Test
    void gradientItemGetsTwoRingsBehindATransparentBox() {
        TooltipRenderEventHandler.registerGradientTooltip("test:gradient", List.of(0xFFFFB7C5, 0xFF9575CD));
        Map<RenderType, List<MultiBufferSource.Vertex>> drawn = render(item("gradient"), 40, 40);
        // With the mouse at (40, 40), the 34 by 24 box has its centre at (40 + 17, 40 + 12) = (57,
        // 52).
        assertRings(drawn, 57, 52);
        // Every box colour is zero, so the box is fully transparent over the rings.
        assertArrayEquals(new int[4], boxColors(drawn));
    }

    @Test
    void ringsTakeTheRegisteredColoursAndSpeed() {
        TooltipRenderEventHandler.registerGradientTooltip("test:still", List.of(0xFF0000FF, 0xFFFF0000), 0.0f, 8.0f, 2.0f);
        List<MultiBufferSource.Vertex> outer = render(item("still"), 40, 40).get(RenderType.m_285907_());
        // At speed 0 the outer ring doesn't turn: it starts at angle 0 in the first colour and is in
        // the second halfway round.
        assertEquals(57 + 47, outer.get(0).x(), 1e-3);
        assertEquals(52, outer.get(0).y(), 1e-3);
        assertEquals(0x0000FF, outer.get(0).color() & 0xFFFFFF);
        // Vertex 128 starts segment 32 of 64, where t = 0.5. With two colours that scales to
        // exactly 1, so f is 0 and the colour is the second one unblended.
        assertEquals(0xFF0000, outer.get(32 * 4).color() & 0xFFFFFF);
    }

    @Test
    void textureItemGetsItsTextureBehindTheBoxAndItsColours() {
        registerTexture("texture");
        Map<RenderType, List<MultiBufferSource.Vertex>> drawn = render(item("texture"), 40, 40);
        RenderType textured = DSFontRenderTypes.getTexturedLayer(TEXTURE, Font.DisplayMode.NORMAL);
        assertEquals(4, drawn.get(textured).size());
        // The textured layer is collected before the gui layer, so the texture lies under the box.
        assertEquals(List.of(textured, RenderType.m_285907_()), List.copyOf(drawn.keySet()).subList(0, 2));
        // The box takes the config's background start and end and border start and end, in that
        // order.
        assertArrayEquals(CONFIG_COLORS, boxColors(drawn));
    }

    @Test
    void gradientWinsOverTexture() {
        registerTexture("both");
        TooltipRenderEventHandler.registerGradientTooltip("test:both", List.of(0xFFFFB7C5));
        Map<RenderType, List<MultiBufferSource.Vertex>> drawn = render(item("both"), 40, 40);
        assertFalse(drawn.containsKey(DSFontRenderTypes.getTexturedLayer(TEXTURE, Font.DisplayMode.NORMAL)));
        // With a gradient also registered, no texture is drawn and the background is transparent.
        assertEquals(0, boxColors(drawn)[0]);
    }

    @Test
    void unkeyedOrUnregisteredItemsKeepTheHostsTooltip() {
        // One item has no id and the other has an id with nothing registered for it.
        for (ItemStack stack : new ItemStack[]{item(null), item("plain")}) {
            Map<RenderType, List<MultiBufferSource.Vertex>> drawn = render(stack, 40, 40);
            // Only the box's 20 vertices, so no rings are drawn.
            assertEquals(20, drawn.get(RenderType.m_285907_()).size());
            // The host's usual background start and border start colours remain.
            assertEquals(0xF0100010, boxColors(drawn)[0]);
            assertEquals(0x505000FF, boxColors(drawn)[2]);
        }
    }

    @Test
    void tooltipNearTheRightAndBottomEdgesStaysFourPixelsInside() {
        TooltipRenderEventHandler.registerGradientTooltip("test:edge", List.of(0xFFFFB7C5));
        // At (310, 235) the box would cross the edges, so it moves to end 4 pixels inside. Its
        // right edge is 316 and its left is 282, giving a centre at 299; its bottom is 236 and its
        // top is 212, giving a centre at 224.
        assertRings(render(item("edge"), 310, 235), 320 - 4 - 17, 240 - 4 - 12);
    }
}
