/*
 * Declares the mod's one extra entity attribute, a scale factor that runs from 0.0625 to 16 with a
 * default of 1, in a deferred register. DreamSakura hands that register to the mod bus, and the
 * listener attaches the attribute to an entity type when Forge fires the attribute modification
 * event.
 */
package com.core.dream_sakura.attributes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class RegistryAttribute {
    /**
     * Entries reach the attribute registry under the dream_sakura namespace only after DreamSakura
     * registers this with the mod bus.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "dream_sakura");

    /** The player's size factor; 1.0 is the normal size. */
    public static final RegistryObject<Attribute> SCALE = ATTRIBUTES.register("scale",
            () -> new RangedAttribute("attribute.name.dream_sakura.scale", 1.0D, 0.0625D, 16.0D));

    /** Gives players the SCALE attribute. */
    @SubscribeEvent
    public static void onEntityAttributeModification(EntityAttributeModificationEvent event) {
        // StartTest relies on this step to find a SCALE instance on a freshly built player.
        event.add(EntityType.f_20532_, SCALE.get());
    }
}
