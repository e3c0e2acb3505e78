// Stand-in for Minecraft's net.minecraft.core.registries.Registries, not the real class: only what Summonity uses.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

public class Registries {
    /** ITEM */ public static final ResourceKey<Registry<Item>> f_256913_ = key("item");
    /** ENTITY_TYPE */ public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = key("entity_type");
    /** DAMAGE_TYPE */ public static final ResourceKey<Registry<DamageType>> f_268580_ = key("damage_type");
    /** CREATIVE_MODE_TAB */ public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = key("creative_mode_tab");
    /** MOB_EFFECT */ public static final ResourceKey<Registry<MobEffect>> f_256929_ = key("mob_effect");
    /** ENCHANTMENT */ public static final ResourceKey<Registry<Enchantment>> f_256762_ = key("enchantment");
    /** ATTRIBUTE */ public static final ResourceKey<Registry<Attribute>> f_256728_ = key("attribute");
    /** SOUND_EVENT */ public static final ResourceKey<Registry<SoundEvent>> f_256840_ = key("sound_event");
    /** PARTICLE_TYPE */ public static final ResourceKey<Registry<ParticleType<?>>> f_256890_ = key("particle_type");
    /** DIMENSION */ public static final ResourceKey<Registry<Level>> f_256858_ = key("dimension");

    private static <T> ResourceKey<Registry<T>> key(String name) { return ResourceKey.createRegistryKey(new ResourceLocation("minecraft", name)); }
}
