// Stand-in for Minecraft's net.minecraft.world.item.ArmorItem, not the real class: only what Summonity uses.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorItem extends Item {
    private final ArmorMaterial material;
    private final Type type;
    private final int defense;
    private final float toughness, knockbackResistance;

    public ArmorItem(ArmorMaterial material, Type type, Item.Properties properties) {
        super(properties.defaultDurability(material.m_266425_(type)));
        this.material = material;
        this.type = type;
        this.defense = material.m_7366_(type);
        this.toughness = material.m_6651_();
        this.knockbackResistance = material.m_6649_();
    }

    public Type m_266204_() { return type; }                        // getType
    public EquipmentSlot m_40402_() { return type.m_266308_(); }    // getEquipmentSlot
    public float getToughness() { return toughness; }
    @Override public int m_6473_() { return material.m_6646_(); }

    // Armor, toughness and knockback resistance from the material, in this piece's own slot only.
    @Override
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        if (slot != m_40402_()) return ImmutableMultimap.of();
        UUID id = type.modifierId;
        ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        b.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", defense, AttributeModifier.Operation.ADDITION));
        b.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", toughness, AttributeModifier.Operation.ADDITION));
        if (knockbackResistance > 0.0F)
            b.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", knockbackResistance, AttributeModifier.Operation.ADDITION));
        return b.build();
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"), CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"), BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;
        private final UUID modifierId;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot; this.name = name;
            // The modifier ids are name-based UUIDs made here, not the fixed per-slot UUIDs the
            // game uses for armor, so code looking for the game's ids finds no match.
            this.modifierId = UUID.nameUUIDFromBytes(("summonity-stand-in:armor_" + name).getBytes());
        }

        public EquipmentSlot m_266308_() { return slot; }   // getSlot
        public String getName() { return name; }
    }
}
