/* Stand-in for Minecraft 1.20.1: an entity type with the attributes its entities get. */
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = new EntityType<>();

    public final List<Attribute> attributes = new ArrayList<>();
}
