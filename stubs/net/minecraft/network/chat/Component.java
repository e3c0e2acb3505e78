// Stand-in for Minecraft's net.minecraft.network.chat.Component, not the real class: only what Summonity uses.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    ComponentContents m_214077_();          // getContents
    Style getStyle();
    List<Component> getSiblings();

    // Plain text: this part's text, then each sibling's.
    default String getString() {
        StringBuilder b = new StringBuilder(m_214077_().getText());
        for (Component c : getSiblings()) b.append(c.getString());
        return b.toString();
    }

    // copy: a mutable copy with the same contents, style and siblings
    default MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(m_214077_()).setStyle(getStyle());
        for (Component s : getSiblings()) c.m_7220_(s);
        return c;
    }

    static MutableComponent m_237113_(String text) { return new MutableComponent(new LiteralContents(text)); }   // literal
    static MutableComponent m_237115_(String key) { return new MutableComponent(new TranslatableContents(key, null, new Object[0])); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(new TranslatableContents(key, null, args)); }
    static MutableComponent m_237119_() { return new MutableComponent(ComponentContents.EMPTY); }                  // empty
}
