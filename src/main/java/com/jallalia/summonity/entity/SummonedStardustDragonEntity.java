/*
 * Implements a segmented flying summon as a chain of entities of this one class: a head that
 * steers and any number of segment and tail parts that it drags behind it. The head appends its
 * own positions to a path history keyed by cumulative distance flown, then places every part at a
 * fixed distance back along that path and aims it along the local tangent. With a target, the head
 * flies straight passes through it along a fixed direction. Head and parts deal contact damage
 * from swept bounding boxes, each hitting a target at most once per pass. Once the tail clears the
 * target, the head flies a Bezier U-turn to the side, alternating sides, then starts the next
 * pass. Parts only check that their head still exists and otherwise hold still, and segment count,
 * owner and head link are written to and read from tag data.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.event.ConductiveBatteryEvents;
import com.jallalia.summonity.event.EmberLocketEvents;
import com.jallalia.summonity.event.FuelRodEvents;
import com.jallalia.summonity.event.SpectralWhistleEvents;
import com.jallalia.summonity.event.SummonerMaskEvents;
import com.jallalia.summonity.event.WheelOfArcanaEvents;
import com.jallalia.summonity.item.GildedScarabItem;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModDamageTypes;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * One class covers all three part kinds. The synced PART_TYPE decides whether an instance runs the
 * head logic or the follower logic, and only the head ever fills pathHistory or holds target and
 * pass state.
 */
public class SummonedStardustDragonEntity extends PathfinderMob implements SummonedMinion, GeoEntity {
    /**
     * Values stored in PART_TYPE and saved under the Part tag. The synced default is HEAD, so a
     * freshly created entity behaves as a head until setPartType changes it.
     */
    public static final int HEAD = 0;
    public static final int SEGMENT = 1;
    public static final int TAIL = 2;

