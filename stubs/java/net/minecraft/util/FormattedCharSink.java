/* Stand-in for Minecraft 1.20.1: receives a text's code points one by one with their style. */
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    boolean m_6411_(int position, Style style, int codePoint);
}
