// Stand-in for Minecraft's net.minecraft.client.CameraType, not the real class: only what Summonity uses.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON(true, false);

    private final boolean firstPerson, mirrored;
    CameraType(boolean firstPerson, boolean mirrored) { this.firstPerson = firstPerson; this.mirrored = mirrored; }
    public boolean m_90612_() { return firstPerson; }
}
