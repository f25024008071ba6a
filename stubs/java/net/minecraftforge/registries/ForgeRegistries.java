/* Stand-in for Forge 47 (Minecraft 1.20.1): the registries the mod uses. */
package net.minecraftforge.registries;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    /**
     * Starts empty, unlike Forge's, which holds vanilla entries.
     */
    public static final IForgeRegistry<Item> ITEMS = IForgeRegistry.create();
    public static final IForgeRegistry<Attribute> ATTRIBUTES = IForgeRegistry.create();
}
