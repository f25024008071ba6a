/* Stand-in for Minecraft 1.20.1: a render type, here a named batch with no GPU state behind it. */
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType GUI = new RenderType("gui");

    private final String name;

    public RenderType(String name) {
        this.name = name;
    }

    /** Untextured position-colour quads of the GUI. */
    public static RenderType m_285907_() {
        return GUI;
    }

    @Override
    public String toString() {
        return name;
    }
}
