/*
 * Summons one miniature sun per player when the item is used on a block, and makes that same sun
 * grow on later uses instead of spawning another. m_6225_ runs the server-side flow. It reads the
 * slot budget from SummonityPlayerData and frees one slot with makeRoomForOneSlot while keeping
 * the sun. It then spawns and places a new sun or calls grow on the one found, plays a sound,
 * starts the cooldown and resyncs slots. When player.m_6144_() is true, m_6225_ and m_7203_
 * instead discard every slot-costing minion the player owns.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.client.ClientItemExtensions;
import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedMiniatureSunEntity;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModEntities;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class MiniatureSunItem extends SummoningItem implements GeoItem {
	/**
	 * Looping animation that the single "main" controller in registerControllers plays without
	 * end.
	 */
	private static final RawAnimation ROTATE = RawAnimation.begin().thenLoop("rotate");

	private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

	public MiniatureSunItem(Properties properties) {
		// Damage and cooldown are passed as suppliers, so the server config values are read each
		// time the supplier is called rather than fixed when the item is created.
		super(
				properties,
				ModEntities.SUMMONED_MINIATURE_SUN,
				() -> SummonityConfig.SERVER.miniatureSun.damage.get(),
				() -> SummonityConfig.SERVER.miniatureSun.cooldownTicks.get(),
				SoundEvents.f_11874_,
				"tooltip.summonity.summoned.miniature_sun"
		);
		GeoItem.registerSyncedAnimatable(this);
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		consumer.accept(ClientItemExtensions.miniatureSun());
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		Player player = context.m_43723_();

		// Without a player there is no owner or slot budget, so the use is passed on unhandled.
		if (player == null) {
			return InteractionResult.PASS;
		}

		// When the level is not a ServerLevel nothing is spawned, but SUCCESS is still returned so
		// the use counts as handled on that side.
		if (!(context.m_43725_() instanceof ServerLevel level)) {
			return InteractionResult.SUCCESS;
		}

		// In this state a use dismisses minions instead of summoning, and no cooldown is applied.
		if (player.m_6144_()) {
			removeAllMinions(level, player);
			syncSummonSlots(player);
			return InteractionResult.SUCCESS;
		}

		int availableSlots = SummonityPlayerData.getMinionSlots(player);

		// A player with zero or negative slots can never host the sun, so nothing is discarded
		// either.
		if (availableSlots <= 0) {
			return InteractionResult.FAIL;
		}

		// The sun is looked up before room is made, so makeRoomForOneSlot can skip it and it can
		// be grown rather than discarded.
		SummonedMiniatureSunEntity sun = findSun(level, player);

		makeRoomForOneSlot(level, player, sun, availableSlots);

		// Checked again after discarding, because the kept sun and free minions still count. For
		// example, if the sun alone uses 2 of 2 slots, nothing else can be removed and the use
		// fails, even for a grow.
		if (MinionHelper.getUsedMinionSlots(level, player) >= availableSlots) {
			return InteractionResult.FAIL;
		}

		// Only one sun exists per player; summoning again makes the existing one grow
		if (sun == null) {
			sun = ModEntities.SUMMONED_MINIATURE_SUN.get().m_20615_(level);

			// If the entity type yields no instance, the method returns before any sound, cooldown
			// or sync.
			if (sun == null) {
				return InteractionResult.FAIL;
			}

			// Taken from context.m_8083_() and raised by one on the y axis, so the sun starts one
			// unit above that position.
			Vec3 spawnPosition = Vec3.m_82512_(context.m_8083_()).m_82520_(0.0, 1.0, 0.0);

			// Owner and base damage are set before m_7967_ adds the entity, so it is already
			// configured when it joins the level.
			sun.setOwner(player);
			sun.summonity$setBaseDamage(getBaseSummonDamage());
			sun.m_7678_(spawnPosition.f_82479_, spawnPosition.f_82480_, spawnPosition.f_82481_, player.m_146908_(), 0.0F);

			level.m_7967_(sun);
		} else {
			sun.grow();
		}

		// The sound plays at the sun's position in both branches, so a grow is heard where the sun
		// is, not at the clicked block.
		level.m_5594_(null, sun.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 0.8F, 1.2F);

		player.m_36335_().m_41524_(this, getSummonCooldownTicks());

		syncSummonSlots(player);

		return InteractionResult.SUCCESS;
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
		ItemStack stack = player.m_21120_(usedHand);

		if (!player.m_6144_()) {
			return InteractionResultHolder.m_19098_(stack);
		}

		if (level instanceof ServerLevel serverLevel) {
			removeAllMinions(serverLevel, player);
			syncSummonSlots(player);
		}

		return InteractionResultHolder.m_19092_(stack, level.m_5776_());
	}

	@Override
	public void m_7373_(
			ItemStack stack,
			Level level,
			List<Component> tooltip,
			TooltipFlag flag
	) {
		tooltip.add(
				Component.m_237115_("tooltip.summonity.miniature_sun.flavor")
						.m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC)
		);

		super.m_7373_(stack, level, tooltip, flag);
	}

	private static SummonedMiniatureSunEntity findSun(ServerLevel level, Player player) {
		// Returns the first owned minion that is a SummonedMiniatureSunEntity, or null when the
		// player owns none.
		return MinionHelper.getOwnedMinions(level, player)
				.stream()
				.filter(SummonedMiniatureSunEntity.class::isInstance)
				.map(SummonedMiniatureSunEntity.class::cast)
				.findFirst()
				.orElse(null);
	}

	private static void removeAllMinions(ServerLevel level, Player player) {
		// Only minions with a positive slot cost are discarded, so free minions survive. The sound
		// plays even when nothing was removed.
		MinionHelper.getOwnedMinions(level, player)
				.stream()
				.filter(minion -> minion.summonity$getSlotCost() > 0)
				.forEach(SummonedMinion::m_146870_);

		level.m_5594_(
				null,
				player.m_20183_(),
				SoundEvents.f_11852_,
				SoundSource.PLAYERS,
				0.5F,
				1.4F
		);
	}

	// Discards other slot-using minions until at least one slot is free
	private static void makeRoomForOneSlot(
			ServerLevel level,
			Player player,
			SummonedMiniatureSunEntity sunToKeep,
			int availableSlots
	) {
		// Returns at once when a slot is already free, so nothing is discarded needlessly.
		int usedSlots = MinionHelper.getUsedMinionSlots(level, player);

		if (usedSlots < availableSlots) {
			return;
		}

		// Walks owned minions in list order, skipping the sun and free minions, and subtracts each
		// discarded minion's cost. For example, with 3 slots all used and minions costing 1 then
		// 2, the first discard brings usage to 2 and the method stops.
		for (SummonedMinion minion : MinionHelper.getOwnedMinions(level, player)) {
			if (minion == sunToKeep) {
				continue;
			}

			if (minion.summonity$getSlotCost() <= 0) {
				continue;
			}

			usedSlots -= minion.summonity$getSlotCost();
			minion.m_146870_();

			if (usedSlots < availableSlots) {
				return;
			}
		}
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// A transition length of 0 starts the rotate loop without blending, and setAndContinue
		// keeps it playing in every state.
		controllers.add(new AnimationController<>(this, "main", 0, state -> state.setAndContinue(ROTATE)));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return animationCache;
	}
}
