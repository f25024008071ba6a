/*
 * Stand-in for Minecraft 1.20.1: the camera. setup places it at the entity's lerped eye position and, when
 * detached, moves it back along its look direction by getMaxZoom(4.0), which blocks shorten.
 */
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;

public class Camera {
    private BlockGetter level;
    private Entity entity;
    private final Vector3d position = new Vector3d();
    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, 1.0F);
    private final Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);
    private final Vector3f left = new Vector3f(1.0F, 0.0F, 0.0F);

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTicks) {
        this.level = level;
        this.entity = entity;
        // Rotation takes yRot and xRot unlerped and mirrors even when not detached; Minecraft
        // lerps the view rotation and mirrors only when detached.
        setRotation(entity.yRot + (mirrored ? 180.0F : 0.0F), mirrored ? -entity.xRot : entity.xRot);
        setPosition(Mth.m_14139_(partialTicks, entity.f_19854_, entity.m_20185_()),
                Mth.m_14139_(partialTicks, entity.f_19855_, entity.m_20186_()) + entity.m_20192_(),
                Mth.m_14139_(partialTicks, entity.f_19856_, entity.m_20189_()));
        if (detached) {
            move(-getMaxZoom(4.0D), 0.0D, 0.0D);
        }
    }

    private void setRotation(float yRot, float xRot) {
        Quaternionf rotation = new Quaternionf().rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0.0F);
        forwards.set(0.0F, 0.0F, 1.0F).rotate(rotation);
        up.set(0.0F, 1.0F, 0.0F).rotate(rotation);
        left.set(1.0F, 0.0F, 0.0F).rotate(rotation);
    }

    /** Moves along the look direction, then up, then to the left. */
    protected void move(double distance, double vertical, double horizontal) {
        setPosition(position.x + forwards.x * distance + up.x * vertical + left.x * horizontal,
                position.y + forwards.y * distance + up.y * vertical + left.y * horizontal,
                position.z + forwards.z * distance + up.z * vertical + left.z * horizontal);
    }

    protected void setPosition(double x, double y, double z) {
        position.set(x, y, z);
    }

    /** Steps back from the camera; the first solid block cuts the distance 0.1 short of it. */
    protected double getMaxZoom(double startingDistance) {
        for (double d = 0.0D; d < startingDistance; d += 0.01D) {
            if (level.isSolid((int) Math.floor(position.x - forwards.x * d), (int) Math.floor(position.y - forwards.y * d),
                    (int) Math.floor(position.z - forwards.z * d))) {
                return Math.max(0.0D, d - 0.1D);
            }
        }
        return startingDistance;
    }

    public Entity getEntity() {
        return entity;
    }

    public Vector3d m_90583_() {
        return new Vector3d(position);
    }
}
