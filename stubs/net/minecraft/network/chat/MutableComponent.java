// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent, not the real class: only what Summonity uses.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    public MutableComponent(ComponentContents contents) { this.contents = contents; }

    public ComponentContents m_214077_() { return contents; }
    public Style getStyle() { return style; }
    /**
     * This stub returns a read-only view. The game's MutableComponent returns its own mutable
     * sibling list, so callers there can add siblings to it directly.
     */
    public List<Component> getSiblings() { return Collections.unmodifiableList(siblings); }

    public MutableComponent setStyle(Style style) { this.style = style; return this; }

    // withStyle(ChatFormatting)
    public MutableComponent m_130940_(ChatFormatting f) { style = style.applyFormat(f); return this; }

    // withStyle(ChatFormatting...)
    public MutableComponent m_130944_(ChatFormatting... fs) { for (ChatFormatting f : fs) m_130940_(f); return this; }

    // append(Component)
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }

    public MutableComponent append(String text) { return m_7220_(Component.m_237113_(text)); }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && m.contents.equals(contents) && m.style.equals(style) && m.siblings.equals(siblings);
    }
    @Override public int hashCode() { return java.util.Objects.hash(contents, style, siblings); }
    @Override public String toString() { return "Component{" + contents + ", " + style + ", siblings=" + siblings + "}"; }
}
