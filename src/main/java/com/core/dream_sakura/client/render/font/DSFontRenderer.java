package com.core.dream_sakura.client.render.font;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.font.GlyphInfo;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EmptyGlyph;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringDecomposer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public class DSFontRenderer extends Font {
    /**
     * States of the renderFont loop. NORMAL draws characters with their style color, and
     * AFTER_MARKER holds back a marker whose style is kept in markerStyle. The effect states
     * CIORAST, CJIANGQIU, MIKU_SUPREME and MEGA_EFFECT restyle each character until a marker ends
     * the run, and the two AFTER_*_ACTIVATOR states swallow the activator that follows a marker.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_AFTER_MARKER = 1;
    private static final int STATE_AFTER_MARKER_EXIT = 2;
    private static final int STATE_CIORAST = 3;
    private static final int STATE_CJIANGQIU = 4;
    private static final int STATE_AFTER_CJIANGQIU_ACTIVATOR = 5;
    private static final int STATE_MIKU_SUPREME = 6;
    private static final int STATE_MEGA_EFFECT = 7;
    private static final int STATE_AFTER_MEGA_ACTIVATOR = 8;

    /**
     * Effect ids carried in the int color parameter instead of an ARGB value. renderChar, when
     * isSpecial is set, and DSStringRenderOutput.calcColor, always, compare against them, so any
     * int equal to 3, 4, 5 or 6 is treated as that effect.
     */
    private static final int CIORAST_COLOR = 3;
    private static final int CJIANGQIU_COLOR = 4;
    private static final int MIKU_SUPREME_COLOR = 5;
    private static final int MEGA_COLOR = 6;

    /**
     * A marker directly followed by the quote, END_FINALE_ACTIVATOR, MIKU_ACTIVATOR or
     * MEGA_ACTIVATOR opens an effect run, and a later marker closes it; markers and activators are
     * not drawn as text.
     */
    private static final char SPECIAL_MARKER = 'ˇ';
    private static final char END_FINALE_ACTIVATOR = '⋅';
    private static final char MIKU_ACTIVATOR = 'ⁱ';
    private static final char MEGA_ACTIVATOR = 'ˉ';

    /**
     * Textures for the quads queued by renderCatPawParticles and renderMegaSweepTexture; both map
     * the whole texture, with u and v running from 0 to 1.
     */
    private static final ResourceLocation CAT_PAW_TEXTURE = new ResourceLocation("dream_sakura", "textures/font/cat_paw.png");
    private static final ResourceLocation MEGA_SWEEP_TEXTURE = new ResourceLocation("dream_sakura", "textures/font/mega32k.png");

    /**
     * Shape shared by the three public draw entry points, so renderWithFastPath can run a
     * caller-chosen renderFont call after its checks; the int result is what the entry point
     * returns.
     */
    @FunctionalInterface
    private interface RenderFunction {
        int render(FormattedCharSequence seq, float x, float y, int rgb, boolean dropShadow,
                   Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLightCoords);
    }

    /**
     * Both arguments go to Font unchanged; this class adds no instance fields of its own.
     */
    public DSFontRenderer(Function<ResourceLocation, FontSet> fonts, boolean filterFishyGlyphs) {
        super(fonts, filterFishyGlyphs);
    }

    /**
     * Walks the current thread's stack and returns true at the first frame matching one of three
     * class-and-method substring pairs; substring matching means any class whose name merely
     * contains Screen, with a method containing renderTooltip, also counts. Capturing a full stack
     * trace on every call is much costlier than checking a flag. Returns false when no frame
     * matches.
     */
    public static boolean isRenderingTooltip() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stack) {
            String className = element.getClassName();
            String methodName = element.getMethodName();

            if (className.contains("GuiGraphics") && (methodName.contains("renderTooltip") || methodName.contains("m_280615"))) {
                return true;
            }

            if (className.contains("Screen") && methodName.contains("renderTooltip")) {
                return true;
            }

            if (className.contains("ForgeHooksClient") && methodName.contains("onRenderTooltip")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entry for FormattedCharSequence text; the custom path passes m_92718_() to renderFont as its
     * bidirectional flag.
     */
    @Override
    public int m_272191_(@NotNull FormattedCharSequence formattedCharSequence, float x, float y, int rgb, boolean dropShadow, @NotNull Matrix4f matrix4f, @NotNull MultiBufferSource multiBufferSource, @NotNull DisplayMode mode, int backgroundColor, int packedLightCoords) {
        return renderWithFastPath(formattedCharSequence, x, y, rgb, dropShadow, matrix4f, multiBufferSource, mode, backgroundColor, packedLightCoords,
                (seq, x2, y2, rgb2, shadow, matrix, buffers, mode2, backgroundColor2, packedLightCoords2) ->
                        renderFont(seq, x2, y2, rgb2, shadow, matrix, buffers, mode2, backgroundColor2, packedLightCoords2, m_92718_()));
    }

    /**
     * String entry point: the text is wrapped as a sequence that StringDecomposer.m_14346_ feeds
     * with Style.f_131099_ as its base style, and the caller's bidirectional flag is forwarded to
     * renderFont.
     */
    public int m_272078_(@NotNull String text, float x, float y, int rgb, boolean dropShadow, @NotNull Matrix4f matrix4f, @NotNull MultiBufferSource source, @NotNull DisplayMode mode, int backgroundColor, int packedLightCoords, boolean bidirectional) {
        return renderWithFastPath(sink -> StringDecomposer.m_14346_(text, Style.f_131099_, sink), x, y, rgb, dropShadow, matrix4f, source, mode, backgroundColor, packedLightCoords,
                (seq, x2, y2, rgb2, shadow, matrix, buffers, mode2, backgroundColor2, packedLightCoords2) ->
                        renderFont(seq, x2, y2, rgb2, shadow, matrix, buffers, mode2, backgroundColor2, packedLightCoords2, bidirectional));
    }

    /**
     * Component entry point: the component becomes a sequence through m_7532_() and is then
     * handled like the sequence overload.
     */
    @Override
    public int m_272077_(@NotNull Component component, float x, float y, int rgb, boolean dropShadow, @NotNull Matrix4f matrix4f, @NotNull MultiBufferSource source, @NotNull DisplayMode mode, int backgroundColor, int packedLightCoords) {
        return renderWithFastPath(component.m_7532_(), x, y, rgb, dropShadow, matrix4f, source, mode, backgroundColor, packedLightCoords,
                (seq, x2, y2, rgb2, shadow, matrix, buffers, mode2, backgroundColor2, packedLightCoords2) ->
                        renderFont(seq, x2, y2, rgb2, shadow, matrix, buffers, mode2, backgroundColor2, packedLightCoords2, m_92718_()));
    }

    // Falls back to vanilla rendering unless the text contains the special marker.
    private int renderWithFastPath(FormattedCharSequence seq, float x, float y, int rgb, boolean dropShadow, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLightCoords, RenderFunction customRender) {
        // The ModernUICompatibility check runs before the marker scan, so when it returns true
        // even marked text goes to the inherited renderer and no effect is drawn.
        if (ModernUICompatibility.shouldUseModernUIRendering(seq)) {
            return super.m_272191_(seq, x, y, rgb, dropShadow, matrix, buffers, mode, backgroundColor, packedLightCoords);
        }
        // A one-element array lets the lambda set the flag, because locals captured by a lambda
        // must be effectively final.
        boolean[] hasSpecial = {false};
        seq.m_13731_((idx, style, cp) -> {
            // Scanning stops at the first marker, so text without it costs one pass and is drawn
            // by the vanilla renderer unchanged.
            if (cp == SPECIAL_MARKER) {
                hasSpecial[0] = true;
                return false;
            }
            return true;
        });
        if (!hasSpecial[0]) {
            return super.m_272191_(seq, x, y, rgb, dropShadow, matrix, buffers, mode, backgroundColor, packedLightCoords);
        }
        return customRender.render(seq, x, y, rgb, dropShadow, matrix, buffers, mode, backgroundColor, packedLightCoords);
    }

    /**
     * Holds the code unit and style of one character, so renderFont can index the sequence and
     * peek at the next character, which a streaming sink cannot do.
     */
    private static class CharInfo {
        final char ch;
        final Style style;

        CharInfo(char ch, Style style) {
            this.ch = ch;
            this.style = style;
        }
    }

    /**
     * Stops the sink after its first call and returns that code point cast to char; an empty
     * sequence leaves the default space. Callers use it to look up one baked glyph for a
     * single-character sequence.
     */
    private static char firstChar(FormattedCharSequence seq) {
        char[] first = {' '};
        seq.m_13731_((pos, style, codePoint) -> {
            first[0] = (char) codePoint;
            return false;
        });
        return first[0];
    }

    /**
     * Returns the pen x after the last drawn character, truncated to int. The sequence is copied
     * into a list first. The state machine then draws each character at currentX and advances it.
     * The sweep and tearing layers come last because they need the final width or the whole
     * cleaned text.
     */
    public int renderFont(FormattedCharSequence seq, float x, float y, int baseRgb, boolean dropShadow, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLightCoords, boolean bidirectional) {
        List<CharInfo> chars = new ArrayList<>();

        StringBuilder textBuilder = new StringBuilder();

        seq.m_13731_((index, pieceStyle, codePoint) -> {
            chars.add(new CharInfo((char) codePoint, pieceStyle));
            textBuilder.append((char) codePoint);
            return true;
        });

        int state = STATE_NORMAL;
        Style markerStyle = null;
        float currentX = x;
        // One time value for the whole call keeps the CIORAST wobble, the CJIANGQIU run and the
        // sweep in phase; renderChar and calcColor take their own values from Util.m_137550_().
        long time = Util.m_137550_();
        // Counts drawn characters only, since markers and activators never advance it. It is the
        // phase offset of every per-character animation and part of each particle seed.
        int charIndex = 0;

        // −1 stands for not yet set.
        float mikuStartX = -1;
        float mikuEndX = -1;

        String fullText = textBuilder.toString();

        // Removes each marker-plus-activator pair, then any leftover marker, so the tearing check
        // compares plain text: "ˇ'abcˇ" becomes "abc". An activator that does not directly follow
        // a marker stays in the text.
        String cleanText = fullText.replace("ˇ'", "").replace("ˇ⋅", "").replace("ˇⁱ", "").replace("ˇˉ", "").replace(String.valueOf(SPECIAL_MARKER), "");
        // Text qualifies when it holds both "——" and "・", or both corner brackets; only then is
        // nameTick read and tearing considered.
        boolean isDreamFinaleName = cleanText.contains("——") && cleanText.contains("・") ||
                cleanText.contains("「") && cleanText.contains("」");

        int nameTick = 0;
        if (isDreamFinaleName) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null) {
                // nameTick is f_91073_.m_46467_() reduced modulo 1132, a repeating cycle that
                // shouldTriggerTearing compares against fixed windows; it stays 0 when f_91073_ is
                // null.
                nameTick = (int) (mc.f_91073_.m_46467_() % 1132);
            }
        }

        // State machine over the marker sequences that switch between effect modes.
        for (int i = 0; i < chars.size(); i++) {
            CharInfo info = chars.get(i);
            char ch = info.ch;
            Style style = info.style;

            // Defaults for a plain character: drawn once at the pen with no offset. Branches that
            // draw the character themselves, or swallow it, clear shouldRender so the shared draw
            // step at the end of the loop body is skipped.
            boolean shouldRender = true;
            Style outStyle = style;
            int color = baseRgb;
            float dx = 0;
            float dy = 0;
            boolean isSpecial = false;

            // After the look-ahead enters AFTER_MARKER, the current character is the quote, which
            // switches to CIORAST. The other branches draw the held marker literally with
            // markerStyle before moving on, so a marker that opens no run is not lost.
            if (state == STATE_AFTER_MARKER || state == STATE_AFTER_MARKER_EXIT) {
                if (ch == '\'') {
                    state = STATE_CIORAST;
                    shouldRender = false;
                } else if (ch == SPECIAL_MARKER) {
                    if (state == STATE_AFTER_MARKER) {
                        renderChar(SPECIAL_MARKER, markerStyle, currentX, y, baseRgb, dropShadow, matrix, buffers, mode, backgroundColor, packedLightCoords, charIndex, false);
                        currentX += m_92895_(String.valueOf(SPECIAL_MARKER));
                        charIndex++;
                        shouldRender = false;
                    } else {
                        state = STATE_AFTER_MARKER;
                        markerStyle = style;
                        shouldRender = false;
                    }
                } else {
                    if (state == STATE_AFTER_MARKER) {
                        renderChar(SPECIAL_MARKER, markerStyle, currentX, y, baseRgb, dropShadow, matrix, buffers, mode, backgroundColor, packedLightCoords, charIndex, false);
                        currentX += m_92895_(String.valueOf(SPECIAL_MARKER));
                        charIndex++;
                    }
                    color = style.m_131135_() != null ? style.m_131135_().m_131265_() | 0xFF000000 : baseRgb;
                    renderChar(ch, style, currentX, y, color, dropShadow, matrix, buffers, mode, backgroundColor, packedLightCoords, charIndex, false);
                    currentX += m_92895_(String.valueOf(ch));
                    charIndex++;
                    state = STATE_NORMAL;
                    shouldRender = false;
                }
            } else if (state == STATE_CJIANGQIU) {
                // CJIANGQIU characters are drawn here rather than through renderChar, using the
                // time sampled for this call; a marker closes the run without being drawn.
                if (ch == SPECIAL_MARKER) {
                    state = STATE_NORMAL;
                    shouldRender = false;
                } else {
                    isSpecial = true;
                    color = CJIANGQIU_COLOR;
                    outStyle = style.m_131148_(null).m_131150_(Style.f_131100_);
                    FormattedCharSequence charSeq = FormattedCharSequence.m_13714_(String.valueOf(ch), outStyle);
                    renderEndFinaleEffect(charSeq, currentX, y, color, dropShadow, matrix, buffers, mode, backgroundColor, packedLightCoords, charIndex, time);
                    currentX += m_92895_(String.valueOf(ch));
                    // Each CJIANGQIU character advances 0.5 units less than its m_92895_ value, so
                    // a measured 6 gives a step of 5.5 and the run sits tighter than normal text.
                    if (isSpecial && color == CJIANGQIU_COLOR) currentX -= 0.5f;
                    charIndex++;
                    shouldRender = false;
                }
            } else if (state == STATE_CIORAST) {
                if (ch == SPECIAL_MARKER) {
                    state = STATE_NORMAL;
                    shouldRender = false;
                } else {
                    isSpecial = true;
                    color = CIORAST_COLOR;
                    // CIORAST wobble: dx swings within ±0.5 and dy within ±0.6, with different
                    // speeds and index phases per axis so neighbours move out of step. The offsets
                    // move only where the glyph is drawn, never the pen.
                    dx = (float) Math.sin(time * 0.0012 + charIndex * 0.4) * 0.5f;
                    dy = (float) Math.cos(time * 0.0015 + charIndex * 0.3) * 0.6f;
                    outStyle = style.m_131148_(null).m_131162_(false);
                }
            } else {
                // The marker test comes before the per-state tests below, so inside a MIKU or MEGA
                // run a marker is handled here: it ends the run, or starts a new one if an
                // activator follows.
                if (ch == SPECIAL_MARKER) {
                    // A lone marker only looks one character ahead; the activator itself is
                    // consumed on the next pass.
                    if (i + 1 < chars.size() && chars.get(i + 1).ch == '\'') {
                        state = STATE_AFTER_MARKER;
                        markerStyle = style;
                        shouldRender = false;
                    } else if (i + 1 < chars.size() && chars.get(i + 1).ch == END_FINALE_ACTIVATOR) {
                        state = STATE_AFTER_CJIANGQIU_ACTIVATOR;
                        shouldRender = false;
                    } else if (i + 1 < chars.size() && chars.get(i + 1).ch == MIKU_ACTIVATOR) {
                        state = STATE_MIKU_SUPREME;
                        shouldRender = false;
                    } else if (i + 1 < chars.size() && chars.get(i + 1).ch == MEGA_ACTIVATOR) {
                        state = STATE_AFTER_MEGA_ACTIVATOR;
                        shouldRender = false;
                    } else {
                        // A marker followed by anything else, or standing last, is dropped and the
                        // loop returns to NORMAL.
                        state = STATE_NORMAL;
                        shouldRender = false;
                    }
                } else if (state == STATE_AFTER_CJIANGQIU_ACTIVATOR) {
                    // Swallows the activator seen by the look-ahead; the CJIANGQIU run begins with
                    // the next character.
                    if (ch == END_FINALE_ACTIVATOR) {
                        state = STATE_CJIANGQIU;
                        shouldRender = false;
                    } else {
                        state = STATE_NORMAL;
                        shouldRender = true;
                    }
                } else if (state == STATE_MIKU_SUPREME) {
                    if (ch == SPECIAL_MARKER) {
                        mikuEndX = currentX;
                        state = STATE_NORMAL;
                        shouldRender = false;
                    } else if (ch == MIKU_ACTIVATOR) {
                        // Every MIKU_ACTIVATOR inside the run is dropped, both the one right after
                        // the marker and any later ones.
                        shouldRender = false;
                    } else {
                        // mikuStartX keeps the pen x of the first drawn MIKU character.
                        if (mikuStartX < 0) {
                            mikuStartX = currentX;
                        }
                        isSpecial = true;
                        color = MIKU_SUPREME_COLOR;
                        outStyle = style.m_131148_(null).m_131150_(Style.f_131100_);
                    }
                } else if (state == STATE_AFTER_MEGA_ACTIVATOR) {
                    // Consumes MEGA_ACTIVATOR itself; the effect run begins with the next character.
                    state = STATE_MEGA_EFFECT;
                    shouldRender = false;
                } else if (state == STATE_MEGA_EFFECT) {
                    if (ch == SPECIAL_MARKER) {
                        state = STATE_NORMAL;
                        shouldRender = false;
                    } else {
                        // MEGA characters go through the shared draw step; the sweep texture over
                        // the line is added after the loop.
                        isSpecial = true;
                        color = MEGA_COLOR;
                        outStyle = style.m_131148_(null).m_131150_(Style.f_131100_);
                    }
                } else {
                    // Plain character: the style's color with alpha forced to 0xFF, or baseRgb
                    // when the style has none; the same rule colors the character that follows a
                    // held marker.
                    color = style.m_131135_() != null ? style.m_131135_().m_131265_() | 0xFF000000 : baseRgb;
                }
            }

            // Shared draw step for NORMAL characters and the CIORAST, MIKU and MEGA runs;
            // renderChar chooses the effect from color and isSpecial.
            if (shouldRender) {
                renderChar(ch, outStyle, currentX + dx, y + dy, color, dropShadow, matrix, buffers, mode, backgroundColor, packedLightCoords, charIndex, isSpecial);
                currentX += m_92895_(String.valueOf(ch));
                if (isSpecial && color == CJIANGQIU_COLOR) currentX -= 0.5f;
                charIndex++;
            }
        }

        // A marker still held when the text ends is drawn literally, so no visible character
        // disappears.
        if (state == STATE_AFTER_MARKER) {
            renderChar(SPECIAL_MARKER, markerStyle, currentX, y, baseRgb, dropShadow, matrix, buffers, mode, backgroundColor, packedLightCoords, charIndex, false);
            currentX += m_92895_(String.valueOf(SPECIAL_MARKER));
        }

        // The sweep runs whenever the raw text holds a marker directly followed by MEGA_ACTIVATOR.
        // It spans from x to the final pen, which covers the whole line, not just the MEGA run.
        if (fullText.contains("ˇˉ")) {
            renderMegaSweepTexture(x, y, currentX - x, matrix, buffers, mode, backgroundColor, time);
        }

        // Tearing needs both a qualifying name and a nameTick inside one of its windows; it is
        // drawn from the start x over the text already drawn, using cleanText.
        if (isDreamFinaleName && shouldTriggerTearing(cleanText, nameTick)) {
            renderTearingEffect(cleanText, x, y, matrix, buffers, mode, backgroundColor, packedLightCoords, time);
        }

        return (int) currentX;
    }

    /**
     * Dispatches one character. An effect id with isSpecial set selects the CJIANGQIU, MIKU, MEGA
     * or CIORAST renderer, each given a fresh time value. Everything else, including effect ids
     * with isSpecial false, goes as a one-character sequence to the inherited m_272085_ with color
     * unchanged.
     */
    private void renderChar(char ch, Style style, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLightCoords, int index, boolean isSpecial) {
        if (isSpecial && (color == CIORAST_COLOR || color == CJIANGQIU_COLOR || color == MIKU_SUPREME_COLOR || color == MEGA_COLOR)) {
            FormattedCharSequence seq = FormattedCharSequence.m_13714_(String.valueOf(ch), style);
            if (color == CJIANGQIU_COLOR) {
                renderEndFinaleEffect(seq, x, y, color, dropShadow, matrix, buffers, mode, backgroundColor, packedLightCoords, index, Util.m_137550_());
            } else if (color == MIKU_SUPREME_COLOR) {
                renderMikuDecoratedChar(ch, style, x, y, color, dropShadow, matrix, buffers, mode, backgroundColor, packedLightCoords, index, Util.m_137550_());
            } else if (color == MEGA_COLOR) {
                renderMegaDecoratedChar(ch, style, x, y, color, dropShadow, matrix, buffers, mode, backgroundColor, packedLightCoords, index, Util.m_137550_());
            } else {
                long time = Util.m_137550_();
                // For the CIORAST glow, hue below 0.3 maps mixedHue into 0.95 to about 0.97, and
                // any higher hue maps it into 0.75 to about 0.92, so the glow stays in two narrow
                // bands. For example, hue 0.5 gives 0.75 + 0.2 × 0.243 ≈ 0.799.
                float hue = (time * 0.0008f + index * 0.08f) % 1.0f;
                float mixedHue = hue < 0.3f ? 0.95f + hue * 0.067f : 0.75f + (hue - 0.3f) * 0.243f;
                int glowRgb = Mth.m_14169_(mixedHue, 0.9f, 0.65f);
                // 0x90 is ORed into the top byte for the glow pass. The glitch layer then adds its
                // slices, passing the effect id as color.
                int backGlow = 0x90000000 | glowRgb;
                renderSpecialCharWithGlow(seq, x, y, backGlow, color, matrix, buffers, mode, backgroundColor, packedLightCoords, index, time);
                renderGlitchEffect(seq, x, y, color, false, matrix, buffers, mode, backgroundColor, packedLightCoords, index, time);
            }
        } else {
            super.m_272085_(FormattedCharSequence.m_13714_(String.valueOf(ch), style), x, y, color, dropShadow, matrix, buffers, mode, backgroundColor, packedLightCoords);
        }
    }

    /**
     * Draws the glyph twice: a glow copy in glowColor through the glow layer, shifted by half a
     * unit, then the main copy in mainColor. In NORMAL mode the glow matrix is also moved by −250
     * on z. Other modes need a MultiBufferSource.BufferSource and draw nothing otherwise:
     * m_109911_ runs first, and m_109912_ is called with the glow type before the main copy and
     * with the base type after it. Both render types come from the first character's glyph in the
     * font set m_92863_ returns for Style.f_131100_, not from seq's own style.
     */
    private void renderSpecialCharWithGlow(FormattedCharSequence seq, float x, float y, int glowColor, int mainColor, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLightCoords, int index, long time) {
        FontSet fontSet = this.m_92863_(Style.f_131100_);
        BakedGlyph baked = fontSet.m_95078_(firstChar(seq));
        RenderType baseType = baked.m_181387_(mode);
        RenderType glowRt = DSFontRenderTypes.getCachedGlowLayer(baseType, mode);

        if (mode == DisplayMode.NORMAL) {
            Matrix4f glowMat = new Matrix4f(matrix);
            glowMat.translate(0.5f, 0.5f, -250.0f);
            drawInternal(seq, x, y, glowColor, false, glowMat, buffers, mode, backgroundColor, packedLightCoords, index, true);
            drawInternal(seq, x, y, mainColor, false, matrix, buffers, mode, backgroundColor, packedLightCoords, index, false);
        } else {
            if (buffers instanceof MultiBufferSource.BufferSource source) {
                source.m_109911_();
                Matrix4f glowMat = new Matrix4f(matrix);
                glowMat.translate(0.4f, 0.4f, -0.01f);
                drawInternal(seq, x, y, glowColor, false, glowMat, source, mode, backgroundColor, packedLightCoords, index, true);
                source.m_109912_(glowRt);
                drawInternal(seq, x, y, mainColor, false, matrix, source, mode, backgroundColor, packedLightCoords, index, false);
                source.m_109912_(baseType);
            }
        }
    }

    /**
     * Draws a CJIANGQIU character in four layers: the main glyph with the CJIANGQIU gradient, a
     * translucent computeBlackWhiteGlow copy, 14 seeded particles and 18 sparkles. Nothing is
     * drawn when ch's glyph in the Style.f_131100_ font set is an EmptyGlyph, yet the caller still
     * advances the pen, so such a character leaves only a gap.
     */
    private void renderEndFinaleEffect(FormattedCharSequence seq, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLightCoords, int index, long time) {
        char ch = firstChar(seq);

        FontSet fontSet = this.m_92863_(Style.f_131100_);
        if (fontSet.m_95078_(ch) instanceof EmptyGlyph) {
            return;
        }

        drawInternal(seq, x, y, CJIANGQIU_COLOR, false, matrix, buffers, mode, backgroundColor, packedLightCoords, index, false);

        int blackWhiteGlow = computeBlackWhiteGlow(time, index);
        BakedGlyph baked = fontSet.m_95078_(ch);
        RenderType baseType = baked.m_181387_(mode);
        RenderType glowRt = DSFontRenderTypes.getCachedGlowLayer(baseType, mode);

        if (mode == DisplayMode.NORMAL) {
            Matrix4f glowMat = new Matrix4f(matrix);
            glowMat.translate(0.5f, 0.5f, -250.0f);
            drawInternal(seq, x, y, blackWhiteGlow, false, glowMat, buffers, mode, backgroundColor, packedLightCoords, index, true);
        } else if (buffers instanceof MultiBufferSource.BufferSource source) {
            source.m_109911_();
            Matrix4f glowMat = new Matrix4f(matrix);
            glowMat.translate(0.4f, 0.4f, -0.01f);
            drawInternal(seq, x, y, blackWhiteGlow, false, glowMat, source, mode, backgroundColor, packedLightCoords, index, true);
            source.m_109912_(glowRt);
        }

        // Particles and sparkles are queued in every display mode, after the glyph layers.
        renderScatteredParticles(ch, x, y, matrix, buffers, mode, backgroundColor, time, index);
        renderNebulaSparkles(x, y, index, time, matrix, buffers, mode, backgroundColor);
    }

    private void renderMikuDecoratedChar(char ch, Style style, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLightCoords, int index, long time) {
        FormattedCharSequence seq = FormattedCharSequence.m_13714_(String.valueOf(ch), style);

        // gradT cycles through 0..1 every 1250 time units (1 / 0.0008), and each character runs
        // 0.4 ahead of the one before. Seven entries give segments of 1/6. For gradT 0.25, gi is 1
        // and gf is 0.5; the cosine ease keeps gf2 at 0.5, so the glow sits halfway between
        // entries 1 and 2.
        float gradT = (time * 0.0008f + index * 0.4f) % 1.0f;
        int[] glowPalette = {0xFFFFB7C5, 0xFFFFC0CB, 0xFFFFD1DC, 0xFFFFE4E1, 0xFFFFFFFF, 0xFFFFF0F5, 0xFFFFD1DC};
        float glowSeg = 1.0f / (glowPalette.length - 1);
        int gi = (int) (gradT / glowSeg);
        float gf = (gradT - gi * glowSeg) / glowSeg;
        float gf2 = (float) (1 - Math.cos(gf * Math.PI)) / 2;
        int gc1 = glowPalette[gi];
        int gc2 = glowPalette[Math.min(gi + 1, glowPalette.length - 1)];
        int gr = (int) Mth.m_14179_(gf2, (gc1 >> 16) & 0xFF, (gc2 >> 16) & 0xFF);
        int gg = (int) Mth.m_14179_(gf2, (gc1 >> 8) & 0xFF, (gc2 >> 8) & 0xFF);
        int gb = (int) Mth.m_14179_(gf2, gc1 & 0xFF, gc2 & 0xFF);
        // Alpha 0x55 keeps the inner glow faint; the main copy passes MIKU_SUPREME_COLOR, whose
        // gradient calcColor supplies.
        int innerGlow = 0x55000000 | (gr << 16) | (gg << 8) | gb;

        renderSpecialCharWithGlow(seq, x, y, innerGlow, MIKU_SUPREME_COLOR, matrix, buffers, mode, backgroundColor, packedLightCoords, index, time);

        // Cat paw quads are queued after the glow and main glyph.
        renderCatPawParticles(ch, x, y, matrix, buffers, mode, backgroundColor, packedLightCoords, time, index);
    }

    private void renderMegaDecoratedChar(char ch, Style style, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLightCoords, int index, long time) {
        FormattedCharSequence seq = FormattedCharSequence.m_13714_(String.valueOf(ch), style);

        // Same easing as the MIKU glow, over five entries whose first and last are equal, so the
        // gradient loops without a jump when gradT wraps from 1 to 0; each segment spans 0.25.
        float gradT = (time * 0.0008f + index * 0.4f) % 1.0f;
        int[] glowPalette = {0xFFFFE8BE, 0xFFCEC2B6, 0xFFE6B3B2, 0xFF809689, 0xFFFFE8BE};
        float glowSeg = 1.0f / (glowPalette.length - 1);
        int gi = (int) (gradT / glowSeg);
        float gf = (gradT - gi * glowSeg) / glowSeg;
        float gf2 = (float) (1 - Math.cos(gf * Math.PI)) / 2;
        int gc1 = glowPalette[gi];
        int gc2 = glowPalette[Math.min(gi + 1, glowPalette.length - 1)];
        int gr = (int) Mth.m_14179_(gf2, (gc1 >> 16) & 0xFF, (gc2 >> 16) & 0xFF);
        int gg = (int) Mth.m_14179_(gf2, (gc1 >> 8) & 0xFF, (gc2 >> 8) & 0xFF);
        int gb = (int) Mth.m_14179_(gf2, gc1 & 0xFF, gc2 & 0xFF);
        // Alpha 0x50 in the top byte makes the MEGA back glow slightly fainter than the MIKU one.
        int backGlow = 0x50000000 | (gr << 16) | (gg << 8) | gb;

        renderSpecialCharWithGlow(seq, x, y, backGlow, MEGA_COLOR, matrix, buffers, mode, backgroundColor, packedLightCoords, index, time);
    }

    private void renderGlitchEffect(FormattedCharSequence seq, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLightCoords, int index, long time) {
        // getGlitchBurst is 0 unless its combined noise exceeds 0.85, and each layer below needs a
        // larger burst than the one before.
        float burstIntensity = getGlitchBurst(time, index);
        if (burstIntensity <= 0) return;

        // Above 0.3, a red and a blue translucent copy are drawn 2 × burst units to either side;
        // at a burst of 0.4 that is 0.8 units.
        if (burstIntensity > 0.3f) {
            drawInternal(seq, x - 2.0f * burstIntensity, y, 0x66FF0000, false, matrix, buffers, mode, backgroundColor, packedLightCoords, index);
            drawInternal(seq, x + 2.0f * burstIntensity, y, 0x660000FF, false, matrix, buffers, mode, backgroundColor, packedLightCoords, index);
        }

        if (burstIntensity > 0.5f) {
            // Above 0.5, the 9-unit height is split into 2 to 4 bands, and each band's shifted
            // copy of the glyph is drawn with probability 0.3. The shift is a sine quantised to
            // sixths and scaled by 12 × burst, with a 10% chance of an extra random jump of up to
            // ±10. It is applied both through the translated matrix and to x. Math.random makes
            // this layer differ every frame.
            int sliceCount = 2 + (int) (Math.random() * 3);
            float sliceHeight = 9.0f / sliceCount;
            for (int i = 0; i < sliceCount; i++) {
                if (Math.random() < 0.3f) {
                    float stepNoise = (float) Math.floor(Math.sin(time * 0.008 + i * 3.7) * 6) / 6.0f;
                    float glitchOffset = stepNoise * 12.0f * burstIntensity;
                    if (Math.random() < 0.1f) {
                        glitchOffset += (float) ((Math.random() - 0.5) * 20);
                    }
                    Matrix4f sliceMatrix = new Matrix4f(matrix);
                    sliceMatrix.translate(glitchOffset, -i * sliceHeight * 0.15f, 0);
                    drawInternal(seq, x + glitchOffset, y - i * sliceHeight, color, false, sliceMatrix, buffers, mode, backgroundColor, packedLightCoords, index);
                }
            }
        }
    }

    /**
     * A triangle-wave blend: t cycles through 0..1 every 1000 time units, with an index offset of
     * 0.18. The first half moves from c1 to c2 and the second back to c3, which equals c1, so
     * there is no jump at wraparound; t 0.25 gives the midpoint of c1 and c2. The alpha byte is
     * replaced by 0x55.
     */
    private int computeBlackWhiteGlow(long time, int index) {
        float t = (time * 0.001f + index * 0.18f) % 1.0f;
        int c1 = 0xFF4B0082;
        int c2 = 0xFF9B59FF;
        int c3 = 0xFF4B0082;

        int purpleColor = t < 0.5f ? lerpColor(c1, c2, t * 2.0f) : lerpColor(c2, c3, (t - 0.5f) * 2.0f);
        return 0x55000000 | (purpleColor & 0x00FFFFFF);
    }

    /**
     * Blends all four channels, alpha included, each with Mth.m_14179_ and truncated by the int
     * cast; t 0 gives c1 and t 1 gives c2.
     */
    private int lerpColor(int c1, int c2, float t) {
        int a = (int) Mth.m_14179_(t, (c1 >> 24) & 0xFF, (c2 >> 24) & 0xFF);
        int r = (int) Mth.m_14179_(t, (c1 >> 16) & 0xFF, (c2 >> 16) & 0xFF);
        int g = (int) Mth.m_14179_(t, (c1 >> 8) & 0xFF, (c2 >> 8) & 0xFF);
        int b = (int) Mth.m_14179_(t, c1 & 0xFF, c2 & 0xFF);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Queues 14 small quads on the particle layer. The generator is seeded from index and ch, so
     * each character's particles keep the same start, angle, speed and color every frame and only
     * time moves them. The draws must stay in this order, because adding or reordering one shifts
     * every later value.
     */
    private void renderScatteredParticles(char ch, float originX, float originY, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int backgroundColor, long time, int index) {
        RenderType particleRt = DSFontRenderTypes.getParticleLayer(mode);
        VertexConsumer vc = buffers.m_6299_(particleRt);

        RandomSource random = RandomSource.m_216335_(index * 7391L + ch);

        int count = 14;
        for (int i = 0; i < count; i++) {
            float phase = random.m_188501_() * 2.0f;
            // life repeats every 1500 time units (1.8 / 0.0012), offset per particle by phase and
            // normalised to 0..1.
            float life = (time * 0.0012f + phase) % 1.8f / 1.8f;
            if (life > 1.0f) life = 1.0f;

            float startX = originX + (random.m_188501_() - 0.5f) * 14;
            float startY = originY + (random.m_188501_() - 0.5f) * 12;

            float angle = random.m_188501_() * 2 * (float) Math.PI;
            float speed = 2.0f + random.m_188501_() * 3.0f;
            float driftX = Mth.m_14089_(angle) * speed * life;
            float driftY = Mth.m_14031_(angle) * speed * life + 2.0f * life;

            float px = startX + driftX;
            float py = startY + driftY;
            float size = Mth.m_14179_(life, 1.6f, 0.4f);

            // Alpha rises linearly over the first fifth of life, falls back to 0 at its end and is
            // scaled to at most 0.55, while size shrinks from 1.6 to 0.4. At life 0.6, alpha is (1
            // − 0.5) × 0.55 = 0.275.
            float alpha = life < 0.2f ? life / 0.2f : 1.0f - (life - 0.2f) / 0.8f;
            alpha *= 0.55f;

            float r = 0.65f + random.m_188501_() * 0.35f;
            float g = 0.35f + random.m_188501_() * 0.30f;
            float b = 0.9f + random.m_188501_() * 0.10f;

            int fullLight = 0x00F000F0;
            vc.m_252986_(matrix, px, py + size, 0.0f).m_85950_(r, g, b, alpha).m_85969_(fullLight).m_5752_();
            vc.m_252986_(matrix, px + size, py + size, 0.0f).m_85950_(r, g, b, alpha).m_85969_(fullLight).m_5752_();
            vc.m_252986_(matrix, px + size, py, 0.0f).m_85950_(r, g, b, alpha).m_85969_(fullLight).m_5752_();
            vc.m_252986_(matrix, px, py, 0.0f).m_85950_(r, g, b, alpha).m_85969_(fullLight).m_5752_();
        }
    }

    /**
     * Queues 18 twinkling quads in a box from about −1.5 to 7.5 on x and −0.5 to 9.5 on y from the
     * glyph origin, at z 0.03. The seed depends on index alone, so characters at the same index
     * share one pattern. Each star's twinkle phase is offset by up to 200, alpha runs from 0.3 to
     * 0.7, and size scales by 0.7 to 1.0 with it.
     */
    private void renderNebulaSparkles(float x, float y, int index, long time, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int backgroundColor) {
        RenderType particleRt = DSFontRenderTypes.getParticleLayer(mode);
        VertexConsumer vc = buffers.m_6299_(particleRt);

        RandomSource random = RandomSource.m_216335_(index * 4936L);

        int count = 18;
        for (int i = 0; i < count; i++) {
            float starX = random.m_188501_() * 9.0f - 1.5f;
            float starY = random.m_188501_() * 10.0f - 0.5f;
            float sparkle = (Mth.m_14031_(time * 0.012f + random.m_188501_() * 200) + 1.0f) / 2.0f;
            float alpha = 0.30f + sparkle * 0.40f;
            float size = (0.5f + random.m_188501_() * 1.2f) * (0.7f + sparkle * 0.3f);
            float r = 0.82f + random.m_188501_() * 0.18f;
            float g = 0.55f + random.m_188501_() * 0.25f;
            float b = 1.0f;
            int fullLight = 0x00F000F0;
            vc.m_252986_(matrix, x + starX, y + starY + size, 0.03f).m_85950_(r, g, b, alpha).m_85969_(fullLight).m_5752_();
            vc.m_252986_(matrix, x + starX + size, y + starY + size, 0.03f).m_85950_(r, g, b, alpha).m_85969_(fullLight).m_5752_();
            vc.m_252986_(matrix, x + starX + size, y + starY, 0.03f).m_85950_(r, g, b, alpha).m_85969_(fullLight).m_5752_();
            vc.m_252986_(matrix, x + starX, y + starY, 0.03f).m_85950_(r, g, b, alpha).m_85969_(fullLight).m_5752_();
        }
    }

    /**
     * Queues 8 CAT_PAW_TEXTURE quads per MIKU character, seeded from index and ch like the
     * scattered particles. life repeats every 2000 time units, size shrinks from 4 to 1.5, and
     * alpha peaks at 0.5 a fifth of the way into life. Each vertex passes packedLightCoords to
     * m_86008_, the fixed value to m_85969_ and a normal along z.
     */
    private void renderCatPawParticles(char ch, float originX, float originY, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLightCoords, long time, int index) {
        RenderType texturedRt = DSFontRenderTypes.getTexturedLayer(CAT_PAW_TEXTURE, mode);
        VertexConsumer vc = buffers.m_6299_(texturedRt);

        RandomSource random = RandomSource.m_216335_(index * 8564L + ch);

        int count = 8;
        for (int i = 0; i < count; i++) {
            float phase = random.m_188501_();
            float life = (time * 0.001f + phase) % 2.0f / 2.0f;

            float startX = originX + (random.m_188501_() - 0.5f) * 16;
            float startY = originY + (random.m_188501_() - 0.5f) * 12;

            float angle = random.m_188501_() * 2 * (float) Math.PI;
            float speed = 1.5f + random.m_188501_() * 2.0f;
            float driftX = Mth.m_14089_(angle) * speed * life;
            float driftY = Mth.m_14031_(angle) * speed * life + 2.5f * life;

            float px = startX + driftX;
            float py = startY + driftY;
            float size = Mth.m_14179_(life, 4.0f, 1.5f);

            float alpha = life < 0.2f ? life / 0.2f : 1.0f - (life - 0.2f) / 0.8f;
            alpha *= 0.5f;

            int fullLight = 0x00F000F0;
            vc.m_252986_(matrix, px, py + size, 0.02f).m_85950_(1f, 1f, 1f, alpha).m_7421_(0.0f, 1.0f).m_86008_(packedLightCoords).m_85969_(fullLight).m_5601_(0.0f, 0.0f, 1.0f).m_5752_();
            vc.m_252986_(matrix, px + size, py + size, 0.02f).m_85950_(1f, 1f, 1f, alpha).m_7421_(1.0f, 1.0f).m_86008_(packedLightCoords).m_85969_(fullLight).m_5601_(0.0f, 0.0f, 1.0f).m_5752_();
            vc.m_252986_(matrix, px + size, py, 0.02f).m_85950_(1f, 1f, 1f, alpha).m_7421_(1.0f, 0.0f).m_86008_(packedLightCoords).m_85969_(fullLight).m_5601_(0.0f, 0.0f, 1.0f).m_5752_();
            vc.m_252986_(matrix, px, py, 0.02f).m_85950_(1f, 1f, 1f, alpha).m_7421_(0.0f, 0.0f).m_86008_(packedLightCoords).m_85969_(fullLight).m_5601_(0.0f, 0.0f, 1.0f).m_5752_();
        }
    }

    /**
     * Draws one textured quad that ping-pongs across the line. It covers totalDistance, the text
     * width plus two m_92895_("A") widths, at 5 units per 1000 time units, then comes back. For
     * example, a width of 50 and an "A" of 6 give totalDistance 62 and a period of 12400, so a
     * round trip takes 24800. The quad's width pulses while its height stays at baseWidth.
     */
    private void renderMegaSweepTexture(float textStartX, float textY, float textWidth, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int backgroundColor, long time) {
        float scrollSpeed = 5.0f;

        float totalDistance = textWidth + m_92895_("A") * 2;

        float period = (totalDistance / scrollSpeed) * 1000.0f;

        // Ping-pong position across the text: 0..1 moving right, 1..2 moving left.
        float rawPos = (time % (period * 2)) / period;
        // rawPos lies in 0..2; up to 1 the quad moves right.
        boolean isMovingRight = rawPos <= 1.0f;

        float offset;
        if (isMovingRight) {
            offset = rawPos * totalDistance;
        } else {
            // On the way back the offset falls from totalDistance to 0; rawPos 1.5 gives half of
            // totalDistance.
            offset = totalDistance - (rawPos - 1.0f) * totalDistance;
        }

        float charWidth = m_92895_("A");
        float baseWidth = charWidth * 2;
        float sweepHeight = baseWidth;
        // Centers the quad on a 9-unit line: with baseWidth 12 its top lies 1.5 units before y.
        float yOffset = -(sweepHeight - 9.0f) / 2;

        RenderType renderType = DSFontRenderTypes.getTexturedLayer(MEGA_SWEEP_TEXTURE, mode);

        VertexConsumer vc = buffers.m_6299_(renderType);

        float depth = 0.02f;

        int fullLight = 0x00F000F0;

        float wormTime = time * 0.004f;

        float wormPhase = wormTime % (2 * (float) Math.PI);

        // Width pulses between 0.7 and 1.3 times baseWidth, one cycle per about 1571 time units
        // (2π / 0.004).
        float scaleX = 1.0f + Mth.m_14031_(wormPhase) * 0.3f;

        float sweepWidth = baseWidth * scaleX;

        float drawX = textStartX + offset - (sweepWidth / 2);

        // The clamp keeps the quad's center between the start and the end of the text, so during
        // the extra two characters of travel it waits at an edge.
        drawX = Mth.m_14036_(drawX, textStartX - sweepWidth * 0.5f, textStartX + textWidth - sweepWidth * 0.5f);

        float centerX = drawX + sweepWidth / 2;
        float centerY = textY + yOffset + sweepHeight / 2;

        float halfW = sweepWidth / 2;
        float halfH = sweepHeight / 2;

        // Mirror the texture horizontally depending on the sweep direction.
        float uLeft = isMovingRight ? 1.0f : 0.0f;
        float uRight = isMovingRight ? 0.0f : 1.0f;

        float vTop = 0.0f;
        float vBottom = 1.0f;

        // Alpha 0.9 lets the text show through; m_86008_ gets 0 here, while the cat paw quads pass
        // packedLightCoords.
        vc.m_252986_(matrix, centerX - halfW, centerY - halfH, depth).m_85950_(1.0f, 1.0f, 1.0f, 0.9f).m_7421_(uLeft, vTop).m_86008_(0).m_85969_(fullLight).m_5601_(0.0f, 0.0f, 1.0f).m_5752_();
        vc.m_252986_(matrix, centerX + halfW, centerY - halfH, depth).m_85950_(1.0f, 1.0f, 1.0f, 0.9f).m_7421_(uRight, vTop).m_86008_(0).m_85969_(fullLight).m_5601_(0.0f, 0.0f, 1.0f).m_5752_();
        vc.m_252986_(matrix, centerX + halfW, centerY + halfH, depth).m_85950_(1.0f, 1.0f, 1.0f, 0.9f).m_7421_(uRight, vBottom).m_86008_(0).m_85969_(fullLight).m_5601_(0.0f, 0.0f, 1.0f).m_5752_();
        vc.m_252986_(matrix, centerX - halfW, centerY + halfH, depth).m_85950_(1.0f, 1.0f, 1.0f, 0.9f).m_7421_(uLeft, vBottom).m_86008_(0).m_85969_(fullLight).m_5601_(0.0f, 0.0f, 1.0f).m_5752_();
    }

    /**
     * Checks five-tick windows of the 1132-tick cycle: four require one exact name each, and the
     * last accepts any text holding both "——" and "・". For example, nameTick 442 with the first
     * name returns true, while 445 returns false.
     */
    private boolean shouldTriggerTearing(String cleanText, int nameTick) {
        if (nameTick >= 440 && nameTick < 445 && cleanText.equals("——Dream・Sakura——")) return true;
        if (nameTick >= 520 && nameTick < 525 && cleanText.equals("「梦 樱 死 在 了 那 场 梦」")) return true;
        if (nameTick >= 532 && nameTick < 537 && cleanText.equals("「若 梦 一 场」")) return true;
        if (nameTick >= 612 && nameTick < 617 && cleanText.equals("——梦幻・终序——")) return true;
        if (nameTick >= 692 && nameTick < 697) {
            return cleanText.contains("——") && cleanText.contains("・");
        }
        return false;
    }

    /**
     * Three sines weighted 0.5, 0.3 and 0.2 sum to −1..1 and are shifted into 0..1. Only the top
     * 15% of that range yields a burst, rescaled to 0..1, so noise 0.91 gives (0.91 − 0.85) / 0.15
     * = 0.4. The index terms give each character its own timing.
     */
    private float getGlitchBurst(long time, int index) {
        float noise = (float) (Math.sin(time * 0.008 + index * 1.7) * 0.5 +
                Math.sin(time * 0.017 + index * 2.3) * 0.3f +
                Math.sin(time * 0.031 + index * 3.1) * 0.2f);
        noise = (noise + 1.0f) / 2.0f;
        return noise > 0.85f ? (noise - 0.85f) / 0.15f : 0;
    }

    /**
     * Overlays 32 black or white copies of the whole text: one shaking main copy, 8 trailing each
     * way along a direction fixed by the text's hashCode, 12 random jitter copies and 3 gray
     * steps. The main copy flips between white and black every 10 time units, and the jitter
     * pattern changes every 50. Every copy goes through the inherited m_272085_ with background 0
     * and no drop shadow.
     */
    private void renderTearingEffect(String drawText, float startX, float startY, Matrix4f matrix,
                                     MultiBufferSource buffers, DisplayMode displayMode,
                                     int backgroundColor, int packedLightCoords, long milliTime) {
        RandomSource dirRand = RandomSource.m_216335_(drawText.hashCode());
        float angle = dirRand.m_188501_() * 2.0f * (float) Math.PI;
        float dirX = Mth.m_14089_(angle);
        float dirY = Mth.m_14031_(angle);

        boolean isWhite = (milliTime / 10) % 2 == 0;
        // Intensity falls between 1.5 and 2.5 and is drawn again from Math.random on each call, so
        // the trail spacing changes from frame to frame.
        float shakeIntensity = (float) (1.5 + Math.random());
        float shakeSpeed = 325f;
        float shakeX = Mth.m_14031_(milliTime / shakeSpeed) * shakeIntensity * dirX;
        float shakeY = Mth.m_14031_(milliTime / shakeSpeed) * shakeIntensity * dirY;
        FormattedCharSequence textSeq = FormattedCharSequence.m_13714_(drawText, Style.f_131099_);

        super.m_272085_(textSeq, startX + shakeX, startY + shakeY, isWhite ? 0xFFFFFFFF : 0xFF000000, false, matrix, buffers, displayMode, 0, packedLightCoords);

        for (int i = 1; i <= 8; i++) {
            // Forward trail: copy i sits 1.5 × intensity × i along the direction, alternating
            // colors and starting with black at i = 1.
            float off = shakeIntensity * i * 1.5f;
            super.m_272085_(textSeq, startX + off * dirX, startY + off * dirY, (i % 2 == 0) ? 0xFFFFFFFF : 0xFF000000, false, matrix, buffers, displayMode, 0, packedLightCoords);
        }
        for (int i = 1; i <= 8; i++) {
            // Backward trail, in steps of 1.2 × intensity, with the alternation reversed so that i
            // = 1 is white.
            float off = -shakeIntensity * i * 1.2f;
            super.m_272085_(textSeq, startX + off * dirX, startY + off * dirY, (i % 2 == 1) ? 0xFFFFFFFF : 0xFF000000, false, matrix, buffers, displayMode, 0, packedLightCoords);
        }

        RandomSource rand = RandomSource.m_216335_(milliTime / 50L);
        for (int i = 0; i < 12; i++) {
            float rOff = (rand.m_188501_() - 0.5f) * 12;
            super.m_272085_(textSeq, startX + rOff * dirX + (rand.m_188501_() - 0.5f) * 3, startY + rOff * dirY + (rand.m_188501_() - 0.5f) * 3, rand.m_188499_() ? 0xFFFFFFFF : 0xFF000000, false, matrix, buffers, displayMode, 0, packedLightCoords);
        }

        for (int i = 1; i <= 3; i++) {
            float off = -shakeIntensity * i * 0.8f;
            // Gray steps: when isWhite, gray falls roughly through 170, 85 and 0 for i from 1 to
            // 3; otherwise it rises roughly through 85, 170 and 255.
            int gray = isWhite ? (int)(255 * (1.0f - i/3.0f)) : (int)(255 * (i/3.0f));
            int col = 0xFF000000 | (gray << 16) | (gray << 8) | gray;
            super.m_272085_(textSeq, startX + off * dirX, startY + off * dirY, col, false, matrix, buffers, displayMode, 0, packedLightCoords);
        }
    }

    /**
     * Shorthand for a draw that does not use the glow layer.
     */
    public void drawInternal(FormattedCharSequence text, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource buffer, DisplayMode displayMode, int backgroundColor, int packedLightCoords, int index) {
        drawInternal(text, x, y, color, dropShadow, matrix, buffer, displayMode, backgroundColor, packedLightCoords, index, false);
    }

    /**
     * Draws text through DSStringRenderOutput, which turns effect ids into gradients. A nonzero
     * backgroundColor adds a separate output that walks the text first, so finish can draw a
     * rectangle spanning it. With dropShadow, the first pass uses a dimmed, offset output, and a
     * second undimmed pass goes through a copy of matrix moved by f_92712_ and −0.01 on z. isGlow
     * reaches only the main output.
     */
    public void drawInternal(FormattedCharSequence text, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource buffer, DisplayMode displayMode, int backgroundColor, int packedLightCoords, int index, boolean isGlow) {
        if (backgroundColor != 0) {
            DSStringRenderOutput bgOutput = new DSStringRenderOutput(buffer, x, y, color, false, matrix, displayMode, packedLightCoords, index, false);
            text.m_13731_(bgOutput);
            bgOutput.finish(backgroundColor, x);
        }
        DSStringRenderOutput output = new DSStringRenderOutput(buffer, x, y, color, dropShadow, matrix, displayMode, packedLightCoords, index, isGlow);
        if (dropShadow) {
            text.m_13731_(output);
            output.finish(0, x);
            Matrix4f shadowMatrix = new Matrix4f(matrix);
            shadowMatrix.translate(f_92712_.x, f_92712_.y, -0.01f);
            text.m_13731_(new DSStringRenderOutput(buffer, x, y, color, false, shadowMatrix, displayMode, packedLightCoords, index, false));
        } else {
            text.m_13731_(output);
            output.finish(0, x);
        }
    }

    @OnlyIn(Dist.CLIENT)
    public final class DSStringRenderOutput implements FormattedCharSink {
        /**
         * Each glyph is drawn as 48 vertical slices, with 49 color samples taken at their edges.
         */
        private static final int SEGMENTS = 48;

        public final MultiBufferSource bufferSource;
        /**
         * x grows by each glyph's advance, so after a walk it holds the end position that finish
         * uses.
         */
        public float x;
        public float y;
        public int color;
        public final boolean dropShadow;
        /**
         * 0.25 for a shadow output and 1 otherwise; unpack scales RGB by it but leaves alpha
         * alone.
         */
        public final float dimFactor;
        public final Matrix4f pose;
        public final DisplayMode mode;
        public final int packedLightCoords;
        /**
         * Bar effects queued by m_6411_ and finish; the list is created on first use and drawn all
         * at once in finish.
         */
        @Nullable public List<BakedGlyph.Effect> effects;
        /**
         * Fixed for the output, so every glyph it draws starts from the same gradient phase,
         * shifted only by time.
         */
        private final int index;
        private final boolean isGlow;
        /**
         * Reused for every glyph this output receives, and refilled by m_6411_ before each draw.
         */
        private final int[] segmentColors = new int[SEGMENTS + 1];

        /**
         * Convenience constructor for an output that does not use the glow layer.
         */
        public DSStringRenderOutput(MultiBufferSource bufferSource, float x, float y, int color, boolean dropShadow, Matrix4f pose, DisplayMode mode, int packedLightCoords, int index) {
            this(bufferSource, x, y, color, dropShadow, pose, mode, packedLightCoords, index, false);
        }

        public DSStringRenderOutput(MultiBufferSource bufferSource, float x, float y, int color, boolean dropShadow, Matrix4f pose, DisplayMode mode, int packedLightCoords, int index, boolean isGlow) {
            this.bufferSource = bufferSource;
            this.x = x;
            this.y = y;
            this.color = color;
            this.dropShadow = dropShadow;
            this.dimFactor = dropShadow ? 0.25f : 1.0f;
            this.pose = pose;
            this.mode = mode;
            this.packedLightCoords = packedLightCoords;
            this.index = index;
            this.isGlow = isGlow;
        }

        // Effect ids pick an animated gradient palette; any other value is used as a plain RGB color.
        private int calcColor(float localPhase, int color) {
            // t is the position in the palette, i the segment and f the position inside it, eased
            // by a cosine; a brightness boost peaking mid-cycle is then added. Example for CIORAST
            // with index 2, localPhase 0.5 and time 1000: t = (1 + 2.5 × 0.15) mod 1 = 0.375. The
            // segment is 1/6, so i = 2 and f = 0.25, eased to about 0.146 between palette[2] and
            // palette[3]. sin(0.375π)^4 × 15 ≈ 10.9 then adds 6 red, 10 green and 13 blue, each
            // capped at 255.
            long time = Util.m_137550_();
            float t;
            int[] palette;
            switch (color) {
                case CIORAST_COLOR:
                    // In each mode the time factor sets the cycle speed, and the second factor
                    // sets how much of the palette one glyph spans: 0.15 here, 0.12 for MIKU and
                    // 0.10 for MEGA.
                    t = (time * 0.001f + (index + localPhase) * 0.15f) % 1.0f;
                    palette = new int[]{0xFFFFB7C5, 0xFFFBC2EB, 0xFFD1BBFF, 0xFFB39DDB, 0xFF9575CD, 0xFFE0F7FA, 0xFFFFB7C5};
                    break;
                case CJIANGQIU_COLOR:
                    t = (time * 0.001f + (index + localPhase) * 0.15f) % 1.0f;
                    palette = new int[]{0xFF0C001A, 0xFF3A0066, 0xFF6A0DAD, 0xFF9B59FF, 0xFFBDA0FF, 0xFFD8CFFF, 0xFF9B59FF};
                    break;
                case MIKU_SUPREME_COLOR:
                    t = (time * 0.0012f + (index + localPhase) * 0.12f) % 1.0f;
                    palette = new int[]{0xFF0A6E7A, 0xFF00B0E0, 0xFF1DD7C2, 0xFF39C5BB, 0xFF78E3CA, 0xFFA0F8D3, 0xFFC3F9E3, 0xFF39C5BB};
                    break;
                case MEGA_COLOR:
                    t = (time * 0.0008f + (index + localPhase) * 0.10f) % 1.0f;
                    palette = new int[]{0xFF93B5C1, 0xFF74948F, 0xFFFFFFFF, 0xFF93B5C1};
                    break;
                default:
                    return color | 0xFF000000;
            }

            float segment = 1.0f / (palette.length - 1);
            int i = (int)(t / segment);
            float f = (t - i * segment) / segment;
            float f2 = (float)(1 - Math.cos(f * Math.PI)) / 2;

            int c1 = palette[i];
            // The min guard keeps the second color index inside the palette.
            int c2 = palette[Math.min(i + 1, palette.length - 1)];

            int r = (int) Mth.m_14179_(f2, (c1 >> 16) & 0xFF, (c2 >> 16) & 0xFF);
            int g = (int) Mth.m_14179_(f2, (c1 >> 8) & 0xFF, (c2 >> 8) & 0xFF);
            int b = (int) Mth.m_14179_(f2, c1 & 0xFF, c2 & 0xFF);

            float boost = (float) Math.pow(Math.sin(t * Math.PI), 4) * 15.0f;
            r = Math.min(255, r + (int)(boost * 0.6f));
            g = Math.min(255, g + (int)(boost * 1.0f));
            b = Math.min(255, b + (int)(boost * 1.2f));

            return 0xFF000000 | (r << 16) | (g << 8) | b;
        }

        /**
         * For each code point, finds the glyph through the style's font set, refills the 49 slice
         * colors, draws the slices unless the glyph is an EmptyGlyph, queues bar effects and
         * advances x by the glyph's advance. A shadow output also offsets the glyph by
         * glyphInfo.m_5645_(). Returning true keeps the walk going.
         */
        @Override
        public boolean m_6411_(int pos, Style style, int codePoint) {
            FontSet fontSet = DSFontRenderer.this.m_92863_(style.m_131192_());
            GlyphInfo glyphInfo = fontSet.m_243128_(codePoint, f_242994_);
            BakedGlyph baked = style.m_131176_() && codePoint != 32 ? fontSet.m_95067_(glyphInfo) : fontSet.m_95078_(codePoint);
            boolean bold = style.m_131154_();
            float shadowOff = dropShadow ? glyphInfo.m_5645_() : 0.0F;
            float advance = glyphInfo.m_83827_(bold);

            for (int i = 0; i <= SEGMENTS; i++) {
                // localPhase runs 0, 1/48, …, 1 across the glyph, and each of the 49 calls takes
                // its own time value.
                segmentColors[i] = calcColor(i / (float) SEGMENTS, color);
            }

            // Glow outputs use the glow layer built from the glyph's own render type, so each
            // glyph texture gets a matching glow type.
            RenderType rt = isGlow ? DSFontRenderTypes.getCachedGlowLayer(baked.m_181387_(mode), mode) : baked.m_181387_(mode);
            VertexConsumer vc = bufferSource.m_6299_(rt);

            // An EmptyGlyph still advances x and can still carry bar effects.
            if (!(baked instanceof EmptyGlyph)) {
                renderMultiSegment(baked, style.m_131161_(), x + shadowOff, y + shadowOff, pose, vc, segmentColors, packedLightCoords);
            }

            float x0 = x + shadowOff;
            float y0 = y + shadowOff;
            // Bars run from 1 unit left of the glyph to its advance, moved 1 unit right for a
            // shadow; one sits at y0 + 4.5 and the other at y0 + 9.
            float lineY = dropShadow ? 1.0F : 0.0F;
            if (style.m_131168_()) addEffect(new BakedGlyph.Effect(x0 + lineY - 1.0F, y0 + 4.5F, x0 + lineY + advance, y0 + 4.5F - 1.0F, 0.01F, 0, 0, 0, 1));
            if (style.m_131171_()) addEffect(new BakedGlyph.Effect(x0 + lineY - 1.0F, y0 + 9.0F, x0 + lineY + advance, y0 + 9.0F - 1.0F, 0.01F, 0, 0, 0, 1));
            x += advance;
            return true;
        }

        // Draws the glyph as vertical slices so the color gradient can vary across its width.
        private void renderMultiSegment(BakedGlyph glyph, boolean italic, float x, float y, Matrix4f matrix, VertexConsumer buffer, int[] colors, int packedLight) {
            // Slice i covers x from left + i·segW to left + (i+1)·segW and the matching u range,
            // with v covering the glyph's full range. Its left edge takes colors[i] and its right
            // edge colors[i+1], so neighbouring slices share edge colors and the gradient stays
            // continuous. A glyph 6 units wide gives slices 0.125 wide. Top and bottom are both
            // moved by −3 from the glyph bounds.
            float left = x + glyph.f_95205_;
            float right = x + glyph.f_95206_;
            float top = y + glyph.f_95207_ - 3.0F;
            float bottom = y + glyph.f_95208_ - 3.0F;
            // Italic skew: each edge shifts by 1 − 0.25 times its own vertical bound, so top and
            // bottom shift by different amounts.
            float italicTop = italic ? 1.0F - 0.25F * glyph.f_95207_ : 0;
            float italicBottom = italic ? 1.0F - 0.25F * glyph.f_95208_ : 0;
            float segW = (right - left) / SEGMENTS;
            float segU = (glyph.f_95202_ - glyph.f_95201_) / SEGMENTS;

            for (int i = 0; i < SEGMENTS; i++) {
                float x0 = left + i * segW;
                float x1 = left + (i + 1) * segW;
                float u0 = glyph.f_95201_ + i * segU;
                float u1 = glyph.f_95201_ + (i + 1) * segU;

                float[] cL = unpack(colors[i]);
                float[] cR = unpack(colors[i + 1]);

                buffer.m_252986_(matrix, x0 + italicTop, top, 0).m_85950_(cL[0], cL[1], cL[2], cL[3]).m_7421_(u0, glyph.f_95203_).m_85969_(packedLight).m_5752_();
                buffer.m_252986_(matrix, x0 + italicBottom, bottom, 0).m_85950_(cL[0], cL[1], cL[2], cL[3]).m_7421_(u0, glyph.f_95204_).m_85969_(packedLight).m_5752_();
                buffer.m_252986_(matrix, x1 + italicBottom, bottom, 0).m_85950_(cR[0], cR[1], cR[2], cR[3]).m_7421_(u1, glyph.f_95204_).m_85969_(packedLight).m_5752_();
                buffer.m_252986_(matrix, x1 + italicTop, top, 0).m_85950_(cR[0], cR[1], cR[2], cR[3]).m_7421_(u1, glyph.f_95203_).m_85969_(packedLight).m_5752_();
            }
        }

        /**
         * Converts ARGB to float RGBA, with RGB multiplied by dimFactor and alpha left as is;
         * 0xFF808080 in a shadow output gives about 0.125 per color channel and alpha 1.
         */
        private float[] unpack(int c) {
            return new float[]{
                    ((c >> 16) & 0xFF) / 255.0f * dimFactor,
                    ((c >> 8) & 0xFF) / 255.0f * dimFactor,
                    (c & 0xFF) / 255.0f * dimFactor,
                    ((c >> 24) & 0xFF) / 255.0f
            };
        }

        /**
         * Queues the background rectangle, if any, from x − 1 (the start passed in) to this.x + 1
         * (the end reached) at depth −0.02, then draws every queued effect with the glyph m_95064_
         * returns, in that glyph's render type. It returns the x it was given, and callers here
         * ignore the result.
         */
        public float finish(int backgroundColor, float x) {
            if (backgroundColor != 0) {
                float a = (backgroundColor >> 24 & 255) / 255f;
                float r = (backgroundColor >> 16 & 255) / 255f;
                float g = (backgroundColor >> 8 & 255) / 255f;
                float b = (backgroundColor & 255) / 255f;
                addEffect(new BakedGlyph.Effect(x - 1.0F, y + 10f, this.x + 1.0F, y, -0.02f, r, g, b, a));
            }
            if (effects != null) {
                BakedGlyph white = DSFontRenderer.this.m_92863_(Style.f_131100_).m_95064_();
                VertexConsumer vc = bufferSource.m_6299_(white.m_181387_(mode));
                for (BakedGlyph.Effect e : effects) {
                    white.m_95220_(e, pose, vc, packedLightCoords);
                }
            }
            return x;
        }

        /**
         * The list is created on first use, so an output without effects allocates none.
         */
        public void addEffect(BakedGlyph.Effect effect) {
            if (effects == null) effects = Lists.newArrayList();
            effects.add(effect);
        }
    }
}
