/* Stand-in for Forge 47 (Minecraft 1.20.1): fired on the mod bus to add attributes to existing entity types. */
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        entityType.attributes.add(attribute);
    }
}
