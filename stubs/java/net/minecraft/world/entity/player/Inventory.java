/* Stand-in for Minecraft 1.20.1: a player's inventory slots. */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Holds only the 36 main slots, while Minecraft's Inventory also counts four armour slots and the
 * offhand, giving 41.
 */
public class Inventory {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public int m_6643_() {
        return items.size();
    }

    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    public ItemStack removeItem(int slot, int count) {
        return slot >= 0 && slot < items.size() && !items.get(slot).m_41619_() && count > 0
                ? items.get(slot).m_41620_(count) : ItemStack.f_41583_;
    }

    public void removeItem(ItemStack stack) {
        int slot = items.indexOf(stack);
        if (slot >= 0) items.set(slot, ItemStack.f_41583_);
    }

    public ItemStack removeItemNoUpdate(int slot) {
        if (slot < 0 || slot >= items.size() || items.get(slot).m_41619_()) return ItemStack.f_41583_;
        return items.set(slot, ItemStack.f_41583_);
    }
}
