package com.core.dream_sakura.api.tooltip;

import com.core.dream_sakura.client.render.font.DSFontRenderTypes;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderTooltipEvent;

import org.joml.Matrix4f;

/**
 * Texture halo tooltips: other mods register a background texture and tooltip colours for an item
 * id; TooltipRenderEventHandler uses them for items that have no gradient registered.
 */
public class DreamSakuraTooltipAPI {
    /**
     * One config per item id. The id is matched as the exact string, and a second registration
     * replaces the first.
     */
    private static final Map<String, DreamSakuraTextureConfig> CONFIGS = new HashMap<>();

    /** Registers the config for an item id such as "modid:item"; a later one replaces it. */
    public static void registerTextureTooltip(String itemId, DreamSakuraTextureConfig config) {
        CONFIGS.put(itemId, config);
    }

    /**
     * Null when nothing was registered for the id.
     */
    @Nullable
    public static DreamSakuraTextureConfig getConfig(String itemId) {
        return CONFIGS.get(itemId);
    }

    /**
     * Draws the config's texture over the lines' area from the event's position, with 8 pixels of
     * padding on each side, before the tooltip box is drawn over it.
     */
    public static void renderHaloTooltipBackground(RenderTooltipEvent.Pre event, DreamSakuraTextureConfig config) {
        // Width is the widest line and height is the sum of line heights. For example, one line
        // "abc" of 18 by 8 drawn from (40, 40) gives a quad from (40, 40) to (74, 64). With no
        // lines the quad is just the 16-pixel padding square.
        int width = 0;
        int height = 0;
        for (ClientTooltipComponent component : event.getComponents()) {
            width = Math.max(width, component.m_142069_(event.getFont()));
            height += component.m_142103_();
        }
        float x0 = event.getX();
        float y0 = event.getY();
        float x1 = x0 + width + 16;
        float y1 = y0 + height + 16;

        PoseStack poseStack = event.getGraphics().m_280168_();
        poseStack.m_85836_();
        // The 400 on z is the depth TooltipTest checks the halo's vertices at.
        poseStack.m_252880_(0, 0, 400);
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        VertexConsumer vc = event.getGraphics().m_280091_().m_6299_(DSFontRenderTypes.getTexturedLayer(config.texture, Font.DisplayMode.NORMAL));
        int fullLight = 0x00F000F0;
        // The corners go top-left, bottom-left, bottom-right, top-right, with uv running 0 to 1,
        // so the whole texture is stretched once over the box. Reordering the corners without
        // their uvs mirrors it.
        vc.m_252986_(matrix, x0, y0, 0).m_85950_(1f, 1f, 1f, 1f).m_7421_(0, 0).m_86008_(0).m_85969_(fullLight).m_5601_(0, 0, 1).m_5752_();
        vc.m_252986_(matrix, x0, y1, 0).m_85950_(1f, 1f, 1f, 1f).m_7421_(0, 1).m_86008_(0).m_85969_(fullLight).m_5601_(0, 0, 1).m_5752_();
        vc.m_252986_(matrix, x1, y1, 0).m_85950_(1f, 1f, 1f, 1f).m_7421_(1, 1).m_86008_(0).m_85969_(fullLight).m_5601_(0, 0, 1).m_5752_();
        vc.m_252986_(matrix, x1, y0, 0).m_85950_(1f, 1f, 1f, 1f).m_7421_(1, 0).m_86008_(0).m_85969_(fullLight).m_5601_(0, 0, 1).m_5752_();
        poseStack.m_85849_();
    }

    /**
     * Sets all four box colours from the config. Each is ARGB, so an alpha of 0 makes that part
     * invisible.
     */
    public static void setHaloTooltipColor(RenderTooltipEvent.Color event, DreamSakuraTextureConfig config) {
        event.setBackgroundStart(config.backgroundStart);
        event.setBackgroundEnd(config.backgroundEnd);
        event.setBorderStart(config.borderStart);
        event.setBorderEnd(config.borderEnd);
    }

    /**
     * A background texture and the tooltip box's colours (ARGB).
     */
    public static class DreamSakuraTextureConfig {
        /**
         * Drawn through DSFontRenderTypes.getTexturedLayer, which makes one render type per
         * texture.
         */
        public final ResourceLocation texture;
        public final int backgroundStart;
        public final int backgroundEnd;
        public final int borderStart;
        public final int borderEnd;

        public DreamSakuraTextureConfig(ResourceLocation texture, int backgroundStart, int backgroundEnd, int borderStart, int borderEnd) {
            this.texture = texture;
            this.backgroundStart = backgroundStart;
            this.backgroundEnd = backgroundEnd;
            this.borderStart = borderStart;
            this.borderEnd = borderEnd;
        }
    }
}
