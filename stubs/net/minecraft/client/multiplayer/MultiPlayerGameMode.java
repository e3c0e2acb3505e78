// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode, not the real class: only what Summonity uses.
package net.minecraft.client.multiplayer;

// The local game mode (survival here): hearts, food and experience show.
public class MultiPlayerGameMode {
    public enum Mode { SURVIVAL, ADVENTURE }
    private Mode mode = Mode.SURVIVAL;

    public Mode mode() { return mode; }
    public boolean m_105288_() { return mode == Mode.SURVIVAL || mode == Mode.ADVENTURE; }
    public boolean m_105205_() { return m_105288_(); }
}
