/*
 * Drives a flying summoned minion that belongs to a player. On the server it either orbits an idle
 * owner, keeps pace with a walking owner, or dashes through targets and loops back in a U-turn.
 * m_8119_ splits by side: when m_5776_ is true it only smooths the pitch and roll read by
 * getFlightPitch and getFlightRoll. Otherwise it checks the owner and group, then hands off to
 * tickBehavior, which picks a mode and records it in the synced FLIGHT_STATE byte that the other
 * side reads. Cards can share a group UUID, and a group must hold exactly VARIANT_COUNT cards: the
 * variant-0 card carries the slot cost, and removing it dismisses the rest. Owner, group, raw
 * variant and base damage round-trip through the saved tag.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class SummonedTarotCardEntity extends PathfinderMob implements SummonedMinion, GeoEntity {
    /**
     * Number of card faces. Variants are kept in 0..7 by Math.floorMod, and a complete group holds
     * exactly this many cards.
     */
    public static final int VARIANT_COUNT = 8;
    private static final String OWNER_TAG = "Owner";
    private static final String VARIANT_TAG = "Variant";
    private static final String BASE_DAMAGE_TAG = "BaseDamage";
    private static final String GROUP_TAG = "TarotGroup";
    /**
     * Slot cost reported by a group's variant-0 card. The other seven report 0, so a full group of
     * eight costs 4 rather than 8.
     */
    private static final int GROUP_SLOT_COST = 4;
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(
        SummonedTarotCardEntity.class,
        EntityDataSerializers.f_135028_
    );
    private static final EntityDataAccessor<Byte> FLIGHT_STATE = SynchedEntityData.m_135353_(
        SummonedTarotCardEntity.class,
        EntityDataSerializers.f_135027_
    );
    /**
     * IDLE orbits a still owner, WALKING holds a fixed offset to a moving owner, RETURN flies back
     * to a slot near a moving owner, and ATTACK dashes at attackTarget.
     */
    private static final byte IDLE_STATE = 0;
    private static final byte WALKING_STATE = 1;
    private static final byte ATTACK_STATE = 2;
    private static final byte RETURN_STATE = 3;
    private static final int TRAIL_POINT_COUNT = 9;
    /**
     * Non-commanded passes give up once attackTicks exceeds this. The counter is reset after each
     * completed U-turn, so the limit applies per pass.
     */
    private static final int MAX_ATTACK_TICKS = 45;
    private static final int U_TURN_TICKS = 10;

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private final ArrayDeque<Vec3> clientTrailPositions = new ArrayDeque<>();
    private UUID ownerUUID;
    private UUID groupUUID;
    /**
     * commandedTarget is set only through setCommandedTarget and wins over automatic targeting in
     * findTarget. attackTarget is whatever the current pass is chasing, commanded or not.
     */
    private LivingEntity commandedTarget;
    private LivingEntity attackTarget;
    private double baseDamage = 3.0D;
    private int attackTicks;
    private int uTurnTicks;
    /**
     * True between a hit and the end of the U-turn. While it is set, tickAttackPass steers the
     * turn instead of dashing.
     */
    private boolean hitDuringPass;
    /**
     * Set by clearFocus to stop the automatic target search until a valid command arrives.
     */
    private boolean attacksPaused;
    private Vec3 turnForward = Vec3.f_82478_;
    private Vec3 turnSide = Vec3.f_82478_;
    private Vec3 lastOwnerPosition = Vec3.f_82478_;
    private Vec3 ownerTravelDirection = Vec3.f_82478_;
    /**
     * Offset from the owner, captured when walking starts close by. followWalkingOwner keeps the
     * card at exactly this offset.
     */
    private Vec3 walkingFollowOffset = Vec3.f_82478_;
    private boolean hasLastOwnerPosition;
    /**
     * Counts down from 4 after the owner's last horizontal movement, so brief stops do not end
     * walking mode.
     */
    private int walkingGraceTicks;
    private boolean orbitInitialized;
    private boolean returningToWalkingOwner;
    private double orbitAngle;
    private double orbitRadius;
    private double orbitHeight;
    /**
     * Either +1 or -1, picked at random in initializeOrbit; it sets which way the orbit turns.
     */
    private double orbitDirection;
    private int uTurnDuration = U_TURN_TICKS;
    private float clientFlightPitch;
    private float clientFlightRoll;
    private boolean hasClientFlightRotation;
    /**
     * Starts at Integer.MIN_VALUE so the first sample is never mistaken for a repeat within the
     * current f_19797_ value.
     */
    private int lastClientTrailSampleTick = Integer.MIN_VALUE;

    public SummonedTarotCardEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        // Both flags are set again at the start of every m_8119_ call, so they stay set.
        m_20242_(true);
        f_19794_ = true;
    }

    /**
     * f_22281_ starts at 3.0, like the baseDamage default, but tickBehavior overwrites its base
     * value from SummonityPlayerData on every server update.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 1.0D)
            .m_22268_(Attributes.f_22279_, 0.5D)
            .m_22268_(Attributes.f_22281_, 3.0D)
            .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // A value of -1 marks the variant as unassigned, and m_8119_ replaces it through
        // assignUnusedVariant on the server. Until then getCardVariant reads it as 7.
        f_19804_.m_135372_(VARIANT, -1);
        f_19804_.m_135372_(FLIGHT_STATE, IDLE_STATE);
    }

    @Override
    protected void m_8099_() {
    }

    public int getCardVariant() {
        // floorMod keeps any stored int in range: -1 gives 7 and 10 gives 2. Checks for an
        // unassigned card must therefore read the raw value instead.
        return Math.floorMod(f_19804_.m_135370_(VARIANT), VARIANT_COUNT);
    }

    public void initializeCard(Player owner, UUID group, int variant, double damage) {
        setOwner(owner);
        groupUUID = group;
        f_19804_.m_135381_(VARIANT, Math.floorMod(variant, VARIANT_COUNT));
        // Negative damage is clamped to 0 here, whereas summonity$setBaseDamage ignores values of
        // 0 or less.
        baseDamage = Math.max(0.0D, damage);
    }

    public float getFlightRoll() {
        return clientFlightRoll;
    }

    public float getFlightPitch() {
        return clientFlightPitch;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20242_(true);
        f_19794_ = true;
        // Only flight-rotation smoothing runs on this side. Targeting, movement and group checks
        // all happen on the other side.
        if (m_9236_().m_5776_()) {
            updateClientFlightRoll();
            return;
        }
        Player owner = getOwner();
        // A missing or dead owner ends the card through m_146870_. The owner is resolved through
        // getOwner on every call.
        if (owner == null || !owner.m_6084_()) {
            m_146870_();
            return;
        }
        if (f_19804_.m_135370_(VARIANT) < 0) {
            assignUnusedVariant(owner);
        }
        // Once f_19797_ passes 20, a grouped card whose owner does not hold exactly eight cards of
        // its group is removed. Before that the group check is skipped.
        if (groupUUID != null && f_19797_ > 20 && !hasCompleteGroup(owner)) {
            m_146870_();
            return;
        }
        tickBehavior(owner);
    }

    private boolean hasCompleteGroup(Player owner) {
        if (!(owner.m_9236_() instanceof ServerLevel serverLevel)) {
            return false;
        }
        // Counts the owner's tarot-card minions that share this groupUUID. Having fewer or more
        // than VARIANT_COUNT both count as incomplete, and a non-server level yields false.
        return MinionHelper.getOwnedMinions(serverLevel, owner).stream()
            .filter(SummonedTarotCardEntity.class::isInstance)
            .map(SummonedTarotCardEntity.class::cast)
            .filter(card -> groupUUID.equals(card.groupUUID))
            .count() == VARIANT_COUNT;
    }

    private void tickBehavior(Player owner) {
        double minionRange = SummonityPlayerData.getMinionRange(owner);
        boolean ownerIsWalking = updateOwnerMovement(owner);
        // The damage attribute is refreshed from owner data on every call, so changes to the
        // owner's bonuses apply without resummoning.
        m_21051_(Attributes.f_22281_).m_22100_(SummonityPlayerData.getEffectiveMinionDamage(owner, baseDamage));
        // Squared distances are compared with minionRange squared; for example, a range of 16
        // gives 256. An out-of-range card without a commanded target is moved to 1.4 above the
        // owner, stopped, and its attack dropped.
        if (!summonity$hasCommandedTarget() && m_20280_(owner) > minionRange * minionRange) {
            Vec3 destination = owner.m_20182_().m_82520_(0.0D, 1.4D, 0.0D);
            m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
            m_20256_(Vec3.f_82478_);
            cancelAttack();
            return;
        }
        // An attack already in progress takes priority over target search and over the walking and
        // idle modes.
        if (attackTarget != null) {
            f_19804_.m_135381_(FLIGHT_STATE, ATTACK_STATE);
            tickAttackPass(owner, minionRange);
            return;
        }
        LivingEntity target = attacksPaused ? null : findTarget(owner, minionRange);
        m_6710_(target);
        if (target != null) {
            f_19804_.m_135381_(FLIGHT_STATE, ATTACK_STATE);
            attackTarget = target;
            attackTicks = 0;
            uTurnTicks = 0;
            hitDuringPass = false;
            tickAttackPass(owner, minionRange);
        } else if (ownerIsWalking) {
            // The choice between returning and following is made only when entering walking from
            // idle or attack. Since 6.25 is 2.5 squared, a card within 2.5 blocks keeps its
            // current offset, and one farther away flies back to its slot first.
            if (f_19804_.m_135370_(FLIGHT_STATE) != WALKING_STATE && f_19804_.m_135370_(FLIGHT_STATE) != RETURN_STATE) {
                returningToWalkingOwner = m_20280_(owner) > 6.25D;
                if (!returningToWalkingOwner) {
                    walkingFollowOffset = m_20182_().m_82546_(owner.m_20182_());
                }
            }
            if (returningToWalkingOwner) {
                f_19804_.m_135381_(FLIGHT_STATE, RETURN_STATE);
                returnToWalkingOwner(owner);
            } else {
                f_19804_.m_135381_(FLIGHT_STATE, WALKING_STATE);
                followWalkingOwner(owner);
            }
        } else {
            returningToWalkingOwner = false;
            // The orbit is re-initialized whenever the previous state was not idle, so the circle
            // starts from the card's current position instead of jumping.
            if (f_19804_.m_135370_(FLIGHT_STATE) != IDLE_STATE || !orbitInitialized) {
                initializeOrbit(owner);
            }
            f_19804_.m_135381_(FLIGHT_STATE, IDLE_STATE);
            orbitOwner(owner);
        }
    }

    private LivingEntity findTarget(Player owner, double minionRange) {
        double rangeSquared = minionRange * minionRange;
        // Targets are chosen in this order: a valid commanded target, then the current m_5448_
        // target if it is still within range of the owner, then the Mob nearest the owner inside
        // the owner's box grown by minionRange and within the squared range.
        if (summonity$isValidTarget(commandedTarget)) {
            return commandedTarget;
        }
        commandedTarget = null;
        LivingEntity current = m_5448_();
        if (summonity$isValidTarget(current) && current.m_20280_(owner) <= rangeSquared) {
            return current;
        }
        return m_9236_().m_6443_(
            Mob.class,
            owner.m_20191_().m_82400_(minionRange),
            target -> summonity$isValidAutoTarget(target) && target.m_20280_(owner) <= rangeSquared
        ).stream().min(Comparator.comparingDouble(owner::m_20280_)).orElse(null);
    }

    private void tickAttackPass(Player owner, double minionRange) {
        attackTicks++;
        boolean commandedAttack = summonity$isCommandedTarget(attackTarget);
        // Commanded attacks end only when the target becomes invalid. Other attacks also end when
        // the target leaves the owner's range or the pass exceeds MAX_ATTACK_TICKS.
        if (!summonity$isValidTarget(attackTarget) ||
                (!commandedAttack && (attackTarget.m_20280_(owner) > minionRange * minionRange || attackTicks > MAX_ATTACK_TICKS))) {
            cancelAttack();
            return;
        }
        // After a hit the pass becomes a fixed-length U-turn. When the turn finishes, attackTicks
        // restarts so the next dash gets a fresh limit.
        if (hitDuringPass) {
            tickUTurn(owner);
            if (uTurnTicks <= 0) {
                hitDuringPass = false;
                attackTicks = 0;
            }
            return;
        }
        Vec3 targetCenter = attackTarget.m_20191_().m_82399_();
        Vec3 direction = targetCenter.m_82546_(m_20182_());
        // These fallbacks avoid normalizing a zero vector: the current velocity is used if the
        // card sits on the target's center, otherwise +Z.
        if (direction.m_82556_() < 1.0E-6D) {
            direction = m_20184_();
        }
        if (direction.m_82556_() < 1.0E-6D) {
            direction = new Vec3(0.0D, 0.0D, 1.0D);
        }
        double attackSpeed = SummonityPlayerData.getMinionAttackSpeed(owner);
        // Attack speed scales the dash by its square root, so an attackSpeed of 4 doubles it and
        // 0.25 halves it.
        double speed = MinionHelper.adjustMovementSpeed(owner, 1.25D) * Math.sqrt(attackSpeed);
        Vec3 dashVelocity = direction.m_82541_().m_82490_(speed);
        // Blending 15% of the old velocity with 85% of the dash bends the path toward the target
        // instead of snapping onto it.
        m_20256_(m_20184_().m_82490_(0.15D).m_82549_(dashVelocity.m_82490_(0.85D)));
        faceDirectionSmooth(m_20184_(), 35.0F);
        // The overlap test includes this tick's velocity and a 0.22 margin. Only one hit lands per
        // pass, because hitDuringPass then switches the card to the U-turn.
        if (m_20191_().m_82369_(m_20184_()).m_82400_(0.22D).m_82381_(attackTarget.m_20191_())) {
            summonity$hurtTarget(attackTarget);
            hitDuringPass = true;
            beginUTurn(owner, dashVelocity);
        }
    }

    private void beginUTurn(Player owner, Vec3 dashVelocity) {
        turnForward = dashVelocity.m_82541_();
        // (-z, 0, x) is the horizontal perpendicular of the dash. A purely vertical dash makes it
        // zero, so the X axis is used instead.
        turnSide = new Vec3(-turnForward.f_82481_, 0.0D, turnForward.f_82479_);
        if (turnSide.m_82556_() < 1.0E-6D) {
            turnSide = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            turnSide = turnSide.m_82541_();
        }
        // The parity of the UUID's low bits fixes which side this card always turns toward.
        if ((m_20148_().getLeastSignificantBits() & 1L) == 0L) {
            turnSide = turnSide.m_82490_(-1.0D);
        }
        // The turn length is the owner's attack-cooldown adjustment of 10 ticks. The dash velocity
        // is kept until the first turn step.
        uTurnDuration = MinionHelper.adjustAttackCooldown(owner, U_TURN_TICKS);
        uTurnTicks = uTurnDuration;
        m_20256_(dashVelocity);
    }

    private void tickUTurn(Player owner) {
        // elapsedTicks runs from 1 to uTurnDuration, so the angle goes from pi/duration to pi.
        // With 10 ticks, tick 5 heads straight sideways (pi/2) and tick 10 heads exactly opposite
        // the dash.
        int elapsedTicks = uTurnDuration - uTurnTicks + 1;
        double angle = Math.PI * elapsedTicks / uTurnDuration;
        Vec3 direction = turnForward.m_82490_(Math.cos(angle))
            .m_82549_(turnSide.m_82490_(Math.sin(angle)))
            .m_82541_();
        double speed = MinionHelper.adjustMovementSpeed(owner, 0.72D);
        m_20256_(direction.m_82490_(speed));
        faceDirectionSmooth(direction, 28.0F);
        uTurnTicks--;
    }

    /**
     * Clears all pass state and the mob target but leaves commandedTarget, so findTarget can pick
     * it again on the next call.
     */
    private void cancelAttack() {
        attackTarget = null;
        attackTicks = 0;
        uTurnTicks = 0;
        hitDuringPass = false;
        turnForward = Vec3.f_82478_;
        turnSide = Vec3.f_82478_;
        m_6710_(null);
    }

    private void assignUnusedVariant(Player owner) {
        // Marks the variants already held by the owner's other tarot cards in any group and takes
        // the lowest free one. If all eight are taken it falls back to m_19879_ modulo 8, which
        // can repeat a variant.
        boolean[] used = new boolean[VARIANT_COUNT];
        for (SummonedMinion minion : MinionHelper.getOwnedMinions((ServerLevel) owner.m_9236_(), owner)) {
            if (minion instanceof SummonedTarotCardEntity card && card != this && card.f_19804_.m_135370_(VARIANT) >= 0) {
                used[card.getCardVariant()] = true;
            }
        }
        for (int variant = 0; variant < used.length; variant++) {
            if (!used[variant]) {
                f_19804_.m_135381_(VARIANT, variant);
                return;
            }
        }
        f_19804_.m_135381_(VARIANT, Math.floorMod(m_19879_(), VARIANT_COUNT));
    }

    private boolean updateOwnerMovement(Player owner) {
        Vec3 currentPosition = owner.m_20182_();
        // The first call only records the position and reports that the owner is not walking.
        if (!hasLastOwnerPosition) {
            lastOwnerPosition = currentPosition;
            hasLastOwnerPosition = true;
            return false;
        }
        // Only horizontal movement counts, so jumping or falling in place is not walking.
        Vec3 displacement = currentPosition.m_82546_(lastOwnerPosition).m_82542_(1.0D, 0.0D, 1.0D);
        lastOwnerPosition = currentPosition;
        // Any step of more than about 0.003 blocks (1e-5 squared) refreshes the direction and the
        // grace. Trace: a move sets 4 (walking), then still calls give 3, 2 and 1 (walking) and
        // finally 0 (not walking).
        if (displacement.m_82556_() > 1.0E-5D) {
            ownerTravelDirection = displacement.m_82541_();
            walkingGraceTicks = 4;
        } else if (walkingGraceTicks > 0) {
            walkingGraceTicks--;
        }
        return walkingGraceTicks > 0;
    }

    private void followWalkingOwner(Player owner) {
        // The card is placed directly with zero velocity, so it moves rigidly with the owner while
        // facing the travel direction.
        Vec3 destination = owner.m_20182_().m_82549_(walkingFollowOffset);
        m_146884_(destination);
        m_20256_(Vec3.f_82478_);
        faceDirectionSmooth(ownerTravelDirection, 16.0F);
    }

    private void returnToWalkingOwner(Player owner) {
        // Each variant gets a slot 45 degrees apart on a 1.15-block circle, with odd variants 0.12
        // higher. Variant 2 targets (0, 1.25, 1.15) relative to the owner, and variant 3 about
        // (-0.81, 1.37, 0.81).
        double angle = getCardVariant() * 6.2831855F / VARIANT_COUNT;
        Vec3 destination = owner.m_20182_().m_82520_(
            Math.cos(angle) * 1.15D,
            1.25D + getCardVariant() % 2 * 0.12D,
            Math.sin(angle) * 1.15D
        );
        Vec3 offset = destination.m_82546_(m_20182_());
        // 0.16 is 0.4 squared. On arrival the current offset is frozen and the card switches to
        // plain following.
        if (offset.m_82556_() <= 0.16D) {
            walkingFollowOffset = m_20182_().m_82546_(owner.m_20182_());
            returningToWalkingOwner = false;
            f_19804_.m_135381_(FLIGHT_STATE, WALKING_STATE);
            m_20256_(Vec3.f_82478_);
            return;
        }
        double speed = MinionHelper.adjustMovementSpeed(owner, 0.55D);
        // Speed is capped at the remaining distance so the card does not overshoot its slot, then
        // blended 40/60 with the old velocity.
        Vec3 desiredVelocity = offset.m_82541_().m_82490_(Math.min(speed, offset.m_82553_()));
        m_20256_(m_20184_().m_82490_(0.4D).m_82549_(desiredVelocity.m_82490_(0.6D)));
        faceDirectionSmooth(offset, 20.0F);
    }

    private void initializeOrbit(Player owner) {
        Vec3 relative = m_20182_().m_82546_(owner.m_20182_());
        double horizontalRadius = Math.sqrt(relative.f_82479_ * relative.f_82479_ + relative.f_82481_ * relative.f_82481_);
        // The starting angle continues from where the card is. Directly above or below the owner
        // it uses the owner's m_146908_, converted from degrees to radians.
        orbitAngle = horizontalRadius < 1.0E-4D
            ? owner.m_146908_() * 0.017453292F
            : Mth.m_14136_(relative.f_82481_, relative.f_82479_);
        // The radius starts no lower than 0.35 and then drifts toward the preferred radius in
        // orbitOwner.
        orbitRadius = Math.max(0.35D, horizontalRadius);
        orbitHeight = relative.f_82480_;
        orbitDirection = f_19796_.m_188499_() ? 1.0D : -1.0D;
        orbitInitialized = true;
    }

    private void orbitOwner(Player owner) {
        // Separate bit ranges of the UUID give each card its own speed, radius and bob phase.
        // Speed is (0.018 + 0 to 0.011) × 1.5, so 0.027 to 0.0435 radians per call; radius is 1.0
        // to 1.799; height is 1.25 ± 0.32.
        long variantSeed = m_20148_().getLeastSignificantBits();
        double speed = (0.018D + Math.floorMod(variantSeed >> 8, 12L) / 1000.0D) * 1.5D;
        double preferredRadius = 1.0D + Math.floorMod(variantSeed >> 20, 800L) / 1000.0D;
        double phase = Math.floorMod(variantSeed >> 32, 6283L) / 1000.0D;
        double preferredHeight = 1.25D + Math.sin(f_19797_ * 0.055D + phase) * 0.32D;
        orbitAngle += speed * orbitDirection;
        // Radius and height move only a few percent toward their preferred values per call, so a
        // card that started close in widens out gradually.
        orbitRadius = Mth.m_14139_(0.025D, orbitRadius, preferredRadius);
        orbitHeight = Mth.m_14139_(0.04D, orbitHeight, preferredHeight);
        Vec3 destination = owner.m_20182_().m_82520_(
            Math.cos(orbitAngle) * orbitRadius,
            orbitHeight,
            Math.sin(orbitAngle) * orbitRadius
        );
        Vec3 offset = destination.m_82546_(m_20182_());
        double flightSpeed = MinionHelper.adjustMovementSpeed(owner, 0.27D);
        // Near the orbit point, speed is limited to 40% of the remaining distance, which slows the
        // approach. A zero offset gives zero desired velocity.
        Vec3 desiredVelocity = offset.m_82556_() < 1.0E-6D
            ? Vec3.f_82478_
            : offset.m_82541_().m_82490_(Math.min(flightSpeed, offset.m_82553_() * 0.4D));
        m_20256_(m_20184_().m_82490_(0.55D).m_82549_(desiredVelocity.m_82490_(0.45D)));
        // While orbiting, the card turns toward a point 1.1 above the owner's position.
        faceDirectionSmooth(new Vec3(owner.m_20185_(), owner.m_20186_() + 1.1D, owner.m_20189_()).m_82546_(m_20182_()), 18.0F);
    }

    private void faceDirectionSmooth(Vec3 direction, float maximumTurn) {
        // A near-zero direction leaves the rotation unchanged instead of producing an arbitrary
        // yaw.
        if (direction.m_82556_() < 1.0E-6D) {
            return;
        }
        // atan2(z, x) in degrees minus 90 gives the yaw that faces along the direction. 57.2957…
        // converts radians to degrees, and each call turns by at most maximumTurn degrees.
        float targetYaw = (float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * 57.2957763671875D) - 90.0F;
        float yaw = Mth.m_14148_(m_146908_(), targetYaw, maximumTurn);
        m_146922_(yaw);
        m_5618_(yaw);
        m_5616_(yaw);
        m_146926_(0.0F);
    }

    public void recordClientTrailPoint(Vec3 point) {
        // Takes at most one sample per f_19797_ value, and only when m_5776_ is true.
        if (!m_9236_().m_5776_() || lastClientTrailSampleTick == f_19797_) {
            return;
        }
        lastClientTrailSampleTick = f_19797_;
        Vec3 newest = clientTrailPositions.peekFirst();
        // A jump of more than 2 blocks (4 squared) restarts the trail instead of joining the
        // distant points.
        if (newest != null && newest.m_82557_(point) > 4.0D) {
            clientTrailPositions.clear();
        }
        // The newest point is kept first, and the oldest are dropped beyond TRAIL_POINT_COUNT.
        clientTrailPositions.addFirst(point);
        while (clientTrailPositions.size() > TRAIL_POINT_COUNT) {
            clientTrailPositions.removeLast();
        }
    }

    private void updateClientFlightRoll() {
        byte flightState = f_19804_.m_135370_(FLIGHT_STATE);
        // In every non-idle state the card eases toward a pitch of -pi/2 with no roll.
        if (flightState == WALKING_STATE || flightState == RETURN_STATE || flightState == ATTACK_STATE) {
            approachClientFlightRotation(-1.5707964F, 0.0F);
            return;
        }
        Vec3 velocity = m_20184_();
        // Roll is derived from the velocity in the card's own frame: the sideways part along the
        // yaw-rotated right vector against the vertical speed. Pure climbing gives 0, and pure
        // sideways motion gives ±pi/2.
        Vec3 facing = Vec3.m_82498_(0.0F, m_146908_()).m_82541_();
        Vec3 right = facing.m_82524_(1.5707964F);
        double sidewaysMotion = velocity.m_82526_(right);
        double verticalMotion = velocity.f_82480_;
        // With no velocity, the previous pitch and roll are kept unchanged.
        if (velocity.m_82556_() < 1.0E-6D) {
            return;
        }
        float targetPitch = 0.0F;
        float targetRoll = sidewaysMotion * sidewaysMotion + verticalMotion * verticalMotion < 1.0E-6D
            ? clientFlightRoll
            : (float) Mth.m_14136_(sidewaysMotion, verticalMotion);
        approachClientFlightRotation(targetPitch, targetRoll);
    }

    private void approachClientFlightRotation(float targetPitch, float targetRoll) {
        // The first call snaps straight to the target, so a newly seen card does not swing in from
        // zero.
        if (!hasClientFlightRotation) {
            clientFlightPitch = targetPitch;
            clientFlightRoll = targetRoll;
            hasClientFlightRotation = true;
            return;
        }
        // Each difference is converted to degrees, passed through Mth.m_14177_, and converted
        // back. Each call then covers 25% of the pitch gap and 35% of the roll gap; from pitch 0
        // toward -pi/2, the first step is about -0.39 radians.
        float pitchDelta = Mth.m_14177_((targetPitch - clientFlightPitch) * 57.295776F) * 0.017453292F;
        float rollDelta = Mth.m_14177_((targetRoll - clientFlightRoll) * 57.295776F) * 0.017453292F;
        clientFlightPitch += pitchDelta * 0.25F;
        clientFlightRoll += rollDelta * 0.35F;
    }

    public List<Vec3> getClientTrailPositions() {
        // Returns a snapshot ordered newest first; later samples do not change it.
        return List.copyOf(clientTrailPositions);
    }

    @Override
    public int summonity$getSlotCost() {
        // Ungrouped cards cost one slot each. A grouped card whose variant is still unassigned
        // (-1) reads as variant 7 and so costs 0.
        if (groupUUID == null) {
            return 1;
        }
        // The whole group's cost is carried by its first card.
        return getCardVariant() == 0 ? GROUP_SLOT_COST : 0;
    }

    @Override
    public boolean summonity$usesFormation() {
        return false;
    }

    @Override
    public void setOwner(Player owner) {
        ownerUUID = owner.m_20148_();
    }

    @Override
    public UUID summonity$getOwnerId() {
        return ownerUUID;
    }

    @Override
    public void summonity$setBaseDamage(double damage) {
        if (damage > 0.0D) {
            baseDamage = damage;
        }
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        // An invalid target only clears commandedTarget and leaves any running attack and the
        // paused flag as they are. Re-commanding the current attackTarget keeps its pass progress.
        commandedTarget = summonity$isValidTarget(target) ? target : null;
        if (commandedTarget != null) {
            attacksPaused = false;
            if (attackTarget != commandedTarget) {
                attackTarget = commandedTarget;
                m_6710_(commandedTarget);
                attackTicks = 0;
                uTurnTicks = 0;
                hitDuringPass = false;
                turnForward = Vec3.f_82478_;
                turnSide = Vec3.f_82478_;
                f_19804_.m_135381_(FLIGHT_STATE, ATTACK_STATE);
            }
        }
    }

    @Override
    public LivingEntity getCommandedTarget() {
        return commandedTarget;
    }

    @Override
    public void clearFocus() {
        commandedTarget = null;
        // While paused, tickBehavior skips the target search until setCommandedTarget receives a
        // valid target.
        attacksPaused = true;
        cancelAttack();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_7337_(Entity other) {
        return false;
    }

    @Override
    protected void m_7324_(Entity other) {
    }

    @Override
    public void m_7334_(Entity other) {
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public boolean m_8028_() {
        return false;
    }

    @Override
    public boolean m_21532_() {
        return true;
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Removing the first card of a group dismisses the rest of the group.
        if (!m_9236_().m_5776_()
                && (reason == RemovalReason.DISCARDED || reason == RemovalReason.KILLED)
                && getCardVariant() == 0
                && groupUUID != null
                && m_9236_() instanceof ServerLevel serverLevel) {
            // Only cards within 128 blocks of this one are found. Any other card in the group
            // later fails the complete-group check in m_8119_ and is removed there.
            for (SummonedTarotCardEntity card : serverLevel.m_6443_(
                    SummonedTarotCardEntity.class,
                    m_20191_().m_82400_(128.0D),
                    candidate -> candidate != this && groupUUID.equals(candidate.groupUUID))) {
                card.m_146870_();
            }
        }
        super.m_142687_(reason);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerUUID != null) {
            tag.m_128362_(OWNER_TAG, ownerUUID);
        }
        if (groupUUID != null) {
            tag.m_128362_(GROUP_TAG, groupUUID);
        }
        // The raw variant is saved, so an unassigned -1 survives a reload and is reassigned on the
        // next server update.
        tag.m_128405_(VARIANT_TAG, f_19804_.m_135370_(VARIANT));
        tag.m_128347_(BASE_DAMAGE_TAG, baseDamage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_(OWNER_TAG)) {
            ownerUUID = tag.m_128342_(OWNER_TAG);
        }
        if (tag.m_128403_(GROUP_TAG)) {
            groupUUID = tag.m_128342_(GROUP_TAG);
        }
        // The variant is always written on load, while owner, group and base damage keep their
        // current values when their tags are absent.
        f_19804_.m_135381_(VARIANT, tag.m_128451_(VARIANT_TAG));
        if (tag.m_128441_(BASE_DAMAGE_TAG)) {
            baseDamage = tag.m_128459_(BASE_DAMAGE_TAG);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
