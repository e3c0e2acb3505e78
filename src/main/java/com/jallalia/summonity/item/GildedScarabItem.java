package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModAttributes;
import com.jallalia.summonity.registry.ModItems;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

/**
 * Curio charm that multiplies minion damage while worn and offers two static hooks for minion
 * hits: tryCriticalHit, which may raise a hit's damage, and knockBackTarget, which pushes the
 * target. Both first check through a private test that the owner wears the scarab, and both read
 * their numbers from server config, which the tooltip also shows.
 */
public final class GildedScarabItem extends Item implements UniqueCharmItem {
    public GildedScarabItem(Properties properties) {
        super(properties);
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(
            SlotContext slotContext,
            UUID uuid,
            ItemStack stack) {
        // MULTIPLY_TOTAL applies after additive modifiers, so a bonus of 0.25 makes minion damage
        // 1.25 times its value.
        return ImmutableMultimap.of(
                ModAttributes.MINION_DAMAGE.get(),
                new AttributeModifier(uuid,
                        "Gilded Scarab minion damage",
                        SummonityConfig.SERVER.gildedScarabMinionDamageBonus.get(),
                        AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.summonity.gilded_scarab.knockback").m_130940_(ChatFormatting.GRAY));
        // Chance and multiplier both appear as percentages, so a 1.5 multiplier reads as 150.
        tooltip.add(Component.m_237110_("tooltip.summonity.gilded_scarab.critical",
                        Math.round(SummonityConfig.SERVER.gildedScarabCriticalChance.get() * 100.0D),
                        Math.round(SummonityConfig.SERVER.gildedScarabCriticalDamageMultiplier.get() * 100.0D))
                .m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }

    public static float tryCriticalHit(ServerLevel level, Player owner, LivingEntity target, float damage) {
        // Returns the damage unchanged if the owner lacks the scarab or the roll misses. The roll
        // is in [0, 1), so a chance of 0.25 crits on rolls below 0.25, and a chance of 1 or more
        // always crits.
        if (!isEquipped(owner) || owner.m_217043_().m_188500_() >= SummonityConfig.SERVER.gildedScarabCriticalChance.get()) {
            return damage;
        }

        // On a crit, ten gold-colored dust particles appear at 60% of the target's height, spread
        // by its width and height.
        level.m_8767_(new DustParticleOptions(new Vector3f(1.0F, 0.72F, 0.08F), 1.2F),
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.6D,
                target.m_20189_(),
                10,
                target.m_20205_() * 0.35D,
                target.m_20206_() * 0.25D,
                target.m_20205_() * 0.35D,
                0.04D);
        // The multiplier scales the incoming damage: 8 damage with a 1.5 multiplier returns 12.
        return damage * SummonityConfig.SERVER.gildedScarabCriticalDamageMultiplier.get().floatValue();
    }

    public static void knockBackTarget(Player owner, LivingEntity attacker, LivingEntity target) {
        if (!isEquipped(owner)) {
            return;
        }

        // The direction given runs from target to attacker; knockback pushes against that
        // direction, so the target moves away from the attacker with the configured strength.
        target.m_147240_(SummonityConfig.SERVER.gildedScarabKnockback.get(),
                attacker.m_20185_() - target.m_20185_(),
                attacker.m_20189_() - target.m_20189_());
    }

    /**
     * Takes a Player rather than any LivingEntity; false when the player has no curios inventory.
     */
    private static boolean isEquipped(Player player) {
        return CuriosApi.getCuriosInventory(player)
                .map(handler -> !handler.findCurios(ModItems.GILDED_SCARAB.get()).isEmpty())
                .orElse(false);
    }
}
