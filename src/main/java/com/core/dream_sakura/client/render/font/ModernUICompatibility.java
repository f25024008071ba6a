package com.core.dream_sakura.client.render.font;

import net.minecraft.util.FormattedCharSequence;

/**
 * ModernUI draws text with its own engine; its sequences are left to the vanilla path.
 */
public class ModernUICompatibility {
    private static final String MODERN_UI_PACKAGE = "icyllis.modernui.";

    /** True only for sequences made by ModernUI's text engine, so without ModernUI nothing changes. */
    public static boolean shouldUseModernUIRendering(FormattedCharSequence sequence) {
        // Checks the class name as a string, so ModernUI need not be on the classpath for this
        // check.
        return sequence.getClass().getName().startsWith(MODERN_UI_PACKAGE);
    }
}
