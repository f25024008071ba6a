/* Stand-in for Minecraft 1.20.1: a chat component, here only its plain text. */
package net.minecraft.network.chat;

@FunctionalInterface
public interface Component {
    String getString();
}
