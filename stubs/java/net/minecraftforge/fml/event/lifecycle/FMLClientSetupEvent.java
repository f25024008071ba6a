/* Stand-in for Forge 47 (Minecraft 1.20.1): fired on the mod bus once the client is set up. */
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
}