    private static final String OWNER_TAG = "Owner";
    private static final String HEAD_TAG = "DragonHead";
    private static final String BASE_DAMAGE_TAG = "BaseDamage";
    private static final String PART_TAG = "Part";
    private static final String INDEX_TAG = "SegmentIndex";
    private static final String COUNT_TAG = "SegmentCount";
    /**
     * Distance along the recorded path between neighbouring parts. Segment i sits (i+1)*0.46
     * behind the head and the tail uses index segmentCount, so with 3 segments the parts sit at
     * 0.46, 0.92 and 1.38 and the tail at 1.84.
     */
    private static final double SEGMENT_SPACING = 0.46D;
    /**
     * Head moves shorter than this are not recorded, which keeps the deque free of near-duplicate
     * points with almost zero distance between them.
     */
    private static final double MIN_HISTORY_DISTANCE = 0.05D;
    /**
     * Extra slack added to the leash while attacking, so a pass that carries the head past the
     * normal range does not trigger the reset.
     */
    private static final double ATTACK_LEASH_PADDING = 4.0D;
    private static final int U_TURN_TICKS = 12;
    /**
     * The turn ends 2 * 2.75 = 5.5 blocks to the side of where it starts, and both Bezier control
     * points sit 2.75 from their end points.
     */
    private static final double U_TURN_RADIUS = 2.75D;
    /**
     * Part type, segment index and segment count live in synced entity data rather than plain
     * fields, so they are registered with defaults in m_8097_ and read through getters.
     */
    private static final EntityDataAccessor<Integer> PART_TYPE =
            SynchedEntityData.m_135353_(SummonedStardustDragonEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SEGMENT_INDEX =
            SynchedEntityData.m_135353_(SummonedStardustDragonEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SEGMENT_COUNT =
            SynchedEntityData.m_135353_(SummonedStardustDragonEntity.class, EntityDataSerializers.f_135028_);
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Ordered oldest first: recordPathHistory appends at the back and extendPathHistory prepends
     * at the front, so pathDistance rises from first to last.
     */
    private final Deque<PathHistoryEntry> pathHistory = new ArrayDeque<>();
    private UUID ownerUUID;
    private UUID dragonHeadUUID;
    /**
     * A target set through setCommandedTarget; findTarget returns it ahead of everything else and
     * it also exempts the head from the leash reset.
     */
    private LivingEntity commandedTarget;
    /**
     * Unscaled damage, later multiplied by the segment bonus and the owner's stats; 14 matches the
     * attribute default.
     */
    private double baseDamage = 14.0D;
    private LivingEntity attackTarget;
    /**
     * Unit vector fixed when a pass begins. Null means no pass is in progress, which also blocks
     * body damage.
     */
    private Vec3 attackDirection;
    /**
     * The four points of the cubic Bezier curve used by turnPoint and turnTangent; they are only
     * meaningful while turning is true.
     */
    private Vec3 turnStart;
    private Vec3 turnControlStart;
    private Vec3 turnControlEnd;
    private Vec3 turnEnd;
    private double turnProgress;
    private boolean turning;
    /**
     * Set when a U-turn starts and cleared when tickHead begins the next pass. While it is true,
     * tickBodyAttack deals no damage.
     */
    private boolean awaitingNextPass;
    /**
     * Incremented by every beginAttackPass. Its parity picks the U-turn side, and parts compare it
     * with lastDamagePass to reset their hit sets.
     */
    private int attackPassId;
    /**
     * Counted down in tickHead. While it is above zero, findTarget picks nothing automatically;
     * clearFocus sets it to 60.
     */
    private int autoTargetSuppressionTicks;
    /**
     * Starts at -1 so the first pass, whose id is at least 1, always clears the set.
     */
    private int lastDamagePass = -1;
    /**
     * Kept on each attacker, head or part, so every part may hit the same target once per pass
     * independently of the others.
     */
    private final Set<UUID> damagedTargetsThisPass = new HashSet<>();

    /**
     * Sets the same two flags that m_8119_ reapplies on every call.
     */
    public SummonedStardustDragonEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
        this.f_19794_ = true;
    }

    /**
     * The f_22281_ value here is only a starting point: tickHead overwrites it with owner-scaled
     * damage, and damageTarget reads it.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22281_, 14.0D);
    }

    /**
     * A new entity starts as a head with one segment at index 0, so getSegmentCount and isHead are
     * defined before any tag data is loaded.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(PART_TYPE, HEAD);
        this.f_19804_.m_135372_(SEGMENT_INDEX, 0);
        this.f_19804_.m_135372_(SEGMENT_COUNT, 1);
    }

    /**
     * For the head the order matters: history is seeded if empty, the head steers, its new
     * position is recorded, the body is placed from that history, and only then is contact damage
     * checked, so parts use this call's head position.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(true);
        this.f_19794_ = true;
        // Everything below runs only when the level's m_5776_ check is false; the ServerLevel
        // checks further down rely on this as well.
        if (this.m_9236_().m_5776_()) {
            return;
        }

        Player owner = this.getOwner();
        // Each part checks its owner on its own, so every part calls m_146870_ on itself once the
        // owner is missing or fails m_6084_.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        if (this.isHead()) {
            if (this.pathHistory.isEmpty()) {
                this.seedPathHistory();
            }
            this.tickHead(owner);
            this.recordPathHistory();
            this.updateBodyFromPath();
            this.tickBodyAttack();
        } else {
            this.tickFollower();
        }

    }

    private void tickHead(Player owner) {
        // Clamped so the counter stops at zero instead of going negative.
        this.autoTargetSuppressionTicks = Math.max(0, this.autoTargetSuppressionTicks - 1);

        // Each segment adds the configured fraction. With 3 segments and a config value of 0.1 the
        // bonus is 1.3, so a base of 14 becomes 18.2 before the owner's scaling.
        double segmentDamageBonus = 1.0 + this.getSegmentCount() * SummonityConfig.SERVER.stardustDamagePerSegment.get();
        double dragonBaseDamage = this.baseDamage * segmentDamageBonus;
        this.m_21051_(Attributes.f_22281_)
                .m_22100_(SummonityPlayerData.getEffectiveMinionDamage(owner, dragonBaseDamage));
        // The chain repair searches for entities, so it runs only when f_19797_ is divisible by 5.
        if (this.f_19797_ % 5 == 0) {
            this.ensureBodyChain();
        }

        double range = SummonityPlayerData.getMinionRange(owner);
        double leashRange = this.getLeashRange(range);
        // Compares squared distances. The reset puts the head 1.5 behind the owner's m_146892_
        // point, against the owner's m_20154_ vector, and one block higher. The history is
        // reseeded so the body lines up behind the new spot instead of stretching back to the old
        // one.
        if (!this.summonity$hasCommandedTarget() && this.m_20280_(owner) > leashRange * leashRange) {
            Vec3 resetPosition = owner.m_146892_().m_82549_(owner.m_20154_().m_82490_(-1.5D));
            this.m_6021_(resetPosition.f_82479_, resetPosition.f_82480_ + 1.0D, resetPosition.f_82481_);
            this.seedPathHistory();
            this.m_20256_(Vec3.f_82478_);
            this.resetAttackPass();
        }

        LivingEntity target = this.findTarget(owner, range);
        this.m_6710_(target);

        if (target != null) {
            // Same target as the current pass: during a U-turn the curve drives all movement and
            // the pass steering below is skipped. After a turn, a fresh pass is aimed from
            // wherever the turn ended.
            if (this.attackTarget == target && this.attackDirection != null) {
                if (this.turning) {
                    this.tickUTurn(owner);
                    return;
                }
                if (this.awaitingNextPass) {
                    this.awaitingNextPass = false;
                    this.beginAttackPass(target);
                }
            } else {
                this.attackTarget = target;
                this.resetAttackPass();
                this.beginAttackPass(target);
            }

            Vec3 targetPosition = target.m_20191_().m_82399_();
            double targetRadius = Math.max(target.m_20205_(), target.m_20206_()) * 0.5D;
            double bodyLength = this.getBodyLength();
            // The destination lies past the target's centre by body length + target radius + 2.5,
            // so the head keeps flying until the tail has cleared. For 3 segments (1.84) and a 0.6
            // by 1.8 target (radius 0.9) that is 5.24 past the centre.
            Vec3 passDestination = targetPosition.m_82549_(
                    this.attackDirection.m_82490_(bodyLength + targetRadius + 2.5D)
            );
            this.flyTowards(
                    passDestination,
                    MinionHelper.adjustMovementSpeed(owner, 0.95D),
                    0.32D
            );
            Vec3 movement = this.m_20184_();
            // Falls back to the pass direction when the head is nearly stationary, since a zero
            // vector gives no facing.
            this.faceDirectionSmooth(movement.m_82556_() > 0.001D ? movement : this.attackDirection, 0.35F);
            return;
        }

        this.attackTarget = null;
        this.resetAttackPass();
        // Idle orbit: the owner's m_146908_ value is turned from degrees to radians and advanced
        // by 0.035 rad per f_19797_ step, giving a circle of radius 2.6 at a height of 2 ± 0.45.
        double angle = owner.m_146908_() * Math.PI / 180.0D + this.f_19797_ * 0.035D;
        Vec3 idlePosition = owner.m_20182_().m_82520_(
                Math.cos(angle) * 2.6D,
                2.0D + Math.sin(this.f_19797_ * 0.09D) * 0.45D,
                Math.sin(angle) * 2.6D
        );
        this.flyTowards(
                idlePosition,
                MinionHelper.adjustMovementSpeed(owner, 0.42D),
                0.16D
        );
        Vec3 movement = this.m_20184_();
        this.faceDirectionSmooth(movement.m_82556_() > 0.001D ? movement : owner.m_20154_(), 0.60F);
    }

    /**
     * While a valid attack target exists, the leash grows by body length, target radius and
     * padding. For example, range 16, body 1.84 and radius 0.9 give 22.74.
     */
    private double getLeashRange(double minionRange) {
        if (!this.summonity$isValidTarget(this.attackTarget)) {
            return minionRange;
        }

        double targetRadius = Math.max(this.attackTarget.m_20205_(), this.attackTarget.m_20206_()) * 0.5D;
        return minionRange + this.getBodyLength() + targetRadius + ATTACK_LEASH_PADDING;
    }

    /**
     * Distance from the head to the tail along the path, counting segmentCount segments plus the
     * tail.
     */
    private double getBodyLength() {
        return (this.getSegmentCount() + 1) * SEGMENT_SPACING;
    }

    @Override
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int interpolationSteps, boolean teleport) {
        super.m_6453_(x, y, z, yaw, pitch, interpolationSteps, teleport);
    }

