/* Stand-in for Minecraft 1.20.1: one tooltip line. */
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

/**
 * Lacks Minecraft's image hook, so tooltip lines here can only draw text.
 */
public interface ClientTooltipComponent {
    int m_142103_();

    int m_142069_(Font font);

    default void m_142440_(Font font, int x, int y, Matrix4f matrix, MultiBufferSource.BufferSource buffer) {
    }

    /** A line of text, drawn white with a shadow at full light. */
    static ClientTooltipComponent m_169948_(FormattedCharSequence text) {
        return new ClientTooltipComponent() {
            @Override
            public int m_142103_() {
                return 10;
            }

            @Override
            public int m_142069_(Font font) {
                return font.m_92724_(text);
            }

            @Override
            public void m_142440_(Font font, int x, int y, Matrix4f matrix, MultiBufferSource.BufferSource buffer) {
                font.m_272191_(text, x, y, -1, true, matrix, buffer, Font.DisplayMode.NORMAL, 0, 0x00F000F0);
            }
        };
    }
}
