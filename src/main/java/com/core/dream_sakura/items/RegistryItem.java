/*
 * Registers the mod's single item, a plain Item with default properties, as
 * dream_sakura:dream_finale once DreamSakura attaches ITEMS to the mod bus.
 */
package com.core.dream_sakura.items;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class RegistryItem {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "dream_sakura");

    public static final RegistryObject<Item> DREAM_FINALE = ITEMS.register("dream_finale", () -> new Item(new Item.Properties()));
}
