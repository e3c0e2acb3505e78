// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen, not the real class: only what Summonity uses.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

// An open screen only matters as "something is open": input handlers skip while one is.
public class Screen {
    protected final Component f_96539_;
    public Screen(Component title) { f_96539_ = title; }
    public Component m_96636_() { return f_96539_; }
}
