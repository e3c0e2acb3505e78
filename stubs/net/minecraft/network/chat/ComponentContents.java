// Stand-in for Minecraft's net.minecraft.network.chat.ComponentContents, not the real class: only what Summonity uses.
package net.minecraft.network.chat;

public interface ComponentContents {
    ComponentContents EMPTY = () -> "";

    // The plain text of this part alone (siblings not included).
    String getText();
}
