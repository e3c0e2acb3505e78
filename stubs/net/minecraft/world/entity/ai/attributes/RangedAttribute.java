// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.RangedAttribute, not the real class: only what Summonity uses.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double minValue, maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        super(descriptionId, defaultValue);
        if (minValue > maxValue) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        // A default outside the range gives one message here; vanilla words the low and high cases
        // separately.
        if (defaultValue < minValue || defaultValue > maxValue) throw new IllegalArgumentException("Default value out of range: " + descriptionId);
        this.minValue = minValue; this.maxValue = maxValue;
    }

    @Override public double sanitizeValue(double value) { return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value)); }
}
