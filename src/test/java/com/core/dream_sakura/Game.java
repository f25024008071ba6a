/*
 * Sets up the client shared by the tests. start creates it the first time, which loads the mod,
 * and gives it a level when it has none. player builds a fresh player with the flight flag set as
 * asked and, when asked, one DreamFinale in slot 0.
 */
package com.core.dream_sakura;

import com.core.dream_sakura.items.RegistryItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Starts the stand-in client once per run, which loads the mod, and builds players for scenes. */
final class Game {
    static Minecraft start() {
        if (Minecraft.m_91087_() == null) new Minecraft();
        Minecraft minecraft = Minecraft.m_91087_();
        // The level is created only when missing, so a tick set on it by one test stays in place
        // for later calls.
        if (minecraft.f_91073_ == null) minecraft.f_91073_ = new ClientLevel();
        return minecraft;
    }

    static Player player(boolean flying, boolean dreamFinale) {
        start();
        Player player = new Player();
        player.m_150110_().f_35935_ = flying;
        if (dreamFinale) player.m_150109_().m_6836_(0, new ItemStack(RegistryItem.DREAM_FINALE.get(), 1));
        return player;
    }
}
