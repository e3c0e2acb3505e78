// Stand-in for Minecraft's net.minecraft.network.chat.Style, not the real class: only what Summonity uses.
package net.minecraft.network.chat;

import java.util.EnumSet;
import net.minecraft.ChatFormatting;

// Immutable: a colour plus the style codes (bold, italic...).
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    private final ChatFormatting color;
    private final EnumSet<ChatFormatting> formats;

    private Style(ChatFormatting color, EnumSet<ChatFormatting> formats) { this.color = color; this.formats = formats; }

    public ChatFormatting getColor() { return color; }
    public boolean isEmpty() { return color == null && formats.isEmpty(); }

    // A colour replaces the colour, a style code is added, RESET clears everything.
    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return EMPTY;
        if (f.isColor()) return new Style(f, formats);
        EnumSet<ChatFormatting> copy = formats.clone();
        copy.add(f);
        return new Style(color, copy);
    }

    @Override public boolean equals(Object o) { return o instanceof Style s && s.color == color && s.formats.equals(formats); }
    @Override public int hashCode() { return java.util.Objects.hash(color, formats); }
    @Override public String toString() { return "Style{color=" + (color == null ? null : color.name()) + ", formats=" + formats + "}"; }
}
