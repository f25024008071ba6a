package com.core.dream_sakura.util;

import net.minecraft.world.entity.player.Player;

/**
 * Records, per thread, the player whose inventory is being changed.
 */
public class PlayerContextTracker {
    /**
     * Per thread: a player set on one thread is not seen on any other.
     */
    private static final ThreadLocal<Player> CURRENT_PLAYER = new ThreadLocal<>();

    public static void setCurrentPlayer(Player player) {
        CURRENT_PLAYER.set(player);
    }
}
