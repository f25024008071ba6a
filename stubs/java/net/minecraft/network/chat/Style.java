/* Stand-in for Minecraft 1.20.1: an immutable text style. */
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Immutable text attributes, where each with-method returns a changed copy. A null Boolean becomes
 * false here, while Minecraft's Style keeps null as unset so that the parent style's value
 * applies.
 */
public final class Style {
    public static final ResourceLocation f_131100_ = new ResourceLocation("minecraft", "default");
    public static final Style f_131099_ = new Style(null, false, false, false, false, false, f_131100_);

    @Nullable private final TextColor color;
    private final boolean bold;
    private final boolean italic;
    private final boolean underlined;
    private final boolean strikethrough;
    private final boolean obfuscated;
    private final ResourceLocation font;

    private Style(@Nullable TextColor color, boolean bold, boolean italic, boolean underlined, boolean strikethrough, boolean obfuscated, ResourceLocation font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.font = font;
    }

    @Nullable
    public TextColor m_131135_() {
        return color;
    }

    public boolean m_131154_() {
        return bold;
    }

    public boolean m_131161_() {
        return italic;
    }

    public boolean m_131168_() {
        return strikethrough;
    }

    public boolean m_131171_() {
        return underlined;
    }

    public boolean m_131176_() {
        return obfuscated;
    }

    public ResourceLocation m_131192_() {
        return font;
    }

    public Style m_131148_(@Nullable TextColor color) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, font);
    }

    public Style m_131136_(@Nullable Boolean bold) {
        return new Style(color, bold != null && bold, italic, underlined, strikethrough, obfuscated, font);
    }

    public Style m_131155_(@Nullable Boolean italic) {
        return new Style(color, bold, italic != null && italic, underlined, strikethrough, obfuscated, font);
    }

    public Style m_178522_(@Nullable Boolean strikethrough) {
        return new Style(color, bold, italic, underlined, strikethrough != null && strikethrough, obfuscated, font);
    }

    public Style m_178524_(@Nullable Boolean obfuscated) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated != null && obfuscated, font);
    }

    public Style m_131162_(@Nullable Boolean underlined) {
        return new Style(color, bold, italic, underlined != null && underlined, strikethrough, obfuscated, font);
    }

    public Style m_131150_(ResourceLocation font) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, font);
    }
}
