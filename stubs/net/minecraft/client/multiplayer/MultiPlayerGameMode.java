// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode, not the real class: only what Summonity uses.
package net.minecraft.client.multiplayer;

// The local game mode: survival/adventure show hearts, food and experience; creative/spectator don't.
public class MultiPlayerGameMode {
    public enum Mode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
    private Mode mode = Mode.SURVIVAL;

    public Mode mode() { return mode; }
    public void setMode(Mode mode) { this.mode = mode; }
    public boolean m_105288_() { return mode == Mode.SURVIVAL || mode == Mode.ADVENTURE; }
    public boolean m_105205_() { return m_105288_(); }
}
