// Stand-in for Minecraft's net.minecraft.client.gui.Gui, not the real class: only what Summonity uses.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {
    protected final Minecraft f_92986_;
    public Gui(Minecraft minecraft) { f_92986_ = minecraft; }
}
