/* Stand-in for Minecraft 1.20.1: a styled text that hands its code points to a sink until the sink stops. */
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean m_13731_(FormattedCharSink sink);

    static FormattedCharSequence m_13714_(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
                // A lone surrogate is passed on as it is here; Minecraft sends U+FFFD in its
                // place.
                if (!sink.m_6411_(i, style, text.codePointAt(i))) return false;
            }
            return true;
        };
    }
}
