/*
 * Draws animated ring backgrounds behind item tooltips on the client, keyed by the item's registry
 * name. Both Forge tooltip handlers turn the hovered stack into its registry-name string and check
 * the local gradient map first. They fall back to DreamSakuraTooltipAPI's texture config only when
 * no gradient is registered for that id. For a gradient item, the Color handler zeroes the default
 * frame colors, while the Pre handler measures the components, keeps the box on screen and draws
 * two counter-rotating rings around its center. Registration only fills the shared static map,
 * which both handlers read on every tooltip render.
 */
package com.core.dream_sakura.integration;

import com.core.dream_sakura.api.tooltip.DreamSakuraTooltipAPI;
import com.core.dream_sakura.client.ui.GradientConfig;
import com.core.dream_sakura.client.ui.RoundedRectRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tooltip 渲染事件处理
 */
@Mod.EventBusSubscriber(modid = "dream_sakura", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class TooltipRenderEventHandler {

    /**
     * Keys are ResourceLocation strings in namespace:path form, matching what both handlers build.
     * The map is a plain HashMap, so registering the same id again replaces the earlier entry.
     */
    private static final Map<String, GradientTooltipConfig> GRADIENT_TOOLTIP_CONFIGS = new HashMap<>();

    @SubscribeEvent
    public static void onRenderTooltipPre(RenderTooltipEvent.Pre event) {
        // 使用 ItemStack 的实例方法获取物品
        Item item = event.getItemStack().m_41720_();
        ResourceLocation itemRegistryName = ForgeRegistries.ITEMS.getKey(item);
        // An item with no registry key gets neither a gradient nor a texture background.
        if (itemRegistryName == null) return;

        String itemId = itemRegistryName.toString();
        GradientTooltipConfig gradientConfig = GRADIENT_TOOLTIP_CONFIGS.get(itemId);

        // The gradient map wins, so an id registered in both places never reaches
        // DreamSakuraTooltipAPI here or in the Color handler.
        if (gradientConfig != null) {
            renderGradientTooltipBackground(event, gradientConfig);
        } else {
            DreamSakuraTooltipAPI.DreamSakuraTextureConfig config = DreamSakuraTooltipAPI.getConfig(itemId);
            if (config != null) DreamSakuraTooltipAPI.renderHaloTooltipBackground(event, config);
        }
    }

    @SubscribeEvent
    public static void onRenderTooltipColor(RenderTooltipEvent.Color event) {
        // 使用 ItemStack 的实例方法获取物品
        Item item = event.getItemStack().m_41720_();
        ResourceLocation itemRegistryName = ForgeRegistries.ITEMS.getKey(item);
        if (itemRegistryName == null) return;

        String itemId = itemRegistryName.toString();
        GradientTooltipConfig gradientConfig = GRADIENT_TOOLTIP_CONFIGS.get(itemId);

        if (gradientConfig != null) {
            // Zero ARGB has zero alpha, so the default background and border are drawn fully
            // transparent and only the rings from the Pre handler remain visible.
            event.setBackgroundStart(0);
            event.setBackgroundEnd(0);
            event.setBorderStart(0);
            event.setBorderEnd(0);
        } else {
            DreamSakuraTooltipAPI.DreamSakuraTextureConfig config = DreamSakuraTooltipAPI.getConfig(itemId);
            if (config != null) DreamSakuraTooltipAPI.setHaloTooltipColor(event, config);
        }
    }

    /**
     * 渲染光环背景，不包含文字绘制逻辑
     */
    private static void renderGradientTooltipBackground(RenderTooltipEvent.Pre event, GradientTooltipConfig config) {
        int tooltipWidth = 0;
        // A lone component starts at -2 so its box is two pixels shorter. For example, a single
        // line of height 10 gives 8, and padding then makes it 24.
        int tooltipHeight = (event.getComponents().size() == 1) ? -2 : 0;

        for (ClientTooltipComponent component : event.getComponents()) {
            tooltipWidth = Math.max(tooltipWidth, component.m_142069_(event.getFont()));
            tooltipHeight += component.m_142103_();
        }

        int padding = 8;
        // The width and height each gain 8 on both sides. For example, a widest line of 100 gives
        // a 116-pixel box.
        tooltipWidth += padding * 2;
        tooltipHeight += padding * 2;

        int x = event.getX();
        int y = event.getY();

        // The right and bottom clamps run before the minimum of 4. A box wider than the screen
        // therefore ends up at x = 4 rather than off the left edge. For example, on a 320-wide
        // screen a 116-wide box at x 250 moves to 320 - 116 - 4 = 200.
        if (x + tooltipWidth > event.getScreenWidth()) x = event.getScreenWidth() - tooltipWidth - 4;
        if (y + tooltipHeight > event.getScreenHeight()) y = event.getScreenHeight() - tooltipHeight - 4;
        if (x < 4) x = 4;
        if (y < 4) y = 4;

        PoseStack poseStack = event.getGraphics().m_280168_();
        poseStack.m_85836_();
        // The z offset of 400 lasts until the matching m_85849_ call at the end, so every ring is
        // drawn at that depth.
        poseStack.m_252880_(0, 0, 400);

        // Both rings are centered on the clamped box. For a 116 by 24 box at (200, 10), this gives
        // (258, 22).
        float centerX = x + tooltipWidth / 2.0f;
        float centerY = y + tooltipHeight / 2.0f;

        // --- 渲染光环效果 ---
        long currentTime = System.currentTimeMillis();
        // One full turn every 8000 ms divided by the registered speed, e.g. 2000 ms into a cycle at
        // speed 1 gives 90 degrees.
        float rotationAngle = (float) (currentTime * (double) config.gradientConfig.speed % 8000 / 8000.0 * 360.0);
        // The colors come from the list passed at registration and are handed unchanged to every
        // ring call.
        List<Integer> colors = config.gradientConfig.colors;

        // The outer ring spans half the larger side plus 25 to 30; the inner ring spans plus 13 to
        // 18 and turns the opposite way at 0.7 speed. Each ring is drawn twice in the registered
        // colors, once with false and once with true as the glow flag.
        RoundedRectRenderer.renderRing(event.getGraphics(), centerX, centerY,
                Math.max(tooltipWidth, tooltipHeight) / 2.0f + 30,
                Math.max(tooltipWidth, tooltipHeight) / 2.0f + 25, 0.9f, rotationAngle, 64, false, colors);
        // With the 116 by 24 example, half the larger side is 58. The outer ring then spans radii
        // 83 to 88 and the inner ring spans 71 to 76.
        RoundedRectRenderer.renderRing(event.getGraphics(), centerX, centerY,
                Math.max(tooltipWidth, tooltipHeight) / 2.0f + 18,
                Math.max(tooltipWidth, tooltipHeight) / 2.0f + 13, 0.9f, -rotationAngle * 0.7f, 64, false, colors);

        RoundedRectRenderer.renderRing(event.getGraphics(), centerX, centerY,
                Math.max(tooltipWidth, tooltipHeight) / 2.0f + 30,
                Math.max(tooltipWidth, tooltipHeight) / 2.0f + 25, 0.9f, rotationAngle, 64, true, colors);
        RoundedRectRenderer.renderRing(event.getGraphics(), centerX, centerY,
                Math.max(tooltipWidth, tooltipHeight) / 2.0f + 18,
                Math.max(tooltipWidth, tooltipHeight) / 2.0f + 13, 0.9f, -rotationAngle * 0.7f, 64, true, colors);

        // This pairs with m_85836_ above, so the z offset does not leak into later tooltip
        // drawing.
        poseStack.m_85849_();

    }

    /**
     * Stores only the mapping. The speed and colors go into a BORDER_CIRCULAR GradientConfig that
     * the rings are drawn with, while cornerRadius and borderWidth are kept but are not read by the
     * background renderer.
     */
    public static void registerGradientTooltip(String itemId, List<Integer> gradientColors, float speed, float cornerRadius, float borderWidth) {
        GradientConfig gradientConfig = new GradientConfig(gradientColors, speed, GradientConfig.GradientType.BORDER_CIRCULAR, true);
        GRADIENT_TOOLTIP_CONFIGS.put(itemId, new GradientTooltipConfig(gradientConfig, cornerRadius, borderWidth));
    }

    public static void registerGradientTooltip(String itemId, List<Integer> gradientColors) {
        // The defaults are speed 2, which gives one full turn every 4000 ms, corner radius 8 and
        // border width 2.
        registerGradientTooltip(itemId, gradientColors, 2.0f, 8.0f, 2.0f);
    }

    /**
     * Holds one registration: the GradientConfig the rings read, plus the two extra values passed
     * to registerGradientTooltip.
     */
    private static class GradientTooltipConfig {
        final GradientConfig gradientConfig;
        final float cornerRadius;
        final float borderWidth;

        GradientTooltipConfig(GradientConfig gradientConfig, float cornerRadius, float borderWidth) {
            this.gradientConfig = gradientConfig;
            this.cornerRadius = cornerRadius;
            this.borderWidth = borderWidth;
        }
    }
}
