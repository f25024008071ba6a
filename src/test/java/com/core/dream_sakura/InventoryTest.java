/*
 * Checks the inventory's own removal calls. A survival player's DreamFinale in slot 0 survives
 * each of them while the other stack comes out as usual. Slots outside the inventory give empty
 * stacks, and a creative player can take DreamFinale out.
 */
package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** InventoryMixin, through the inventory's own removal calls. Slot 0 holds DreamFinale, slot 1 two of another item. */
class InventoryTest {
    private static Inventory inventory(boolean creative) {
        Player player = Game.player(false, true);
        player.creative = creative;
        player.m_150109_().m_6836_(1, new ItemStack(new Item(new Item.Properties()), 2));
        return player.m_150109_();
    }

    @Test
    void survivalPlayerCannotBeDisarmedOfDreamFinale() {
        Inventory inventory = inventory(false);
        ItemStack dreamFinale = inventory.m_8020_(0);
        ItemStack other = inventory.m_8020_(1);

        // Both index removals hand back the shared empty stack instead of any part of DreamFinale.
        assertSame(ItemStack.f_41583_, inventory.removeItem(0, 1));
        assertSame(ItemStack.f_41583_, inventory.removeItemNoUpdate(0));
        inventory.removeItem(dreamFinale);
        // Removing by stack leaves the very same object in slot 0 with its count still at one.
        assertSame(dreamFinale, inventory.m_8020_(0));
        assertEquals(1, dreamFinale.m_41613_());

        // The other stack of two splits as usual: one comes out, one stays, and removing that
        // stack empties slot 1.
        assertEquals(1, inventory.removeItem(1, 1).m_41613_());
        assertEquals(1, other.m_41613_());
        inventory.removeItem(other);
        assertSame(ItemStack.f_41583_, inventory.m_8020_(1));
    }

    @Test
    void slotsOutOfRangeGoToTheInventoryUnchanged() {
        Inventory inventory = inventory(false);
        // -1 and the inventory size each lie just outside the valid range, and both removal calls
        // give an empty stack for them.
        for (int slot : new int[]{-1, inventory.m_6643_()}) {
            assertTrue(inventory.removeItem(slot, 1).m_41619_());
            assertTrue(inventory.removeItemNoUpdate(slot).m_41619_());
        }
    }

    @Test
    void creativePlayerCanTakeDreamFinaleOut() {
        Inventory inventory = inventory(true);
        assertEquals(1, inventory.removeItem(0, 1).m_41613_());

        inventory = inventory(true);
        ItemStack dreamFinale = inventory.m_8020_(0);
        // In creative, removeItemNoUpdate returns slot 0's own stack object.
        assertSame(dreamFinale, inventory.removeItemNoUpdate(0));

        inventory = inventory(true);
        inventory.removeItem(inventory.m_8020_(0));
        assertTrue(inventory.m_8020_(0).m_41619_());
    }
}
