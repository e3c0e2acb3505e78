/*
 * Summons a psy fly but allows only one at a time per player. m_6225_ fails on the server when the
 * player already owns one, and otherwise hands the use to the summon logic in SummoningItem.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedPsyFlyEntity;
import com.jallalia.summonity.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public final class PsyFlyItem extends SummoningItem {
	public PsyFlyItem(Properties properties) {
		super(
				properties,
				ModEntities.SUMMONED_PSY_FLY,
				() -> 0.0,
				() -> 10,
				SoundEvents.f_144243_,
				"tooltip.summonity.summoned.psy_fly"
		);
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		Player player = context.m_43723_();

		if (player == null) {
			return InteractionResult.PASS;
		}

		// The check is skipped when player.m_6144_() is true or the level is not a ServerLevel, so
		// those uses go straight to the superclass.
		if (!player.m_6144_() && context.m_43725_() instanceof ServerLevel level) {
			boolean activeFlyExists = MinionHelper.getOwnedMinions(level, player)
					.stream()
					.anyMatch(SummonedPsyFlyEntity.class::isInstance);

			// Failing here means no new fly, no sound and no cooldown from the superclass for this
			// use.
			if (activeFlyExists) {
				return InteractionResult.FAIL;
			}
		}

		return super.m_6225_(context);
	}
}
