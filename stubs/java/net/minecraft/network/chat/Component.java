/* Stand-in for Minecraft 1.20.1: a chat component, here its text in one style. */
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    String getString();

    Style m_7383_();

    /** The text with its style in display order; no right-to-left language is loaded here. */
    default FormattedCharSequence m_7532_() {
        return FormattedCharSequence.m_13714_(getString(), m_7383_());
    }
}