    /**
     * Followers never steer. Zero velocity keeps their own physics from drifting them between the
     * head's placements.
     */
    private void tickFollower() {
        SummonedStardustDragonEntity head = this.getDragonHead();
        if (head == null || !head.m_6084_()) {
            this.m_146870_();
            return;
        }

        this.m_20256_(Vec3.f_82478_);
    }

    /**
     * Builds bodyPartCount+1 entries in a straight line opposite the m_20154_ vector, oldest
     * first. For 3 segments that is 5 entries with pathDistance 0 to 1.84, the last one at the
     * head's own position.
     */
    private void seedPathHistory() {
        this.pathHistory.clear();
        Vec3 headPosition = this.m_20182_();
        Vec3 direction = this.m_20154_();
        int bodyPartCount = this.getSegmentCount() + 1;
        for (int index = bodyPartCount; index >= 0; index--) {
            double distanceBehind = index * SEGMENT_SPACING;
            double pathDistance = (bodyPartCount - index) * SEGMENT_SPACING;
            this.pathHistory.addLast(new PathHistoryEntry(
                    headPosition.m_82546_(direction.m_82490_(distanceBehind)),
                    this.m_146908_(),
                    this.m_146909_(),
                    pathDistance
            ));
        }
    }

    /**
     * Used after growth: adds one entry a spacing further back, continuing the direction of the
     * two oldest entries, so the new tail has real path to sample. pathDistance may drop below
     * zero, which is harmless because only differences are compared.
     */
    private void extendPathHistory() {
        if (this.pathHistory.size() < 2) {
            this.seedPathHistory();
            return;
        }

        Iterator<PathHistoryEntry> iterator = this.pathHistory.iterator();
        PathHistoryEntry oldest = iterator.next();
        PathHistoryEntry secondOldest = iterator.next();
        Vec3 direction = secondOldest.position.m_82546_(oldest.position);
        // The two oldest points coincide, so the head's own m_20154_ vector is used as the
        // extension direction.
        if (direction.m_82556_() < 0.0001D) {
            direction = this.m_20154_();
        } else {
            direction = direction.m_82541_();
        }

        this.pathHistory.addFirst(new PathHistoryEntry(
                oldest.position.m_82546_(direction.m_82490_(SEGMENT_SPACING)),
                oldest.yaw,
                oldest.pitch,
                oldest.pathDistance - SEGMENT_SPACING
        ));
    }

    /**
     * pathDistance is cumulative distance flown, not time, so parts keep their spacing whatever
     * the head's speed.
     */
    private void recordPathHistory() {
        Vec3 currentPosition = this.m_20182_();
        if (this.pathHistory.isEmpty()) {
            this.seedPathHistory();
            return;
        }

        PathHistoryEntry newest = this.pathHistory.getLast();
        double moved = currentPosition.m_82554_(newest.position);
        if (moved < MIN_HISTORY_DISTANCE) {
            return;
        }

        this.pathHistory.addLast(new PathHistoryEntry(
                currentPosition,
                this.m_146908_(),
                this.m_146909_(),
                newest.pathDistance + moved
        ));
        this.trimPathHistory();
    }

