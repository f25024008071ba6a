/*
 * Answers whether a player carries the DreamFinale item in any inventory slot. It scans the slots
 * in order and stops at the first match.
 */
package com.core.dream_sakura.events;

import com.core.dream_sakura.items.RegistryItem;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class DreamFinaleEventHandler {

    /**
     * True when any slot of the player's inventory holds a DreamFinale stack.
     */
    public static boolean hasDreamFinale(Player player) {
        Inventory inventory = player.m_150109_();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            // The item is compared by identity with the registered instance, so only the
            // registered DreamFinale item matches.
            if (!stack.m_41619_() && stack.m_41720_() == RegistryItem.DREAM_FINALE.get()) {
                return true;
            }
        }
        return false;
    }
}
