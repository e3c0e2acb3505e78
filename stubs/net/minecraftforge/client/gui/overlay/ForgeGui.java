// Stand-in for Forge's net.minecraftforge.client.gui.overlay.ForgeGui, not the real class: only what Summonity uses.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

public class ForgeGui extends Gui {
    // Heights stacked above the hotbar on the left (hearts, armor) and right (food, air); reset each frame.
    public int leftHeight = 39;
    public int rightHeight = 39;

    public ForgeGui(Minecraft minecraft) { super(minecraft); }

    public void resetHeights() { leftHeight = 39; rightHeight = 39; }

    public boolean shouldDrawSurvivalElements() {
        return f_92986_.f_91072_ != null && f_92986_.f_91072_.m_105205_() && f_92986_.f_91074_ != null;
    }
}
