// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries, not the real class: only what Summonity uses.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public class ForgeRegistries {
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = RegistryManager.get(Registries.f_256840_);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = RegistryManager.get(Registries.f_256929_);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = RegistryManager.get(Registries.f_256762_);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = RegistryManager.get(Registries.f_256939_);
    public static final IForgeRegistry<Item> ITEMS = RegistryManager.get(Registries.f_256913_);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = RegistryManager.get(Registries.f_256890_);
    public static final IForgeRegistry<Attribute> ATTRIBUTES = RegistryManager.get(Registries.f_256728_);
    /**
     * This stub creates the loot modifier serializer registry on the first call of this supplier,
     * through RegistryManager.get; Forge creates it during loading whether or not anyone asks.
     */
    public static final Supplier<IForgeRegistry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
            () -> RegistryManager.get(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS);

    public static final class Keys {
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.createRegistryKey(new ResourceLocation("forge", "global_loot_modifier_serializers"));
    }
}