    /**
     * Drops the oldest entry only while the second-oldest still lies at least requiredLength
     * behind the newest, so the remaining history always spans the body and at least two entries
     * stay. For 3 segments requiredLength is 5 * 0.46 + 1 = 3.3, enough for the tail at 1.84 and
     * its sample half a spacing further back.
     */
    private void trimPathHistory() {
        double requiredLength = (this.getSegmentCount() + 2) * SEGMENT_SPACING + 1.0D;
        double newestDistance = this.pathHistory.getLast().pathDistance;
        while (this.pathHistory.size() > 2) {
            Iterator<PathHistoryEntry> iterator = this.pathHistory.iterator();
            iterator.next();
            PathHistoryEntry secondOldest = iterator.next();
            if (newestDistance - secondOldest.pathDistance < requiredLength) {
                break;
            }

            this.pathHistory.removeFirst();
        }
    }

    /**
     * Each part is placed at headDistance - (index+1)*spacing and aimed along the tangent between
     * samples half a spacing behind and ahead. The ahead sample is capped at the head's distance,
     * and the tail turns more slowly (0.30 against 0.55).
     */
    private void updateBodyFromPath() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel) || this.pathHistory.isEmpty()) {
            return;
        }

        double headDistance = this.pathHistory.getLast().pathDistance;
        for (SummonedStardustDragonEntity part : this.getDragonParts(serverLevel)) {
            double targetDistance = headDistance - (part.getSegmentIndex() + 1) * SEGMENT_SPACING;
            PathHistoryEntry sample = this.samplePathAt(targetDistance);
            part.m_6034_(sample.position.f_82479_, sample.position.f_82480_, sample.position.f_82481_);
            part.m_20256_(Vec3.f_82478_);

            PathHistoryEntry behind = this.samplePathAt(targetDistance - SEGMENT_SPACING * 0.5D);
            PathHistoryEntry ahead = this.samplePathAt(Math.min(headDistance, targetDistance + SEGMENT_SPACING * 0.5D));
            Vec3 tangent = ahead.position.m_82546_(behind.position);
            if (tangent.m_82556_() > 0.0001D) {
                part.faceDirectionSmooth(tangent.m_82541_(), part.getPartType() == TAIL ? 0.30F : 0.55F);
            } else {
                // Degenerate tangent, for example on freshly seeded identical points: the angles
                // stored in the sample are used instead.
                part.applyFacing(sample.yaw, sample.pitch);
            }
        }
    }

    /**
     * Walks from newest to oldest, stopping at the first entry at or below the target distance,
     * and interpolates toward the entry visited just before it. A target older than all entries
     * returns the oldest, and one at or beyond the newest returns the newest. For example, older
     * 1.0, newer 1.5 and target 1.2 give progress 0.4.
     */
    private PathHistoryEntry samplePathAt(double targetDistance) {
        PathHistoryEntry older = null;
        PathHistoryEntry newer = null;
        Iterator<PathHistoryEntry> iterator = this.pathHistory.descendingIterator();
        while (iterator.hasNext()) {
            PathHistoryEntry entry = iterator.next();
            if (entry.pathDistance <= targetDistance) {
                older = entry;
                break;
            }
            newer = entry;
        }

        if (older == null) {
            return this.pathHistory.getFirst();
        }
        if (newer == null) {
            return older;
        }

        double span = newer.pathDistance - older.pathDistance;
        // Guards the division against two entries at almost the same distance.
        if (span < 1.0E-7D) {
            return older;
        }

        float progress = (float) ((targetDistance - older.pathDistance) / span);
        return new PathHistoryEntry(
                older.position.m_165921_(newer.position, progress),
                Mth.m_14189_(progress, older.yaw, newer.yaw),
                Mth.m_14179_(progress, older.pitch, newer.pitch),
                targetDistance
        );
    }

    /**
     * Aims from the head at the target's box centre; if they overlap, the current m_20154_ vector
     * is used so normalizing never sees a zero vector.
     */
    private void beginAttackPass(LivingEntity target) {
        Vec3 direction = target.m_20191_().m_82399_().m_82546_(this.m_20182_());
        if (direction.m_82556_() < 0.0001D) {
            direction = this.m_20154_();
        }
        this.attackDirection = direction.m_82541_();
        this.attackPassId++;
    }

    /**
     * Called only from tickBodyAttack after attackTarget has been validated. The turn is
     * horizontal: forward has its y removed, and the side is forward rotated a quarter turn about
     * the vertical. The first control point lies ahead, so the curve leaves along the old pass,
     * and the second lies back from the end toward the target, so the curve arrives heading at it.
     */
    private void beginUTurn() {
        Vec3 forward = this.attackDirection.m_82542_(1.0D, 0.0D, 1.0D);
        if (forward.m_82556_() < 0.0001D) {
            forward = this.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        }
        Vec3 turnForward = forward.m_82556_() < 0.0001D ? new Vec3(0.0D, 0.0D, 1.0D) : forward.m_82541_();
        // Alternate the turning side on every pass
        double sideSign = this.attackPassId % 2 == 0 ? 1.0D : -1.0D;
        Vec3 turnSide = new Vec3(-turnForward.f_82481_, 0.0D, turnForward.f_82479_).m_82490_(sideSign);

        this.turnStart = this.m_20182_();
        this.turnEnd = this.turnStart.m_82549_(turnSide.m_82490_(U_TURN_RADIUS * 2.0D));
        this.turnControlStart = this.turnStart.m_82549_(turnForward.m_82490_(U_TURN_RADIUS));
        Vec3 exitDirection = this.attackTarget.m_20191_().m_82399_().m_82546_(this.turnEnd);
        if (exitDirection.m_82556_() < 0.0001D) {
            exitDirection = turnForward.m_82490_(-1.0D);
        }
        this.turnControlEnd = this.turnEnd.m_82546_(exitDirection.m_82541_().m_82490_(U_TURN_RADIUS));
        this.turnProgress = 0.0D;
        this.turning = true;
        this.awaitingNextPass = true;
        this.m_5496_(SoundEvents.f_12230_, 0.45F, 1.35F);
    }

    /**
     * Moves by the difference to the next curve point, so each call lands on the curve. On the
     * final step the velocity is realigned to the end tangent at the same speed, so the next pass
     * continues smoothly. Facing uses the tangent at the middle of the step.
     */
    private void tickUTurn(Player owner) {
        double previousProgress = this.turnProgress;
        double movementSpeed = MinionHelper.adjustMovementSpeed(owner, 1.0D);
        // The step is the owner-adjusted speed (at least 0.05) divided by 12, capped at 0.125. At
        // speed 1.0 that is about 0.083, so the turn takes 12 calls; the cap means it never takes
        // fewer than 8.
        this.turnProgress = Math.min(1.0D, this.turnProgress + Math.min(0.125D, Math.max(0.05D, movementSpeed) / U_TURN_TICKS));
        Vec3 destination = this.turnPoint(this.turnProgress);
        Vec3 movement = destination.m_82546_(this.m_20182_());
        this.m_6478_(MoverType.SELF, movement);
        Vec3 turnTangent = this.turnTangent(this.turnProgress >= 1.0D
                ? 1.0D
                : (previousProgress + this.turnProgress) * 0.5D);
        this.m_20256_(this.turnProgress >= 1.0D && turnTangent.m_82556_() > 0.0001D
                ? turnTangent.m_82541_().m_82490_(movement.m_82553_())
                : movement);
        this.faceDirectionSmooth(turnTangent, 1.0F);

        if (this.turnProgress >= 1.0D) {
            this.turning = false;
        }
    }

    // Point on the cubic Bezier curve of the U-turn
    private Vec3 turnPoint(double progress) {
        // The weights 1, 3, 3, 1 sum to one for any progress, so progress 0 returns turnStart and
        // progress 1 returns turnEnd.
        double remaining = 1.0D - progress;
        return this.turnStart.m_82490_(remaining * remaining * remaining)
                .m_82549_(this.turnControlStart.m_82490_(3.0D * remaining * remaining * progress))
                .m_82549_(this.turnControlEnd.m_82490_(3.0D * remaining * progress * progress))
                .m_82549_(this.turnEnd.m_82490_(progress * progress * progress));
    }

    // Derivative of the U-turn Bezier curve
    private Vec3 turnTangent(double progress) {
        // At progress 0 this is 3*(controlStart-start), along the old pass direction; at 1 it
        // points from controlEnd toward turnEnd, roughly at the target. Callers use only its
        // direction, or renormalize it.
        double remaining = 1.0D - progress;
        return this.turnControlStart.m_82546_(this.turnStart).m_82490_(3.0D * remaining * remaining)
                .m_82549_(this.turnControlEnd.m_82546_(this.turnControlStart).m_82490_(6.0D * remaining * progress))
                .m_82549_(this.turnEnd.m_82546_(this.turnControlEnd).m_82490_(3.0D * progress * progress));
    }

    /**
     * Clears pass and turn state but keeps attackTarget and attackPassId, so ids keep rising and
     * per-part hit sets still reset on the next pass.
     */
    private void resetAttackPass() {
        this.attackDirection = null;
        this.turnStart = null;
        this.turnControlStart = null;
        this.turnControlEnd = null;
        this.turnEnd = null;
        this.turnProgress = 0.0D;
        this.turning = false;
        this.awaitingNextPass = false;
    }

    private void tickBodyAttack() {
        if (!this.summonity$isValidTarget(this.attackTarget) || this.attackDirection == null || this.awaitingNextPass || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        List<SummonedStardustDragonEntity> parts = this.getDragonParts(serverLevel);
        // One query over the union of every swept box; damageTarget then rechecks each attacker's
        // own box, so a part cannot hit a target touched only by another part.
        AABB attackBounds = getSweptAttackBounds(this);
        for (SummonedStardustDragonEntity part : parts) {
            attackBounds = attackBounds.m_82367_(getSweptAttackBounds(part));
        }

        List<LivingEntity> touchedTargets = serverLevel.m_6443_(LivingEntity.class, attackBounds,
                this::summonity$isValidTarget);
        // The head hits at full multiplier and each part at 0.10. With an attribute of 20 and a
        // config multiplier of 1, that is 20 from the head and 2 from each part.
        for (LivingEntity touchedTarget : touchedTargets) {
            damageTarget(touchedTarget, this, 1.0F);
            for (SummonedStardustDragonEntity part : parts) {
                damageTarget(touchedTarget, part, 0.10F);
            }
        }

        SummonedStardustDragonEntity tail = parts.stream()
                .filter(part -> part.getPartType() == TAIL)
                .findFirst()
                .orElse(null);
        // No tail yet, for example while the chain is being respawned, means no turn this call.
        if (tail == null) {
            return;
        }

        // Start turning once the tail has flown past the target
        Vec3 targetPosition = this.attackTarget.m_20191_().m_82399_();
        // Projects the tail's offset from the target centre onto the pass direction; it is
        // positive once the tail is beyond the centre. With radius 0.9 the turn starts once this
        // exceeds 1.25.
        double passedDistance = tail.m_20182_().m_82546_(targetPosition).m_82526_(this.attackDirection);
        double targetRadius = Math.max(this.attackTarget.m_20205_(), this.attackTarget.m_20206_()) * 0.5D;
        if (passedDistance > targetRadius + 0.35D) {
            this.beginUTurn();
        }
    }

    /**
     * Always runs on the head (this) while attacker may be a part: the pass id and damage
     * attribute come from the head, the hit set and swept box from the attacker.
     */
    private void damageTarget(LivingEntity target, SummonedStardustDragonEntity attacker, float damageMultiplier) {
        if (attacker.lastDamagePass != this.attackPassId) {
            attacker.lastDamagePass = this.attackPassId;
            attacker.damagedTargetsThisPass.clear();
        }

        if (attacker.damagedTargetsThisPass.contains(target.m_20148_())) {
            return;
        }

        // Rechecked because the caller's query box is the union of all parts.
        AABB attackerBounds = getSweptAttackBounds(attacker);
        if (!attackerBounds.m_82381_(target.m_20191_())) {
            return;
        }

        attacker.damagedTargetsThisPass.add(target.m_20148_());
        Player owner = this.getOwner();
        // Attribute times config multiplier times the per-attacker factor. Owner modifiers are
        // then applied in a fixed order: the two minion damage hooks first, then the critical roll
        // on the result.
        float damage = (float) (this.m_21133_(Attributes.f_22281_)
                * SummonityConfig.SERVER.stardustDragonAttackDamageMultiplier.get()
                * damageMultiplier);
        if (owner != null) {
            damage = WheelOfArcanaEvents.modifyMinionDamage(owner, target, damage);
            damage = EmberLocketEvents.modifyMinionDamage(owner, target, damage);
            if (this.m_9236_() instanceof ServerLevel criticalLevel) {
                damage = GildedScarabItem.tryCriticalHit(criticalLevel, owner, target, damage);
            }
        }
        // The default source from the attacker's m_269291_ is replaced, when an owner exists, by
        // the mod's MINION_ATTACK type credited to the owner.
        DamageSource source = attacker.m_269291_().m_269333_(attacker);
        if (owner != null) {
            Holder.Reference<DamageType> damageType = this.m_9236_().m_9598_()
                    .m_175515_(Registries.f_268580_)
                    .m_246971_(ModDamageTypes.MINION_ATTACK);
            source = new DamageSource(damageType, attacker, owner);
        }
        // Bypass invulnerability frames for this hit only
        int previousInvulnerableTime = target.f_19802_;
        boolean hurt;
        try {
            target.f_19802_ = 0;
            hurt = target.m_6469_(source, damage);
        } finally {
            target.f_19802_ = previousInvulnerableTime;
        }
        // Knockback and the hit records for owner-linked hooks need an owner; the hit sound plays
        // on any successful hit.
        if (hurt) {
            if (owner != null && this.m_9236_() instanceof ServerLevel hitLevel) {
                GildedScarabItem.knockBackTarget(owner, attacker, target);
                ConductiveBatteryEvents.recordMinionHit(hitLevel, target, owner, source, damage);
                FuelRodEvents.recordMinionHit(hitLevel, target, owner);
                EmberLocketEvents.recordMinionHit(hitLevel, target, owner, source, damage);
                SummonerMaskEvents.recordMinionHit(hitLevel, target, owner, source, damage);
                WheelOfArcanaEvents.recordMinionHit(hitLevel, target, owner, source, damage);
                SpectralWhistleEvents.recordMinionHit(hitLevel, target, owner, attacker, damage);
            }
            this.m_5496_(SoundEvents.f_144245_, 0.35F, 1.2F + this.f_19796_.m_188501_() * 0.2F);
        }
    }

    /**
     * Inflates the current box by 0.15 and unions it with the same box shifted to the f_19854_,
     * f_19855_, f_19856_ coordinates, so the check covers both placements.
     */
    private static AABB getSweptAttackBounds(SummonedStardustDragonEntity part) {
        AABB current = part.m_20191_().m_82400_(0.15D);
        return current.m_82367_(current.m_82386_(
                part.f_19854_ - part.m_20185_(),
                part.f_19855_ - part.m_20186_(),
                part.f_19856_ - part.m_20189_()
        ));
    }

    /**
     * Inside 0.05 blocks (squared 0.0025) velocity just decays to 80%. Otherwise the desired speed
     * is min(maxSpeed, 0.25 * distance), easing off near the destination, and is blended in by the
     * steering weight: with 0.32 the result is 0.68 * old + 0.32 * desired.
     */
    private void flyTowards(Vec3 destination, double maxSpeed, double steering) {
        Vec3 difference = destination.m_82546_(this.m_20182_());
        if (difference.m_82556_() < 0.0025D) {
            this.m_20256_(this.m_20184_().m_82490_(0.8D));
            return;
        }

        Vec3 desiredVelocity = difference.m_82541_().m_82490_(Math.min(maxSpeed, difference.m_82553_() * 0.25D));
        Vec3 velocity = this.m_20184_().m_82490_(1.0D - steering).m_82549_(desiredVelocity.m_82490_(steering));
        this.m_20256_(velocity);
        this.m_6478_(MoverType.SELF, velocity);
    }

    /**
     * Yaw comes from atan2(z, x) minus 90 degrees and pitch from the negated elevation angle; both
     * are interpolated by turnAmount, so 1.0 snaps straight to the direction.
     */
    private void faceDirectionSmooth(Vec3 direction, float turnAmount) {
        if (direction.m_82556_() < 0.0001D) {
            return;
        }

        double horizontal = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        float yaw = (float) (Math.atan2(direction.f_82481_, direction.f_82479_) * 180.0D / Math.PI) - 90.0F;
        float pitch = (float) -(Math.atan2(direction.f_82480_, horizontal) * 180.0D / Math.PI);
        this.applyFacing(
                Mth.m_14189_(turnAmount, this.m_146908_(), yaw),
                Mth.m_14179_(turnAmount, this.m_146909_(), pitch)
        );
    }

    private void applyFacing(float yaw, float pitch) {
        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_5616_(yaw);
        this.m_146926_(pitch);
    }

    /**
     * Priority: a valid commanded target, even beyond range; otherwise suppression yields nothing;
     * otherwise the current attack target if it is within range of the owner; otherwise the valid
     * Mob nearest the owner inside a box around the owner, filtered to a sphere of that range.
     */
    private LivingEntity findTarget(Player owner, double range) {
        double rangeSquared = range * range;
        if (this.summonity$isValidTarget(this.commandedTarget)) {
            return this.commandedTarget;
        }
        this.commandedTarget = null;
        if (this.autoTargetSuppressionTicks > 0) {
            return null;
        }

        if (this.summonity$isValidTarget(this.attackTarget) && this.attackTarget.m_20280_(owner) <= rangeSquared) {
            return this.attackTarget;
        }

        return this.m_9236_().m_6443_(Mob.class, owner.m_20191_().m_82400_(range),
                        target -> this.summonity$isValidAutoTarget(target)
                                && target.m_20280_(owner) <= rangeSquared)
                .stream()
                .min(Comparator.comparingDouble(owner::m_20280_))
                .orElse(null);
    }

    /**
     * Reconciles the parts against getSegmentCount: it spawns missing indices 0..count-1, calls
     * m_146870_ on segments whose index is count or above, and keeps one tail re-indexed to count.
     * The parts list is taken before spawning, so new parts are not seen until the next call.
     */
    private void ensureBodyChain() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        List<SummonedStardustDragonEntity> parts = this.getDragonParts(serverLevel);
        int desiredSegments = this.getSegmentCount();
        for (int index = 0; index < desiredSegments; index++) {
            int segmentIndex = index;
            boolean exists = parts.stream().anyMatch(part -> part.getPartType() == SEGMENT && part.getSegmentIndex() == segmentIndex);
            if (!exists) {
                this.spawnPart(SEGMENT, index);
            }
        }

        parts.stream()
                .filter(part -> part.getPartType() == SEGMENT && part.getSegmentIndex() >= desiredSegments)
                .forEach(Entity::m_146870_);

        List<SummonedStardustDragonEntity> tails = parts.stream().filter(part -> part.getPartType() == TAIL).toList();
        if (tails.isEmpty()) {
            this.spawnPart(TAIL, desiredSegments);
        } else {
            SummonedStardustDragonEntity tail = tails.get(0);
            tail.setSegmentIndex(desiredSegments);
            tails.stream().skip(1).forEach(Entity::m_146870_);
        }
    }

    /**
     * Creates another instance of this entity type linked to this head, with the same owner,
     * placed at the head's position and angles; the next updateBodyFromPath moves it into its
     * slot.
     */
    private void spawnPart(int partType, int index) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        SummonedStardustDragonEntity part = (SummonedStardustDragonEntity) this.m_6095_().m_20615_(serverLevel);
        if (part == null) {
            return;
        }
        part.setOwner(this.getOwner());
        part.setDragonHeadUUID(this.m_20148_());
        part.setPartType(partType);
        part.setSegmentIndex(index);
        part.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), this.m_146909_());
        serverLevel.m_7967_(part);
    }

    /**
     * Only parts inside a 64-block inflation of the head's box and linked to this head's UUID
     * count; ensureBodyChain treats any part beyond that as absent.
     */
    private List<SummonedStardustDragonEntity> getDragonParts(ServerLevel level) {
        return level.m_6443_(SummonedStardustDragonEntity.class, this.m_20191_().m_82400_(64.0D),
                part -> !part.isHead() && this.m_20148_().equals(part.dragonHeadUUID));
    }

    /**
     * Resolves the stored UUID in the ServerLevel and accepts only an entity of this class acting
     * as head.
     */
    private SummonedStardustDragonEntity getDragonHead() {
        if (this.dragonHeadUUID == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }

        Entity entity = serverLevel.m_8791_(this.dragonHeadUUID);
        return entity instanceof SummonedStardustDragonEntity dragon && dragon.isHead() ? dragon : null;
    }

    /**
     * Extends the history before spawning, so the new tail has a sampled point right away, then
     * places the body at once.
     */
    public void grow() {
        if (this.isHead()) {
            this.f_19804_.m_135381_(SEGMENT_COUNT, this.getSegmentCount() + 1);
            this.extendPathHistory();
            this.ensureBodyChain();
            this.updateBodyFromPath();
        }
    }

    public boolean isHead() {
        return this.getPartType() == HEAD;
    }

    public int getPartType() {
        return this.f_19804_.m_135370_(PART_TYPE);
    }

    private void setPartType(int partType) {
        this.f_19804_.m_135381_(PART_TYPE, partType);
    }

    private int getSegmentIndex() {
        return this.f_19804_.m_135370_(SEGMENT_INDEX);
    }

    private void setSegmentIndex(int index) {
        this.f_19804_.m_135381_(SEGMENT_INDEX, Math.max(0, index));
    }

    private int getSegmentCount() {
        // Never below 1, even if the synced value or saved tag holds 0.
        return Math.max(1, this.f_19804_.m_135370_(SEGMENT_COUNT));
    }

    private void setDragonHeadUUID(UUID dragonHeadUUID) {
        this.dragonHeadUUID = dragonHeadUUID;
    }

    @Override
    public int summonity$getSlotCost() {
        // Only the head carries the cost, equal to its segment count, so a dragon is counted once,
        // not once per part.
        return this.isHead() ? this.getSegmentCount() : 0;
    }

    @Override
    public boolean summonity$releaseOneSlot() {
        // Returns false at one segment or for parts, so a dragon never shrinks below a single
        // segment.
        if (!this.isHead() || this.getSegmentCount() <= 1) {
            return false;
        }

        this.f_19804_.m_135381_(SEGMENT_COUNT, this.getSegmentCount() - 1);
        this.ensureBodyChain();
        // Skipped when nothing has been recorded, since updateBodyFromPath needs history to
        // sample.
        if (!this.pathHistory.isEmpty()) {
            this.trimPathHistory();
            this.updateBodyFromPath();
        }
        return true;
    }

    @Override
    public boolean summonity$usesFormation() {
        return false;
    }

    @Override
    public void setOwner(Player owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    @Override
    public UUID summonity$getOwnerId() {
        return this.ownerUUID;
    }

    @Override
    public void summonity$setBaseDamage(double baseDamage) {
        // Negative base damage is clamped to zero.
        this.baseDamage = Math.max(0.0D, baseDamage);
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        if (this.isHead()) {
            // Only the head keeps a commanded target; an invalid target clears it. A valid one
            // lifts any suppression so it is attacked immediately.
            this.commandedTarget = this.summonity$isValidTarget(target) ? target : null;
            if (this.commandedTarget != null) {
                this.autoTargetSuppressionTicks = 0;
            }
        }
    }

    @Override
    public LivingEntity getCommandedTarget() {
        return this.isHead() ? this.commandedTarget : null;
    }

    @Override
    public void clearFocus() {
        if (!this.isHead()) {
            return;
        }

        this.commandedTarget = null;
        this.attackTarget = null;
        this.resetAttackPass();
        // Blocks automatic targeting for the next 60 countdown steps in tickHead, while a
        // commanded target can still override it.
        this.autoTargetSuppressionTicks = 60;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returns false for every source and amount without calling super.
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
    public boolean m_21532_() {
        return true;
    }

    /**
     * Both kinds save owner and part type; the head adds base damage and count, and a part adds
     * its head UUID and index.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.ownerUUID != null) {
            tag.m_128362_(OWNER_TAG, this.ownerUUID);
        }
        tag.m_128405_(PART_TAG, this.getPartType());
        if (this.isHead()) {
            tag.m_128347_(BASE_DAMAGE_TAG, this.baseDamage);
            tag.m_128405_(COUNT_TAG, this.getSegmentCount());
        } else {
            if (this.dragonHeadUUID != null) {
                tag.m_128362_(HEAD_TAG, this.dragonHeadUUID);
            }
            tag.m_128405_(INDEX_TAG, this.getSegmentIndex());
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.ownerUUID = tag.m_128403_(OWNER_TAG) ? tag.m_128342_(OWNER_TAG) : null;
        // The part type is read first because isHead decides which of the remaining fields apply.
        // A missing base damage falls back to 14, and the count is clamped to at least 1.
        this.setPartType(tag.m_128451_(PART_TAG));
        if (this.isHead()) {
            this.baseDamage = tag.m_128441_(BASE_DAMAGE_TAG) ? tag.m_128459_(BASE_DAMAGE_TAG) : 14.0D;
            this.f_19804_.m_135381_(SEGMENT_COUNT, Math.max(1, tag.m_128451_(COUNT_TAG)));
        } else {
            this.dragonHeadUUID = tag.m_128403_(HEAD_TAG) ? tag.m_128342_(HEAD_TAG) : null;
            this.setSegmentIndex(tag.m_128451_(INDEX_TAG));
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    /**
     * One recorded sample of the head's path. pathDistance is the cumulative distance flown at
     * that point, and samplePathAt creates interpolated entries the same way.
     */
    private static final class PathHistoryEntry {
        private final Vec3 position;
        private final float yaw;
        private final float pitch;
        private final double pathDistance;

        private PathHistoryEntry(Vec3 position, float yaw, float pitch, double pathDistance) {
            this.position = position;
            this.yaw = yaw;
            this.pitch = pitch;
            this.pathDistance = pathDistance;
        }
    }
}
