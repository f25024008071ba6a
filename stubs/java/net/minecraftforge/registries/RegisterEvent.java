/* Stand-in for Forge 47 (Minecraft 1.20.1): fired on the mod bus when the registries take their entries. */
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/**
 * Carries no registry key; Forge's names one registry per firing.
 */
public class RegisterEvent extends Event {
}
