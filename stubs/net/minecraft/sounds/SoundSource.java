// Stand-in for Minecraft's net.minecraft.sounds.SoundSource, not the real class: only what Summonity uses.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL("neutral"), PLAYERS("player"), AMBIENT("ambient");

    private final String name;

    SoundSource(String name) { this.name = name; }

    public String getName() { return name; }
}
