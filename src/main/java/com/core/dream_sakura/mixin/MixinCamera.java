/*
 * Takes over camera placement at the end of Camera.setup for a player who has the ability flag
 * f_35935_ set and holds DreamFinale according to DreamFinaleEventHandler. It puts the camera on
 * the player's interpolated position, 1.62 above the interpolated Y. When the current camera
 * type's m_90612_ is false, it then pulls the camera back with move(-distance, 0, 0). That
 * distance starts at 4.0 and grows with the player's SCALE attribute. Other entities and players
 * who fail the check keep the vanilla placement.
 */
package com.core.dream_sakura.mixin;

import com.core.dream_sakura.attributes.RegistryAttribute;
import com.core.dream_sakura.events.DreamFinaleEventHandler;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class MixinCamera {
    
    @Shadow
    protected abstract void setPosition(double x, double y, double z);
    
    @Shadow
    protected abstract void move(double xo, double yo, double zo);
    
    @Shadow
    protected abstract double getMaxZoom(double startingDistance);
    
    /**
     * 统一相机位置和距离控制在相机系统最底层
     * 包括第三人称位置锁定和距离设定
     */
    @Inject(method = "setup", at = @At("TAIL"))
    private void onSetup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
        // The LivingEntity binding is needed for the SCALE attribute lookup below. The instanceof
        // test already rejects null.
        if (entity != null && entity instanceof LivingEntity livingEntity) {
            // The camera type is read from the client options on every setup call, so a change of
            // view applies from the next frame.
            CameraType cameraType = Minecraft.m_91087_().f_91066_.m_92176_();
            if (entity instanceof Player player
                    && player.m_150110_().f_35935_
                    && DreamFinaleEventHandler.hasDreamFinale(player)) {
                double lerpX = Mth.m_14139_(partialTick, player.f_19854_, player.m_20185_());
                double lerpY = Mth.m_14139_(partialTick, player.f_19855_, player.m_20186_());
                double lerpZ = Mth.m_14139_(partialTick, player.f_19856_, player.m_20189_());
                // The camera is placed on the player first, so the pull-back below starts from
                // this point rather than from wherever vanilla setup left it.
                this.setPosition(lerpX, lerpY + 1.62D, lerpZ);
                // 1. 第三人称位置修正
                if (!cameraType.m_90612_()) {
                    // 基础距离设定为4.0，根据玩家缩放比例调整
                    double baseDistance = 4.0;
                    
                    // 获取缩放属性
                    AttributeInstance scaleAttr = livingEntity.m_21051_(RegistryAttribute.SCALE.get());
                    // A missing SCALE attribute counts as 1.0. Scales below 1 are raised to 1
                    // before multiplying, so scale 0.5 keeps 4.0 and scale 2.5 gives 10.0.
                    double scale = scaleAttr != null ? scaleAttr.m_22135_() : 1.0;
                    
                    // 计算目标距离
                    double targetDistance = baseDistance * Math.max(1.0, scale);
                    
                    // 应用碰撞检测
                    double finalDistance;
                    if (entity instanceof Player player2
                            && player2.m_150110_().f_35935_
                            && DreamFinaleEventHandler.hasDreamFinale(player2)) {
                        finalDistance = targetDistance;
                    } else {
                        finalDistance = this.getMaxZoom(targetDistance);
                    }
                    
                    // 执行位置调整
                    this.move(-finalDistance, 0.0, 0.0);
                }
            }
        }
    }
}
