package com.core.dream_sakura;

import com.core.dream_sakura.attributes.RegistryAttribute;
import com.core.dream_sakura.client.render.font.DSFontRenderer;
import com.core.dream_sakura.items.RegistryItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start: registers its items and attributes and their listeners on the mod bus.
 */
@Mod("dream_sakura")
public class DreamSakura {

    /**
     * Runs once at mod load. Both registers must be attached to the mod bus here, before
     * registration runs, or their entries are never added.
     */
    public DreamSakura() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        RegistryItem.ITEMS.register(modBus);
        RegistryAttribute.ATTRIBUTES.register(modBus);
        // Registering the class rather than an instance subscribes only its static handlers, such
        // as onEntityAttributeModification.
        modBus.register(RegistryAttribute.class);
        modBus.register(this);
    }

    /**
     * Replaces the game's font with DSFontRenderer on the same font sets, so all text the game
     * draws goes through the marker renderer.
     */
    @SubscribeEvent
    public void onClientSetup(FMLClientSetupEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        Font font = minecraft.f_91062_;
        // The new renderer is built from the old font's f_92713_ and f_242994_, so they are read
        // before f_91062_ is replaced.
        minecraft.f_91062_ = new DSFontRenderer(font.f_92713_, font.f_242994_);
    }
}
