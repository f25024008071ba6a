/*
 * Changes the client camera for a player who has the ability flag f_35935_ set and for whom
 * DreamFinaleEventHandler.hasDreamFinale returns true. One hook answers getMaxZoom with the
 * requested distance unchanged. Another runs when setup returns and moves the camera onto the
 * player's interpolated position, raised by 1.62. Entities that fail the three-part check keep the
 * vanilla behaviour.
 */
package com.core.dream_sakura.mixin;

import com.core.dream_sakura.events.DreamFinaleEventHandler;

import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 相机 Mixin
 * 
 * 功能包括：
 * 1. 飞行且持有 DreamFinale 时禁用相机碰撞
 * 2. 飞行且持有 DreamFinale 时将相机固定在眼睛高度
 */
@Mixin(Camera.class)
public abstract class CameraMixin {

    @Shadow
    public abstract Entity getEntity();

    @Shadow
    protected abstract void setPosition(double x, double y, double z);

    /**
     * 飞行且持有 DreamFinale 时禁用相机碰撞
     */
    @Inject(method = "getMaxZoom", at = @At("HEAD"), cancellable = true)
    private void bridge$noCameraCollision(double startingDistance, CallbackInfoReturnable<Double> cir) {
        if (this.getEntity() instanceof Player player
                && player.m_150110_().f_35935_
                && DreamFinaleEventHandler.hasDreamFinale(player)) {
            // Setting the return value at HEAD cancels the vanilla body, so the requested distance
            // is used as is, with no shortening.
            cir.setReturnValue(startingDistance);
        }
    }

    /**
     * 飞行且持有 DreamFinale 时将相机固定在眼睛高度
     */
    @Inject(method = "setup", at = @At("RETURN"))
    private void bridge$forceCameraHeight(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTicks, CallbackInfo ci) {
        if (entity instanceof Player player
                && player.m_150110_().f_35935_
                && DreamFinaleEventHandler.hasDreamFinale(player)) {
            // The previous-tick coordinates are blended with the current ones by partialTicks
            // through Mth.m_14139_. This keeps the camera on the rendered position between ticks
            // instead of stepping once per tick.
            double lerpX = Mth.m_14139_(partialTicks, player.f_19854_, player.m_20185_());
            double lerpY = Mth.m_14139_(partialTicks, player.f_19855_, player.m_20186_());
            double lerpZ = Mth.m_14139_(partialTicks, player.f_19856_, player.m_20189_());
            // Because this runs at RETURN, it replaces the position setup chose. MixinCamera's
            // TAIL hook on the same method sets the same position.
            this.setPosition(lerpX, lerpY + 1.62D, lerpZ);
        }
    }
}
