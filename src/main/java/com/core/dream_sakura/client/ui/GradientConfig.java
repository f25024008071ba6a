/*
 * Holds one gradient's settings in final fields; the colour list is kept as the caller passed it
 * and is not copied.
 */
package com.core.dream_sakura.client.ui;

import java.util.List;

/**
 * A gradient's colours, speed, kind and whether it moves.
 */
public class GradientConfig {
    public final List<Integer> colors;
    public final float speed;
    public final GradientType type;
    public final boolean animated;

    public GradientConfig(List<Integer> colors, float speed, GradientType type, boolean animated) {
        this.colors = colors;
        this.speed = speed;
        this.type = type;
        this.animated = animated;
    }

    /**
     * BORDER_CIRCULAR is the only kind declared.
     */
    public enum GradientType {
        BORDER_CIRCULAR
    }
}
