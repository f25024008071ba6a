/*
 * Stand-in for Minecraft 1.20.1 with Forge's tooltip hooks: GUI drawing. renderTooltip posts
 * RenderTooltipEvent.Pre, places the box beside the mouse, posts RenderTooltipEvent.Color, then
 * draws the box in the event's colours and the lines in the font, and ends the batch.
 */
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;

public class GuiGraphics {
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;

    public GuiGraphics(int width, int height, MultiBufferSource.BufferSource bufferSource) {
        this.width = width;
        this.height = height;
        this.bufferSource = bufferSource;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public MultiBufferSource.BufferSource m_280091_() {
        return bufferSource;
    }

    public void renderTooltip(Font font, List<ClientTooltipComponent> components, ItemStack stack, int mouseX, int mouseY) {
        RenderTooltipEvent.Pre pre = new RenderTooltipEvent.Pre(stack, this, mouseX, mouseY, width, height, font, components);
        // Cancellation of the event is not checked here; Minecraft stops drawing the tooltip when
        // Pre is cancelled.
        MinecraftForge.EVENT_BUS.post(pre);
        int w = 0;
        int h = components.size() == 1 ? -2 : 0;
        for (ClientTooltipComponent component : components) {
            // Widths use the font passed in; Minecraft measures and draws with the font the Pre
            // event holds after it is posted.
            w = Math.max(w, component.m_142069_(font));
            h += component.m_142103_();
        }
        int x = pre.getX() + 12;
        int y = pre.getY() - 12;
        if (x + w > width) x = Math.max(pre.getX() - 12 - w, 4);
        if (y + h + 3 > height) y = height - h - 3;
        RenderTooltipEvent.Color color = new RenderTooltipEvent.Color(stack, this, x, y, font, 0xF0100010, 0x505000FF, 0x5028007F, components);
        MinecraftForge.EVENT_BUS.post(color);
        pose.m_85836_();
        pose.m_252880_(0.0F, 0.0F, 400.0F);
        fillGradient(x - 3, y - 3, x + w + 3, y + h + 3, color.getBackgroundStart(), color.getBackgroundEnd());
        fillGradient(x - 3, y - 3, x + w + 3, y - 2, color.getBorderStart(), color.getBorderStart());
        fillGradient(x - 3, y + h + 2, x + w + 3, y + h + 3, color.getBorderEnd(), color.getBorderEnd());
        fillGradient(x - 3, y - 2, x - 2, y + h + 2, color.getBorderStart(), color.getBorderEnd());
        fillGradient(x + w + 2, y - 2, x + w + 3, y + h + 2, color.getBorderStart(), color.getBorderEnd());
        int lineY = y;
        // Only text is drawn; Minecraft follows the text with a pass that draws each component's
        // image.
        for (int i = 0; i < components.size(); i++) {
            components.get(i).m_142440_(font, x, lineY, pose.m_85850_().m_252922_(), bufferSource);
            lineY += components.get(i).m_142103_() + (i == 0 ? 2 : 0);
        }
        bufferSource.m_109911_();
        pose.m_85849_();
    }

    private void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_285907_());
        vertex(buffer, matrix, x0, y0, top);
        vertex(buffer, matrix, x0, y1, bottom);
        vertex(buffer, matrix, x1, y1, bottom);
        vertex(buffer, matrix, x1, y0, top);
    }

    private static void vertex(VertexConsumer buffer, Matrix4f matrix, float x, float y, int color) {
        buffer.m_252986_(matrix, x, y, 0.0F).m_85950_((color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F, (color >>> 24) / 255.0F).m_5752_();
    }
}
