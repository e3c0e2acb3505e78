/*
 * Implements a wearable mask for a Curios slot. Its Type picks which server-config values become
 * attribute modifiers, whether a mob effect is refreshed each tick, and which tooltip lines
 * appear. isEquipped looks for any of the given types in an entity's Curios inventory by mapping
 * each type to its registered item. getAttributeModifiers asks one bonus method per stat and keeps
 * only the nonzero results, all under the uuid Curios passes in. Minion slots are added flat,
 * while every other stat multiplies the total.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModAttributes;
import com.jallalia.summonity.registry.ModItems;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class SummonerMaskItem extends Item implements ICurioItem {
	/**
	 * Set once at construction; every switch below reads it, so one class serves all twelve mask
	 * items.
	 */
	private final Type type;

	public SummonerMaskItem(Item.Properties properties, Type type) {
		super(properties);
		this.type = type;
	}

	public Type getMaskType() {
		return type;
	}

	/**
	 * Returns on the first type whose item is worn. Empty varargs, or an entity with no Curios
	 * inventory, gives false. Example: isEquipped(e, DRAGON, HOLLOW) with only the hollow mask
	 * worn finds nothing for DRAGON, then finds HOLLOW and returns true.
	 */
	public static boolean isEquipped(LivingEntity entity, Type... types) {
		return CuriosApi.getCuriosInventory(entity).map(handler -> {
			for (Type type : types) {
				if (!handler.findCurios(itemFor(type)).isEmpty())
					return true;
			}
			return false;
		}).orElse(false);
	}

	/**
	 * The switch expression has no default, so it must stay exhaustive: adding a Type constant
	 * without a case here fails to compile.
	 */
	private static Item itemFor(Type type) {
		return switch (type) {
			case TIDECALLER -> ModItems.TIDECALLER_MASK.get();
			case RAIDERS -> ModItems.RAIDERS_MASK.get();
			case REALMWARD -> ModItems.REALMWARD_MASK.get();
			case WITHERED_VISAGE -> ModItems.WITHERED_VISAGE.get();
			case DEEPWARD -> ModItems.DEEPWARD_MASK.get();
			case DRAGON -> ModItems.DRAGON_MASK.get();
			case VANQUISHERS -> ModItems.VANQUISHERS_MASK.get();
			case GOBS -> ModItems.GOBS_MASK.get();
			case SPIREGUARD -> ModItems.SPIREGUARD_MASK.get();
			case SERAPHIC -> ModItems.SERAPHIC_MASK.get();
			case ULTRA_SNIFFER -> ModItems.ULTRA_SNIFFER_MASK.get();
			case HOLLOW -> ModItems.HOLLOW_MASK.get();
		};
	}

	/**
	 * Every modifier shares the given uuid but targets a distinct attribute. Zero bonuses are
	 * dropped, so a TIDECALLER mask yields only the minion range modifier, and a type with no
	 * bonuses yields an empty map.
	 */
	@Override
	public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
		ImmutableMultimap.Builder<Attribute, AttributeModifier> modifiers = ImmutableMultimap.builder();
		addSlotModifier(modifiers, uuid, slotBonus());
		addModifier(modifiers, ModAttributes.MINION_DAMAGE.get(), uuid, "Summoner mask minion damage", damageBonus());
		addModifier(modifiers, ModAttributes.MINION_ATTACK_SPEED.get(), uuid, "Summoner mask minion attack speed", attackSpeedBonus());
		addModifier(modifiers, ModAttributes.MINION_RANGE.get(), uuid, "Summoner mask minion range", rangeBonus());
		addModifier(modifiers, ModAttributes.MINION_MOVEMENT_SPEED.get(), uuid, "Summoner mask minion movement speed", movementSpeedBonus());
		addModifier(modifiers, ModAttributes.WHIP_DAMAGE.get(), uuid, "Summoner mask whip damage", whipDamageBonus());
		addModifier(modifiers, ModAttributes.WHIP_RANGE.get(), uuid, "Summoner mask whip range", whipRangeBonus());
		addModifier(modifiers, ModAttributes.WHIP_ATTACK_SPEED.get(), uuid, "Summoner mask whip attack speed", whipAttackSpeedBonus());
		return modifiers.build();
	}

	@Override
	public void curioTick(SlotContext slotContext, ItemStack stack) {
		// Only these three types get the effect. The instance lasts 10 ticks at amplifier 0 and is
		// reapplied every tick, so it holds while the mask is worn and runs out soon after
		// removal. The three flags mark it ambient, with particles and icon hidden.
		if (type == Type.TIDECALLER || type == Type.REALMWARD || type == Type.VANQUISHERS)
			slotContext.entity().m_7292_(new MobEffectInstance(MobEffects.f_19608_, 10, 0, true, false, false));
	}

	/**
	 * Several types reuse other masks' keys. REALMWARD shows the tidecaller water line, and
	 * VANQUISHERS shows both that line and the withered visage line. Tick durations are divided by
	 * 20.0 for seconds, so 100 ticks shows as 5.0.
	 */
	@Override
	public void m_7373_(ItemStack stack, Level level, List<Component> tooltip,
			TooltipFlag flag) {
		switch (type) {
			case TIDECALLER, REALMWARD -> tooltip.add(Component.m_237115_("tooltip.summonity.tidecaller_mask.water")
					.m_130940_(ChatFormatting.GRAY));
			case WITHERED_VISAGE -> tooltip.add(Component.m_237110_("tooltip.summonity.withered_visage.effect",
					SummonityConfig.SERVER.witheredVisageDurationTicks.get() / 20.0)
					.m_130940_(ChatFormatting.GRAY));
			case VANQUISHERS -> {
				tooltip.add(Component.m_237115_("tooltip.summonity.tidecaller_mask.water")
						.m_130940_(ChatFormatting.GRAY));
				tooltip.add(Component.m_237110_("tooltip.summonity.withered_visage.effect",
						SummonityConfig.SERVER.witheredVisageDurationTicks.get() / 20.0)
						.m_130940_(ChatFormatting.GRAY));
			}
			case SPIREGUARD -> addGray(tooltip, "tooltip.summonity.spireguard_mask.ward");
			case SERAPHIC -> {
				addGray(tooltip, "tooltip.summonity.spireguard_mask.ward");
				addGray(tooltip, "tooltip.summonity.spireguard_mask.healing");
			}
			case ULTRA_SNIFFER -> {
				addGray(tooltip, "tooltip.summonity.spireguard_mask.ward");
				addGray(tooltip, "tooltip.summonity.spireguard_mask.healing");
			}
			case HOLLOW -> {
				// The rage line embeds two blue sub-components inside a gray line. Fractional
				// bonuses are multiplied by 100.0 to read as percentages, so 0.25 shows as 25.0.
				tooltip.add(Component.m_237110_("tooltip.summonity.hollow_mask.soul",
						SummonityConfig.SERVER.hollowMaskHitsPerSoul.get(),
						SummonityConfig.SERVER.hollowMaskSoulSteps.get())
						.m_130940_(ChatFormatting.GRAY));
				tooltip.add(Component.m_237110_("tooltip.summonity.hollow_mask.rage",
						SummonityConfig.SERVER.hollowMaskRageDurationTicks.get() / 20.0,
						Component.m_237110_("tooltip.summonity.hollow_mask.rage.damage",
								SummonityConfig.SERVER.hollowMaskRageDamageBonus.get() * 100.0)
								.m_130940_(ChatFormatting.BLUE),
						Component.m_237110_("tooltip.summonity.hollow_mask.rage.attack_speed",
								SummonityConfig.SERVER.hollowMaskRageAttackSpeedBonus.get() * 100.0)
								.m_130940_(ChatFormatting.BLUE))
						.m_130940_(ChatFormatting.GRAY));
				tooltip.add(Component.m_237110_("tooltip.summonity.hollow_mask.cooldown",
						SummonityConfig.SERVER.hollowMaskCooldownTicks.get() / 20.0)
						.m_130940_(ChatFormatting.DARK_GRAY));
			}
			// RAIDERS, DEEPWARD, DRAGON and GOBS fall here and add no lines of their own.
			default -> {
			}
		}
		// Runs after the switch, so any lines the base item adds come below the mask lines.
		super.m_7373_(stack, level, tooltip, flag);
	}

	/**
	 * The bonus methods share one pattern: types that have the stat return its config value, and
	 * all others return 0.0, which addModifier then skips. SERAPHIC reuses the spireguard damage
	 * value.
	 */
	private double damageBonus() {
		return switch (type) {
			case REALMWARD -> SummonityConfig.SERVER.realmwardMaskDamageBonus.get();
			case WITHERED_VISAGE -> SummonityConfig.SERVER.witheredVisageDamageBonus.get();
			case DRAGON -> SummonityConfig.SERVER.dragonMaskDamageBonus.get();
			case VANQUISHERS -> SummonityConfig.SERVER.vanquishersMaskDamageBonus.get();
			case SPIREGUARD, SERAPHIC -> SummonityConfig.SERVER.spireguardMaskDamageBonus.get();
			case ULTRA_SNIFFER -> SummonityConfig.SERVER.ultraSnifferMaskDamageBonus.get();
			case HOLLOW -> SummonityConfig.SERVER.hollowMaskDamageBonus.get();
			default -> 0.0;
		};
	}

	private double attackSpeedBonus() {
		return switch (type) {
			// REALMWARD reads the raiders value rather than a value of its own.
			case RAIDERS, REALMWARD -> SummonityConfig.SERVER.raidersMaskAttackSpeedBonus.get();
			case DRAGON -> SummonityConfig.SERVER.dragonMaskAttackSpeedBonus.get();
			case VANQUISHERS -> SummonityConfig.SERVER.vanquishersMaskAttackSpeedBonus.get();
			case ULTRA_SNIFFER -> SummonityConfig.SERVER.ultraSnifferMaskAttackSpeedBonus.get();
			case HOLLOW -> SummonityConfig.SERVER.hollowMaskAttackSpeedBonus.get();
			default -> 0.0;
		};
	}

	private double rangeBonus() {
		return switch (type) {
			case TIDECALLER -> SummonityConfig.SERVER.tidecallerMaskRangeBonus.get();
			case REALMWARD -> SummonityConfig.SERVER.realmwardMaskRangeBonus.get();
			case DEEPWARD -> SummonityConfig.SERVER.deepwardMaskRangeBonus.get();
			case VANQUISHERS -> SummonityConfig.SERVER.vanquishersMaskRangeBonus.get();
			case ULTRA_SNIFFER -> SummonityConfig.SERVER.ultraSnifferMaskRangeBonus.get();
			default -> 0.0;
		};
	}

	private double slotBonus() {
		return switch (type) {
			// Four types share the gobs slot value. It goes through addSlotModifier, so a value of
			// 2.0 adds exactly 2.0 to the minion slot attribute.
			case GOBS, SPIREGUARD, SERAPHIC, ULTRA_SNIFFER -> SummonityConfig.SERVER.gobsMaskMinionSlots.get();
			default -> 0.0;
		};
	}

	private double movementSpeedBonus() {
		return switch (type) {
			case GOBS -> SummonityConfig.SERVER.gobsMaskMovementSpeedBonus.get();
			case SPIREGUARD -> SummonityConfig.SERVER.spireguardMaskMovementSpeedBonus.get();
			case SERAPHIC -> SummonityConfig.SERVER.seraphicMaskMovementSpeedBonus.get();
			case ULTRA_SNIFFER -> SummonityConfig.SERVER.ultraSnifferMaskMovementSpeedBonus.get();
			case HOLLOW -> SummonityConfig.SERVER.hollowMaskMovementSpeedBonus.get();
			default -> 0.0;
		};
	}

	private double whipDamageBonus() {
		return switch (type) {
			case VANQUISHERS -> SummonityConfig.SERVER.vanquishersMaskWhipDamageBonus.get();
			case SERAPHIC -> SummonityConfig.SERVER.seraphicMaskWhipDamageBonus.get();
			case ULTRA_SNIFFER -> SummonityConfig.SERVER.ultraSnifferMaskWhipDamageBonus.get();
			default -> 0.0;
		};
	}

	private double whipRangeBonus() {
		return switch (type) {
			case DEEPWARD -> SummonityConfig.SERVER.deepwardMaskWhipRangeBonus.get();
			case VANQUISHERS -> SummonityConfig.SERVER.vanquishersMaskWhipRangeBonus.get();
			case SERAPHIC -> SummonityConfig.SERVER.seraphicMaskWhipRangeBonus.get();
			case ULTRA_SNIFFER -> SummonityConfig.SERVER.ultraSnifferMaskWhipRangeBonus.get();
			default -> 0.0;
		};
	}

	private double whipAttackSpeedBonus() {
		return switch (type) {
			case DRAGON -> SummonityConfig.SERVER.dragonMaskWhipAttackSpeedBonus.get();
			case VANQUISHERS -> SummonityConfig.SERVER.vanquishersMaskWhipAttackSpeedBonus.get();
			case ULTRA_SNIFFER -> SummonityConfig.SERVER.ultraSnifferMaskWhipAttackSpeedBonus.get();
			default -> 0.0;
		};
	}

	/**
	 * ADDITION is used so a slot count is added as is instead of scaling the attribute.
	 */
	private static void addSlotModifier(ImmutableMultimap.Builder<Attribute, AttributeModifier> modifiers,
			UUID uuid, double amount) {
		if (amount != 0.0)
			modifiers.put(ModAttributes.MINION_SLOTS.get(), new AttributeModifier(uuid, "Summoner mask minion slots", amount, AttributeModifier.Operation.ADDITION));
	}

	/**
	 * MULTIPLY_TOTAL scales the attribute's value after other modifiers by (1 + amount), so 0.2
	 * gives ×1.2. The 0.0 check keeps unused stats out of the map.
	 */
	private static void addModifier(ImmutableMultimap.Builder<Attribute, AttributeModifier> modifiers,
			Attribute attribute, UUID uuid, String name, double amount) {
		if (amount != 0.0)
			modifiers.put(attribute, new AttributeModifier(uuid, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
	}

	private static void addGray(List<Component> tooltip, String key) {
		tooltip.add(Component.m_237115_(key).m_130940_(ChatFormatting.GRAY));
	}

	/**
	 * Each constant needs a matching case in itemFor. The bonus switches fall back to 0.0 for
	 * constants they omit.
	 */
	public enum Type {
		TIDECALLER,
		RAIDERS,
		REALMWARD,
		WITHERED_VISAGE,
		DEEPWARD,
		DRAGON,
		VANQUISHERS,
		GOBS,
		SPIREGUARD,
		SERAPHIC,
		ULTRA_SNIFFER,
		HOLLOW;
	}
}
