// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute, not the real class: only what Summonity uses.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    /**
     * Stored but never read in this stub; vanilla exposes it through isClientSyncable.
     */
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; }

    public double m_22082_() { return defaultValue; }
    public String getDescriptionId() { return descriptionId; }
    public Attribute m_22084_(boolean syncable) { this.syncable = syncable; return this; }
    public double sanitizeValue(double value) { return value; }
    @Override public String toString() { return descriptionId; }
}
