package icyllis.modernui;

import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;

/** A sequence as ModernUI's text engine makes them: its class is in ModernUI's package. */
public class TextLayout implements FormattedCharSequence {
    private final String text;

    public TextLayout(String text) {
        this.text = text;
    }

    /**
     * Sends all of the text to the sink in the one style f_131099_, so no part is styled
     * separately.
     */
    @Override
    public boolean m_13731_(FormattedCharSink sink) {
        return FormattedCharSequence.m_13714_(text, Style.f_131099_).m_13731_(sink);
    }
}
