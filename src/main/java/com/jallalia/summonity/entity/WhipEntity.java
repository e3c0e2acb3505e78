/*
 * Models a whip strike as a 13-point line rebuilt from the owner's look direction and an age
 * value. Synced owner id, swing side, inspection flag and weapon stack are shared by the update
 * method, the hit pass and the point builders. Each update at m_8119_ follows the owner, and when
 * f_19797_ equals IMPACT_TICK while m_5776_ is false it runs hitAlongWhip. That pass builds the
 * points, cuts them at the first block, and damages candidates whose padded box a segment crosses.
 * Subclasses supply lifetime, range, base damage and an optional onWhipHit hook, and
 * createRenderPoints hands the same geometry to drawing code.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.effect.ArmorShredEffect;
import com.jallalia.summonity.event.ConductiveGlovesEvents;
import com.jallalia.summonity.event.SpectralWhistleEvents;
import com.jallalia.summonity.event.StygianWhistleEvents;
import com.jallalia.summonity.event.WarBannerEvents;
import com.jallalia.summonity.event.WarWhistleEvents;
import com.jallalia.summonity.item.ThornedBraceletsItem;
import com.jallalia.summonity.item.WhiplashGlovesItem;
import com.jallalia.summonity.registry.ModAttributes;
import com.jallalia.summonity.registry.ModEnchantments;
import com.jallalia.summonity.registry.ModGameRules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public abstract class WhipEntity extends Entity {
	/**
	 * Thirteen points give twelve segments; section runs from 0 to 1 in steps of 1/12, so index 6
	 * is the midpoint where the sine envelope peaks.
	 */
	private static final int POINT_COUNT = 13;
	/**
	 * The hit lands in the fully extended hold only if 6 / lifetime falls between HOLD_START and
	 * HOLD_END; a lifetime of 12 gives 0.5.
	 */
	private static final int IMPACT_TICK = 6;
	/**
	 * Fractions of the lifetime: below 0.45 the whip extends, from 0.45 to 0.55 it stays fully
	 * out, and above 0.55 it retracts.
	 */
	private static final double HOLD_START = 0.45D;
	private static final double HOLD_END = 0.55D;
	/**
	 * The outgoing wave fades from 2 to 0 while extending, and the return wave grows from 0 to 5
	 * while retracting.
	 */
	private static final double OUTGOING_WAVE = 2.0D;
	private static final double RETURN_WAVE = 5.0D;
	private static final double SWING_ANGLE = 55.0D;
	private static final double POST_IMPACT_LIFT = 0.9D;

	private static final EntityDataAccessor<Integer> OWNER_ID =
			SynchedEntityData.m_135353_(WhipEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Integer> SWING_SIDE =
			SynchedEntityData.m_135353_(WhipEntity.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Boolean> INSPECTION_MODE =
			SynchedEntityData.m_135353_(WhipEntity.class, EntityDataSerializers.f_135035_);
	private static final EntityDataAccessor<ItemStack> WEAPON_STACK =
			SynchedEntityData.m_135353_(WhipEntity.class, EntityDataSerializers.f_135033_);

	/**
	 * Set on the first target this entity hits, so focusing, banner tracking and the rally run
	 * once per whip; it is not written to the tag.
	 */
	private boolean focusedTarget;

	/**
	 * A whip built without an owner keeps the defaults from m_8097_: owner id 0 and inspection
	 * mode on.
	 */
	protected WhipEntity(EntityType<? extends WhipEntity> entityType, Level level) {
		super(entityType, level);
		this.f_19794_ = true;
	}

	/**
	 * Picks the swing side at random as 1 or -1, turns inspection off, stores the owner's m_21205_
	 * stack for later enchantment reads and places the whip at the owner.
	 */
	protected WhipEntity(EntityType<? extends WhipEntity> entityType, Level level, Player owner) {
		this(entityType, level);
		this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());
		this.f_19804_.m_135381_(SWING_SIDE, this.f_19796_.m_188499_() ? 1 : -1);
		this.f_19804_.m_135381_(INSPECTION_MODE, false);
		this.f_19804_.m_135381_(WEAPON_STACK, owner.m_21205_().m_41777_());
		this.m_7678_(owner.m_20185_(), owner.m_20188_(), owner.m_20189_(), owner.m_146908_(), owner.m_146909_());
	}

	protected abstract int getWhipLifetime();

	public abstract double getWhipRange();

	public abstract float getWhipDamage();

	@Override
	protected void m_8097_() {
		// INSPECTION_MODE defaults to true; only the owner constructor or a saved tag turns it
		// off.
		this.f_19804_.m_135372_(OWNER_ID, 0);
		this.f_19804_.m_135372_(SWING_SIDE, 1);
		this.f_19804_.m_135372_(INSPECTION_MODE, true);
		this.f_19804_.m_135372_(WEAPON_STACK, ItemStack.f_41583_);
	}

	public Player getOwner() {
		// Returns null when the id does not resolve to a Player, which ends a non-inspection whip
		// on its next update.
		Entity entity = this.m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER_ID));
		return entity instanceof Player player ? player : null;
	}

	public int getSwingSide() {
		return this.f_19804_.m_135370_(SWING_SIDE);
	}

	public boolean isInspectionMode() {
		return this.f_19804_.m_135370_(INSPECTION_MODE);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		Player owner = this.getOwner();
		// Inspection whips return before any owner check, so this method never discards them.
		if (this.isInspectionMode()) {
			this.m_20256_(Vec3.f_82478_);
			return;
		}
		if (owner != null && owner.m_6084_()) {
			this.m_6034_(owner.m_20185_(), owner.m_20188_(), owner.m_20189_());
			// The hit runs only on the exact IMPACT_TICK value, so it happens at most once per
			// whip.
			if (!this.m_9236_().m_5776_() && this.f_19797_ == IMPACT_TICK) {
				this.hitAlongWhip(owner);
			}
			if (this.f_19797_ >= this.getWhipLifetime()) {
				this.m_146870_();
			}
		} else {
			this.m_146870_();
		}
	}

	private void hitAlongWhip(Player owner) {
		boolean hitEnemy = false;
		// Uses f_19797_ as the age, so the struck shape matches the one drawn at that age.
		List<Vec3> points = this.clipWhipAtBlocks(this.createWhipPoints(owner, this.f_19797_), owner);
		// Grows a box from the first point to cover every visible point, then pads it by 0.75 so
		// the entity query catches bodies near the line.
		AABB whipBox = new AABB(points.get(0), points.get(0));
		for (Vec3 point : points) {
			whipBox = whipBox.m_82367_(new AABB(point, point));
		}

		List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, whipBox.m_82400_(0.75D),
				candidate -> this.isValidWhipTarget(owner, candidate));
		for (LivingEntity target : targets) {
			if (!owner.m_142582_(target)) {
				continue;
			}

			// The exact test checks each segment against the target's box padded by 0.35; the
			// coarse query above only narrows the candidates.
			if (intersectsWhip(points, target.m_20191_().m_82400_(0.35D))) {
				hitEnemy = true;
				float damage = this.getModifiedWhipDamage(owner);
				// Bypass the hurt cooldown so the strike always registers, then restore it
				int previousInvulnerableTime = target.f_19802_;
				boolean hurt;
				try {
					target.f_19802_ = 0;
					hurt = target.m_6469_(owner.m_269291_().m_269075_(owner), damage);
				} finally {
					target.f_19802_ = previousInvulnerableTime;
				}
				// Knockback, armor shred, the hook and the whistle activations need the hurt call
				// to succeed, while the sound and the focusing run on any hit.
				if (hurt) {
					if (WhiplashGlovesItem.isEquipped(owner)) {
						// Passes the configured strength and the owner-minus-target x and z
						// offsets.
						target.m_147240_(SummonityConfig.SERVER.whiplashGlovesKnockback.get(),
								owner.m_20185_() - target.m_20185_(), owner.m_20189_() - target.m_20189_());
					}
					this.applyArmorShred(owner, target);
					this.onWhipHit(owner, target);
					if (owner instanceof ServerPlayer serverPlayer) {
						StygianWhistleEvents.tryActivate(serverPlayer);
						SpectralWhistleEvents.tryActivate(serverPlayer);
					}
				}
				this.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_12317_,
						SoundSource.PLAYERS, 0.65F, 1.25F);
				if (!this.focusedTarget && this.m_9236_() instanceof ServerLevel serverLevel) {
					this.focusedTarget = true;
					WarBannerEvents.trackTarget(owner, target);
					MinionHelper.focusTarget(serverLevel, owner, target);
					if (owner instanceof ServerPlayer serverPlayer) {
						WarWhistleEvents.startRally(serverPlayer);
					}
				}
			}
		}
		// Recorded once per swing, with false when no segment touched any target.
		ConductiveGlovesEvents.recordSwing(owner, hitEnemy);
	}

	/**
	 * Dead entities, the owner and summoned minions are excluded. A player needs the PvP game
	 * rule, a true m_7099_ and a false m_7307_ both ways; other living entities qualify only as
	 * Mob.
	 */
	private boolean isValidWhipTarget(Player owner, LivingEntity target) {
		if (!target.m_6084_() || target == owner || target instanceof SummonedMinion) {
			return false;
		}
		if (target instanceof Player victim) {
			return this.m_9236_().m_46469_().m_46207_(ModGameRules.SUMMONITY_PVP)
					&& owner.m_7099_(victim)
					&& !owner.m_7307_(victim)
					&& !victim.m_7307_(owner);
		}
		return target instanceof Mob;
	}

	/**
	 * No-op hook, called after a successful hurt and after the armor shred.
	 */
	protected void onWhipHit(Player owner, LivingEntity target) {
	}

	private void applyArmorShred(Player owner, LivingEntity target) {
		// Thorned bracelets raise the level to at least 1: no Sundering gives 1, Sundering 3 stays
		// 3. The duration comes from the bracelets setting even when only the enchantment applies.
		int level = this.getEnchantmentLevel(ModEnchantments.SUNDERING.get());
		if (ThornedBraceletsItem.isEquipped(owner)) {
			level = Math.max(1, level);
		}
		if (level > 0) {
			ArmorShredEffect.applyStack(target, owner, SummonityConfig.SERVER.thornedBraceletsDurationTicks.get(), level);
		}
	}

	protected float getModifiedWhipDamage(Player owner) {
		// Damage is base × WHIP_DAMAGE attribute × (1 + 0.1 × Cruel Snap level); base 4, attribute
		// 1.0 and level 2 give 4 × 1.0 × 1.2 = 4.8.
		int enchantmentLevel = this.getEnchantmentLevel(ModEnchantments.CRUEL_SNAP.get());
		double enchantmentMultiplier = 1.0D + (enchantmentLevel * 0.10D);
		return (float) (this.getWhipDamage() * owner.m_21133_(ModAttributes.WHIP_DAMAGE.get()) * enchantmentMultiplier);
	}

	private int getEnchantmentLevel(Enchantment enchantment) {
		// Reads the stack stored at creation, not whatever the owner holds now.
		return EnchantmentHelper.m_44843_(enchantment, this.f_19804_.m_135370_(WEAPON_STACK));
	}

	/**
	 * Keeps the first point and walks the segments in order; at the first block hit it appends the
	 * hit location and stops. A wall in front leaves only two points.
	 */
	private List<Vec3> clipWhipAtBlocks(List<Vec3> points, Player owner) {
		List<Vec3> visiblePoints = new ArrayList<>(points.size());
		visiblePoints.add(points.get(0));

		for (int index = 0; index < points.size() - 1; index++) {
			Vec3 start = points.get(index);
			Vec3 end = points.get(index + 1);
			BlockHitResult blockHit = this.m_9236_().m_45547_(new ClipContext(
					start,
					end,
					ClipContext.Block.COLLIDER,
					ClipContext.Fluid.NONE,
					owner
			));
			if (blockHit.m_6662_() != HitResult.Type.MISS) {
				visiblePoints.add(blockHit.m_82450_());
				break;
			}
			visiblePoints.add(end);
		}
		return visiblePoints;
	}

	/**
	 * Returns false for a list shorter than two points, since there is no segment to test.
	 */
	private static boolean intersectsWhip(List<Vec3> points, AABB targetBounds) {
		for (int index = 0; index < points.size() - 1; index++) {
			if (targetBounds.m_82371_(points.get(index), points.get(index + 1)).isPresent()) {
				return true;
			}
		}
		return false;
	}

	public List<Vec3> createWhipPoints(Player owner, float age) {
		// Effective range is getWhipRange × WHIP_RANGE attribute × (1 + 0.1 × Long Lash level);
		// 3.0 × 1.0 × 1.1 = 3.3.
		double rangeMultiplier = owner.m_21133_(ModAttributes.WHIP_RANGE.get());
		int enchantmentLevel = this.getEnchantmentLevel(ModEnchantments.LONG_LASH.get());
		double enchantmentMultiplier = 1.0D + (enchantmentLevel * 0.10D);
		return createWhipPoints(owner, age, this.getSwingSide(), this.getWhipRange() * rangeMultiplier * enchantmentMultiplier,
				this.getWhipLifetime());
	}

	/**
	 * Without an owner this gives an empty list, except in inspection mode, where it draws a
	 * straight line from the entity along its own facing with a sag of up to 0.12 at the middle.
	 */
	public List<Vec3> createRenderPoints(float age) {
		Player owner = this.getOwner();
		if (owner != null) {
			return this.createWhipPoints(owner, age);
		}
		if (!this.isInspectionMode()) {
			return List.of();
		}

		Vec3 start = this.m_20182_();
		Vec3 direction = this.m_20154_();
		// A near-zero facing vector falls back to +z so normalising cannot divide by zero.
		if (direction.m_82556_() < 1.0E-8D) {
			direction = new Vec3(0.0D, 0.0D, 1.0D);
		} else {
			direction = direction.m_82541_();
		}

		List<Vec3> points = new ArrayList<>(POINT_COUNT);
		for (int index = 0; index < POINT_COUNT; index++) {
			double section = index / (double) (POINT_COUNT - 1);
			double sag = Math.sin(section * Math.PI) * 0.12D;
			points.add(start.m_82549_(direction.m_82490_(this.getWhipRange() * section)).m_82520_(0.0D, -sag, 0.0D));
		}
		return points;
	}

	public static List<Vec3> createWhipPoints(Player owner, float age, int swingSide, double range, int lifetime) {
		double progress = Mth.m_14036_(age / lifetime, 0.0F, 1.0F);
		double extension;
		double swingAngleDegrees;
		double waveAmplitude;

		if (progress < HOLD_START) {
			// At progress 0.225 the phase is easeInOutCubic(0.5) = 0.5, giving half extension and
			// a wave amplitude of 1.0.
			double phase = easeInOutCubic(progress / HOLD_START);
			extension = phase;
			swingAngleDegrees = Mth.m_14139_(phase, swingSide * SWING_ANGLE, 0.0D);
			waveAmplitude = OUTGOING_WAVE * (1.0D - phase);
		} else if (progress <= HOLD_END) {
			extension = 1.0D;
			swingAngleDegrees = 0.0D;
			waveAmplitude = 0.0D;
		} else {
			// While retracting, extension falls from 1 to 0 as the angle swings back out to the
			// same side.
			double phase = easeInOutCubic((progress - HOLD_END) / (1.0D - HOLD_END));
			extension = 1.0D - phase;
			swingAngleDegrees = Mth.m_14139_(phase, 0.0D, swingSide * SWING_ANGLE);
			waveAmplitude = RETURN_WAVE * phase;
		}

		Vec3 look = owner.m_20154_();
		// The horizontal perpendicular of look is (-z, 0, x); when looking almost straight up or
		// down it is near zero, so +x is used instead.
		Vec3 horizontalRight = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
		if (horizontalRight.m_82556_() < 1.0E-4D) {
			horizontalRight = new Vec3(1.0D, 0.0D, 0.0D);
		} else {
			horizontalRight = horizontalRight.m_82541_();
		}

		// The whip starts 0.35 to the right of and 0.35 below the m_146892_ position.
		Vec3 start = owner.m_146892_().m_82549_(horizontalRight.m_82490_(0.35D)).m_82520_(0.0D, -0.35D, 0.0D);
		double swingAngle = Math.toRadians(swingAngleDegrees);
		// Tilts the look vector toward the right by the swing angle; the sign of swingSide chooses
		// the side.
		Vec3 swingDirection = look.m_82490_(Math.cos(swingAngle))
				.m_82549_(horizontalRight.m_82490_(Math.sin(swingAngle)))
				.m_82541_();

		List<Vec3> points = new ArrayList<>(POINT_COUNT);
		for (int index = 0; index < POINT_COUNT; index++) {
			double section = index / (double) (POINT_COUNT - 1);
			// The envelope is 0 at both ends, so the handle and tip get no wave, sag or lift.
			double curveEnvelope = Math.sin(section * Math.PI);
			// The subtracted progress term moves the wave along the whip over time, and
			// multiplying by extension flattens it as the whip shortens.
			double wave = Math.sin(section * Math.PI * 2.5D - progress * Math.PI * 4.0D)
					* curveEnvelope
					* waveAmplitude
					* extension;
			Vec3 point = start
					.m_82549_(swingDirection.m_82490_(range * extension * section))
					.m_82549_(horizontalRight.m_82490_(wave))
					.m_82520_(0.0D, -curveEnvelope * 0.15D * extension + curveEnvelope * postImpactLift(progress), 0.0D);
			points.add(point);
		}
		return points;
	}

	private static double postImpactLift(double progress) {
		if (progress <= HOLD_END) {
			return 0.0D;
		}
		// At progress 0.775 the return progress is 0.5, so the lift is 0.9 × 0.125 = 0.1125.
		double returnProgress = Mth.m_14008_((progress - HOLD_END) / (1.0D - HOLD_END), 0.0D, 1.0D);
		return POST_IMPACT_LIFT * easeInCubic(returnProgress);
	}

	private static double easeInCubic(double value) {
		double clamped = Mth.m_14008_(value, 0.0D, 1.0D);
		return clamped * clamped * clamped;
	}

	private static double easeInOutCubic(double value) {
		double clamped = Mth.m_14008_(value, 0.0D, 1.0D);
		// Cubic ease in and out: 0.25 maps to 0.0625, 0.5 to 0.5 and 0.75 to 0.9375.
		return clamped < 0.5D
				? 4.0D * clamped * clamped * clamped
				: 1.0D - Math.pow(-2.0D * clamped + 2.0D, 3.0D) / 2.0D;
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		// Only keys that are present are read, so missing ones keep their current values; owner id
		// and swing side are neither read nor written here.
		if (tag.m_128441_("Inspection")) {
			this.f_19804_.m_135381_(INSPECTION_MODE, tag.m_128471_("Inspection"));
		}
		if (tag.m_128441_("Weapon")) {
			this.f_19804_.m_135381_(WEAPON_STACK, ItemStack.m_41712_(tag.m_128469_("Weapon")));
		}
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		tag.m_128379_("Inspection", this.isInspectionMode());
		// Weapon is written only when m_41619_ is false for the stored stack.
		if (!this.f_19804_.m_135370_(WEAPON_STACK).m_41619_()) {
			tag.m_128365_("Weapon", this.f_19804_.m_135370_(WEAPON_STACK).m_41739_(new CompoundTag()));
		}
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
