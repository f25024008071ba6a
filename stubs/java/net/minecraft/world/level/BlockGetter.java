/* Stand-in for Minecraft 1.20.1: a world's blocks, here only whether one is solid. */
package net.minecraft.world.level;

public interface BlockGetter {
    boolean isSolid(int x, int y, int z);
}
