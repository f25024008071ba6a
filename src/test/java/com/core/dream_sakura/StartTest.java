/*
 * Checks that starting the client loads the whole mod. The font is replaced by DSFontRenderer, the
 * item and the scale attribute sit in the Forge registries under dream_sakura ids, and a new
 * player carries a scale attribute instance.
 */
package com.core.dream_sakura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.core.dream_sakura.attributes.RegistryAttribute;
import com.core.dream_sakura.client.render.font.DSFontRenderer;
import com.core.dream_sakura.items.RegistryItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void loadingRegistersTheItemAndScaleAndInstallsTheFont() {
        assertInstanceOf(DSFontRenderer.class, Game.start().f_91062_);
        assertEquals(RegistryItem.DREAM_FINALE.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("dream_sakura", "dream_finale")));
        assertEquals(new ResourceLocation("dream_sakura", "scale"), ForgeRegistries.ATTRIBUTES.getKey(RegistryAttribute.SCALE.get()));
        // This instance exists only because the attribute modification listener added SCALE to the
        // player's type.
        assertNotNull(Game.player(false, false).m_21051_(RegistryAttribute.SCALE.get()));
    }
}
