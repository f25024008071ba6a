/*
 * Keeps the DreamFinale item in a player's inventory by stopping three Inventory removal methods
 * at their head when the targeted stack holds that item. Each hook first records the owning player
 * in PlayerContextTracker and then lets creative players through. The slot-based hooks read a slot
 * only after checking that it is within m_6643_. The two slot variants return ItemStack.f_41583_
 * in place of the removed stack, while the stack variant just cancels.
 */
package com.core.dream_sakura.mixin;

import com.core.dream_sakura.items.RegistryItem;
import com.core.dream_sakura.util.PlayerContextTracker;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 泛用 Mixin：保护 DreamFinale 不被缴械
 * 允许其他物品正常取出
 */
@Mixin(Inventory.class)
public class InventoryMixin {

    @Shadow @Final public Player player;

    // 1. 拦截“按槽位删除”
    @Inject(method = "removeItem(II)Lnet/minecraft/world/item/ItemStack;", at = @At("HEAD"), cancellable = true)
    private void dreamSakura$protectFromDisarmBySlot(int slot, int count, CallbackInfoReturnable<ItemStack> cir) {
        // This runs before the creative check, so the tracker is updated on every call, including
        // the ones allowed through.
        PlayerContextTracker.setCurrentPlayer(this.player);
        if (this.player.m_7500_()) return; // 创造模式放行
        Inventory inventory = (Inventory) (Object) this;
        // A negative or too-large slot is left to the vanilla method instead of being read here.
        if (slot < 0 || slot >= inventory.m_6643_()) return;
        ItemStack stackInSlot = inventory.m_8020_(slot);
        // 只要是 DreamFinale，就完全拦截移除
        if (dreamSakura$isProtectedHaloItem(stackInSlot)) {
            // The vanilla removal is skipped and the caller gets f_41583_, so the DreamFinale
            // stays in its slot whatever count was asked for.
            cir.setReturnValue(ItemStack.f_41583_);
        }
    }

    // 2. 拦截“按物品栈删除”（完全取消）
    @Inject(method = "removeItem(Lnet/minecraft/world/item/ItemStack;)V", at = @At("HEAD"), cancellable = true)
    private void dreamSakura$protectFromDisarmByStack(ItemStack itemStack, CallbackInfo ci) {
        PlayerContextTracker.setCurrentPlayer(this.player);
        if (this.player.m_7500_()) return;

        // 传入的物品栈是 DreamFinale 时取消移除
        if (dreamSakura$isProtectedHaloItem(itemStack)) {
            ci.cancel();
        }
    }

    // 3. 拦截“无更新删除”(removeItemNoUpdate)
    @Inject(method = "removeItemNoUpdate", at = @At("HEAD"), cancellable = true)
    private void dreamSakura$protectFromDisarmNoUpdate(int slot, CallbackInfoReturnable<ItemStack> cir) {
        PlayerContextTracker.setCurrentPlayer(this.player);
        
        // 创造模式下放行
        if (this.player.m_7500_()) return;

        Inventory inventory = (Inventory) (Object) this;
        // This is the same range guard as the slot-and-count variant. It prevents reading a slot
        // that does not exist.
        if (slot < 0 || slot >= inventory.m_6643_()) return;
        
        ItemStack stackInSlot = inventory.m_8020_(slot);
        if (dreamSakura$isProtectedHaloItem(stackInSlot)) {
            cir.setReturnValue(ItemStack.f_41583_); 
        }
    }

    @Unique
    private static boolean dreamSakura$isProtectedHaloItem(ItemStack stack) {
        // A null stack, or one for which m_41619_ is true, is never protected, so those removals
        // always go through.
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        // 只保护 DreamFinale，其他物品自由取出
        return stack.m_41720_() == RegistryItem.DREAM_FINALE.get();
    }
}
