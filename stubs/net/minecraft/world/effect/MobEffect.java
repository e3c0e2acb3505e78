// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect, not the real class: only what Summonity uses.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, ModifierTemplate> modifiers = new LinkedHashMap<>();

    /** One attribute modifier this effect applies; the amount is scaled by (amplifier + 1). */
    public record ModifierTemplate(UUID id, double amount, AttributeModifier.Operation operation) {}

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }

    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }

    /** addAttributeModifier: registers a modifier applied while the effect is active. */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new ModifierTemplate(UUID.fromString(uuid), amount, operation));
        return this;
    }

    /** applyEffectTick: what the effect does on the ticks m_6584_ selects. */
    public void m_6742_(LivingEntity entity, int amplifier) {}

    /** isDurationEffectTick: whether m_6742_ runs with this much duration left. */
    public boolean m_6584_(int duration, int amplifier) { return false; }

    /** Stand-in: applies this effect's attribute modifiers (transient) to the entity for the given amplifier. */
    public void addAttributeModifiers(LivingEntity entity, int amplifier) {
        for (Map.Entry<Attribute, ModifierTemplate> e : modifiers.entrySet()) {
            AttributeInstance instance = entity.m_21051_(e.getKey());
            if (instance == null) continue;
            ModifierTemplate t = e.getValue();
            instance.m_22120_(t.id());
            instance.m_22118_(new AttributeModifier(t.id(), getClass().getSimpleName() + " " + amplifier, t.amount() * (amplifier + 1), t.operation()));
        }
    }

    /** Stand-in: removes this effect's attribute modifiers from the entity. */
    public void removeAttributeModifiers(LivingEntity entity, int amplifier) {
        for (Map.Entry<Attribute, ModifierTemplate> e : modifiers.entrySet()) {
            AttributeInstance instance = entity.m_21051_(e.getKey());
            if (instance != null) instance.m_22120_(e.getValue().id());
        }
    }
}
