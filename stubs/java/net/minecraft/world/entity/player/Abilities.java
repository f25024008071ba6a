/* Stand-in for Minecraft 1.20.1: a player's abilities, here whether it flies. */
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35935_;
}
