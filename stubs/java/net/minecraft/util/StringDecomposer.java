/* Stand-in for Minecraft 1.20.1: hands a string's code points to a sink, reading § formatting codes into the style. */
package net.minecraft.util;

import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

public class StringDecomposer {
    private static final String COLOR_CODES = "0123456789abcdef";
    private static final int[] COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

    public static boolean m_14346_(String text, Style base, FormattedCharSink sink) {
        Style style = base;
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            if (text.charAt(i) == '§') {
                if (i + 1 == text.length()) break;
                char code = Character.toLowerCase(text.charAt(++i));
                int color = COLOR_CODES.indexOf(code);
                style = switch (code) {
                    case 'k' -> style.m_178524_(true);
                    case 'l' -> style.m_131136_(true);
                    case 'm' -> style.m_178522_(true);
                    case 'n' -> style.m_131162_(true);
                    case 'o' -> style.m_131155_(true);
                    case 'r' -> base;
                    // A colour code keeps bold, italic and the other decorations here, while
                    // Minecraft's legacy formatting clears them when it sets the colour.
                    default -> color >= 0 ? style.m_131148_(TextColor.m_131266_(COLORS[color])) : style;
                };
                continue;
            }
            if (!sink.m_6411_(i, style, text.codePointAt(i))) return false;
        }
        return true;
    }
}
