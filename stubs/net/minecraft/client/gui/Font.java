// Stand-in for Minecraft's net.minecraft.client.gui.Font, not the real class: only what Summonity uses.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

// No glyphs: a fixed-advance font (6 pixels a character, 4 for a space, 2 for narrow marks), 9 pixels a line.
public class Font {
    public final int f_92710_ = 9;

    public int m_92895_(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) width += advance(text.charAt(i));
        return width;
    }
    public int m_92852_(Component text) { return m_92895_(text.getString()); }

    private static int advance(char c) {
        if (c == ' ') return 4;
        if (c == '.' || c == ',' || c == ':' || c == ';' || c == '!' || c == '|' || c == 'i' || c == '\'') return 2;
        return 6;
    }
}
