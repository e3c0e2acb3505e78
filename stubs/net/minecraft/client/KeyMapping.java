// Stand-in for Minecraft's net.minecraft.client.KeyMapping, not the real class: only what Summonity uses.
package net.minecraft.client;

// No keyboard: a run presses and releases keys through m_7249_ and counts clicks with click().
public class KeyMapping {
    private final String name;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int defaultKey, String category) { this.name = name; this.category = category; }

    public boolean m_90857_() { return down; }
    public void m_7249_(boolean down) { this.down = down; }
    public void click() { clickCount++; }
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
    @Override public String toString() { return name; }
}
