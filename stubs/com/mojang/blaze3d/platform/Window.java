// Stand-in for Mojang's com.mojang.blaze3d.platform.Window, not the real class: only what Summonity uses.
package com.mojang.blaze3d.platform;

// No real window: a size and a GUI scale, as the HUD code reads them.
public class Window {
    private int width, height;
    private double guiScale;

    public Window(int width, int height, double guiScale) { resize(width, height, guiScale); }

    public void resize(int width, int height, double guiScale) { this.width = width; this.height = height; this.guiScale = guiScale; }
    public int m_85441_() { return width; }
    public int m_85442_() { return height; }
    public int m_85445_() { int w = (int) (width / guiScale); return width / guiScale > w ? w + 1 : w; }
    public int m_85446_() { int h = (int) (height / guiScale); return height / guiScale > h ? h + 1 : h; }
}
