/* Stand-in for Minecraft 1.20.1: the client's level: its solid blocks and game time. */
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.level.BlockGetter;

public class ClientLevel implements BlockGetter {
    private final Set<List<Integer>> solidBlocks = new HashSet<>();
    /**
     * Set directly here; Minecraft's game time advances with level ticks.
     */
    public long gameTime;

    public void setSolid(int x, int y, int z) {
        solidBlocks.add(List.of(x, y, z));
    }

    @Override
    public boolean isSolid(int x, int y, int z) {
        return solidBlocks.contains(List.of(x, y, z));
    }

    public long m_46467_() {
        return gameTime;
    }
}
