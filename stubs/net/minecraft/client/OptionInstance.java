// Stand-in for Minecraft's net.minecraft.client.OptionInstance, not the real class: only what Summonity uses.
package net.minecraft.client;

public final class OptionInstance<T> {
    private final String key;
    private T value;

    public OptionInstance(String key, T initial) { this.key = key; this.value = initial; }
    public T m_231551_() { return value; }
    public String key() { return key; }
}
