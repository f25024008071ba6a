/*
 * Stand-in for Minecraft 1.20.1: the client. Making it sets up the options and the game's font, then has
 * Forge load the mods (ClientModLoader), as the game's own start does.
 */
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.loading.ClientModLoader;

public class Minecraft {
    private static Minecraft instance;

    public final Options f_91066_ = new Options();
    public ClientLevel f_91073_;
    public Font f_91062_;

    public Minecraft() {
        instance = this;
        Map<ResourceLocation, FontSet> fontSets = new HashMap<>();
        // Any name makes a FontSet; no font resources load.
        f_91062_ = new Font(name -> fontSets.computeIfAbsent(name, FontSet::new), false);
        ClientModLoader.begin();
    }

    public static Minecraft m_91087_() {
        return instance;
    }
}
