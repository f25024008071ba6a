/* Stand-in for Minecraft 1.20.1: an entity's position, previous-tick position, view and eye height. */
package net.minecraft.world.entity;

public class Entity {
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    private double x;
    private double y;
    private double z;
    public float yRot;
    public float xRot;
    public boolean crouching;

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** A player's eye heights, standing and crouching. */
    public float m_20192_() {
        return crouching ? 1.27F : 1.62F;
    }
}
