/*
 * Drives a floating, invulnerable sun minion that hovers above its owner's head and fires solar
 * flare projectiles at a chosen target. On the server, each tick re-reads the owner (discarding
 * the sun if the owner is gone), refreshes attack damage from the owner's data, moves toward the
 * hover point, picks a target and fires when the cooldown reaches zero. A synced stack count is
 * shared by the firing, cooldown, size, height and slot-cost logic: more stacks mean more flares
 * per volley, faster attacks and a larger, higher sun. A light block follows the sun's block
 * position and is removed when the entity is removed.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModEntities;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Most collision, push, fall and damage hooks are overridden to do nothing or return false, so the
 * sun cannot be hurt or shoved.
 */
public final class SummonedMiniatureSunEntity extends PathfinderMob implements SummonedMinion, GeoEntity {

    private static final String OWNER_TAG = "Owner";
    private static final String BASE_DAMAGE_TAG = "BaseDamage";
    private static final String STACK_COUNT_TAG = "StackCount";
    /**
     * Synced stack count; every reader goes through getStackCount, which treats values below 1 as
     * 1.
     */
    private static final EntityDataAccessor<Integer> STACK_COUNT =
            SynchedEntityData.m_135353_(SummonedMiniatureSunEntity.class, EntityDataSerializers.f_135028_);

    private static final RawAnimation ROTATE = RawAnimation.begin().thenLoop("rotate");
    private static final int LIGHT_LEVEL = 14;

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Stored as a UUID and resolved through getOwner each tick, so an owner who logs off or
     * changes level reads as null and the sun discards itself.
     */
    private UUID ownerUUID;
    private LivingEntity commandedTarget;
    private BlockPos lightPosition;
    private double baseDamage = 8.0D;
    /**
     * Ticks left until the next volley; it starts at 12 so a freshly summoned sun waits before its
     * first shot.
     */
    private int attackCooldown = 12;

    public SummonedMiniatureSunEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        // No-gravity and no-physics are set here and set again every tick in case anything else
        // clears them.
        this.m_20242_(true);
        this.f_19794_ = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.4D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    /**
     * Left empty so no AI goals run; movement and targeting are done by hand in the tick method.
     */
    @Override
    protected void m_8099_() {
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(STACK_COUNT, 1);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(true);
        this.f_19794_ = true;

        // Everything below changes server state, so the client only runs the inherited tick.
        if (this.m_9236_().m_5776_()) {
            return;
        }

        Player owner = this.getOwner();
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        // The attack attribute is recomputed each tick, so changes to the owner's minion damage
        // bonuses take effect without resummoning.
        this.m_21051_(Attributes.f_22281_)
                .m_22100_(SummonityPlayerData.getEffectiveMinionDamage(owner, this.baseDamage));
        this.attackCooldown = Math.max(0, this.attackCooldown - 1);

        followOwner(owner);

        LivingEntity target = getActiveTarget(owner, SummonityPlayerData.getMinionRange(owner));
        this.m_6710_(target);

        // Firing needs a target, a cooldown of zero and line of sight; without line of sight the
        // cooldown stays at zero and the sun fires as soon as it has line of sight.
        if (target != null && this.attackCooldown == 0 && this.m_142582_(target)) {
            fireSolarFlare(target);
            int baseCooldown = MinionHelper.adjustAttackCooldown(owner,
                    SummonityConfig.SERVER.miniatureSunAttackCooldown.get());
            // Each stacked sun speeds up attacks by 5%
            double stackAttackSpeed = 1.0D + this.getStackCount() * 0.05D;
            // Even one sun counts as a 5% speed-up: a base of 20 ticks gives 20 / 1.05 = 19.05,
            // rounded up to 20; with 3 stacks it is 20 / 1.15 = 17.39, rounded up to 18. The floor
            // of 1 keeps the cooldown from being 0 after a shot.
            this.attackCooldown = Math.max(1, (int) Math.ceil(baseCooldown / stackAttackSpeed));
        }

        this.updateLight();
    }

    private void followOwner(Player owner) {
        // Vertical bob of up to ±0.10 blocks; adding the entity id times 3 puts several suns at
        // different bob phases.
        double bob = Math.sin((this.f_19797_ + this.m_19879_() * 3) * 0.08D) * 0.10D;
        boolean stacked = this.m_9236_() instanceof ServerLevel serverLevel
                && MinionHelper.getOwnedMinions(serverLevel, owner).stream()
                .anyMatch(SummonedVirentiumCubeEntity.class::isInstance);
        // Hover height above the owner's eyes is raised when the owner also has a Virentium cube
        // minion. Bigger suns sit higher: 3 stacks give a scale of 1.4, so an unstacked height is
        // 0.95 + 0.4 × 0.75 = 1.25.
        double height = (stacked ? 1.6D : 0.95D) + (this.getVisualScale() - 1.0F) * 0.75D;
        Vec3 destination = owner.m_146892_().m_82520_(0.0D, height + bob, 0.0D);
        Vec3 direction = destination.m_82546_(this.m_20182_());

        // A squared distance over 16 means more than 4 blocks away, so the sun snaps to the hover
        // point and its velocity is zeroed instead of trailing behind.
        if (direction.m_82556_() > 16.0D) {
            this.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
            this.m_20256_(Vec3.f_82478_);
            return;
        }

        double speed = MinionHelper.adjustMovementSpeed(owner, 0.28D);
        // Keeps 55% of the old velocity and adds the offset scaled by speed, which damps overshoot
        // while still closing the gap each tick.
        this.m_20256_(this.m_20184_().m_82490_(0.55D).m_82549_(direction.m_82490_(speed)));
    }

    /**
     * Picks a target in order: a still-valid commanded target regardless of range, then the
     * current target if it is within range of the owner, then the Mob nearest the owner.
     */
    private LivingEntity getActiveTarget(Player owner, double minionRange) {
        double rangeSquared = minionRange * minionRange;

        if (this.summonity$isValidTarget(this.commandedTarget)) {
            return this.commandedTarget;
        }

        // A commanded target that is no longer valid is dropped here, so later ticks fall through
        // to automatic targeting.
        this.commandedTarget = null;
        if (this.summonity$isValidTarget(this.m_5448_())
                && this.m_5448_().m_20280_(owner) <= rangeSquared) {
            return this.m_5448_();
        }

        // The owner's box inflated by the full range is only a coarse search; isValidAutoTarget
        // then requires an Enemy within half the minion range. With range 16, only enemies within
        // 8 blocks of the owner qualify.
        return this.m_9236_().m_6443_(
                        Mob.class,
                        owner.m_20191_().m_82400_(minionRange),
                        target -> this.summonity$isValidAutoTarget(target)
                                && target.m_20280_(owner) <= rangeSquared)
                .stream()
                .min(Comparator.comparingDouble(owner::m_20280_))
                .orElse(null);
    }

    /**
     * Spawns one flare per stack on a ring of radius 0.52 × scale around the sun, then plays a
     * single sound with a slightly randomised pitch.
     */
    private void fireSolarFlare(LivingEntity target) {
        double launchRadius = 0.52D * this.getVisualScale();
        // The ring's starting angle turns 0.12 radians per tick, so successive volleys launch from
        // different points.
        double angleOffset = this.f_19797_ * 0.12D;
        int flareCount = this.getStackCount();
        for (int index = 0; index < flareCount; index++) {
            // Flares are spaced evenly around the ring; with 4 stacks they sit π/2 radians apart,
            // starting at angleOffset.
            double angle = angleOffset + (Math.PI * 2.0D * index) / flareCount;
            Vec3 start = this.m_20182_().m_82520_(Math.cos(angle) * launchRadius, 0.0D, Math.sin(angle) * launchRadius);
            // Each flare is given its index and the total count along with the sun and the target.
            SolarFlareProjectileEntity flare = new SolarFlareProjectileEntity(
                    ModEntities.SOLAR_FLARE.get(), this.m_9236_(), this, target, index, flareCount);
            flare.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
            this.m_9236_().m_7967_(flare);
        }

        this.m_9236_().m_5594_(
                null,
                this.m_20183_(),
                SoundEvents.f_11705_,
                SoundSource.NEUTRAL,
                0.55F,
                1.25F + this.f_19796_.m_188501_() * 0.2F);
    }

    // Keeps a light block at the sun's current position
    private void updateLight() {
        BlockPos desired = this.m_20183_();
        // Nothing is done while the sun stays in the same block and the light block there is still
        // present.
        if (desired.equals(this.lightPosition)
                && this.m_9236_().m_8055_(desired).m_60713_(Blocks.f_152480_)) {
            return;
        }

        this.clearLight();
        // A light block is placed only into air, so solid blocks or fluids at the sun's position
        // are never replaced.
        if (this.m_9236_().m_8055_(desired).m_60795_()) {
            this.m_9236_().m_46597_(
                    desired,
                    Blocks.f_152480_.m_49966_().m_61124_(LightBlock.f_153657_, LIGHT_LEVEL));
        }
        // The position is recorded only if a light block is actually there. An immutable copy is
        // stored so later changes to the source position cannot move the recorded spot.
        if (this.m_9236_().m_8055_(desired).m_60713_(Blocks.f_152480_)) {
            this.lightPosition = desired.m_7949_();
        }
    }

    private void clearLight() {
        // Only a light block is turned back into air; if another block has replaced it, that block
        // is left alone. The position is forgotten in every case.
        if (this.lightPosition != null
                && !this.m_9236_().m_5776_()
                && this.m_9236_().m_8055_(this.lightPosition).m_60713_(Blocks.f_152480_)) {
            this.m_9236_().m_46597_(this.lightPosition, Blocks.f_50016_.m_49966_());
        }
        this.lightPosition = null;
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Clears the light before removal so no light block is left behind when the sun
        // disappears.
        this.clearLight();
        super.m_142687_(reason);
    }

    @Override
    public void setOwner(Player owner) {
        this.ownerUUID = owner.m_20148_();
    }

    @Override
    public UUID summonity$getOwnerId() {
        return this.ownerUUID;
    }

    @Override
    public void summonity$setBaseDamage(double baseDamage) {
        this.baseDamage = Math.max(0.0D, baseDamage);
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        // Invalid targets are stored as null, so a bad command clears focus instead of locking
        // onto something unattackable.
        this.commandedTarget = this.summonity$isValidTarget(target) ? target : null;
        this.m_6710_(this.commandedTarget);
    }

    @Override
    public LivingEntity getCommandedTarget() {
        return this.commandedTarget;
    }

    @Override
    public void clearFocus() {
        this.commandedTarget = null;
        this.m_6710_(null);
    }

    @Override
    public boolean summonity$usesFormation() {
        // Returns false even though the slot cost is positive, so the sun does not take a place in
        // the formation.
        return false;
    }

    /**
     * One sun occupies as many slots as it has stacks.
     */
    @Override
    public int summonity$getSlotCost() {
        return this.getStackCount();
    }

    @Override
    public boolean summonity$releaseOneSlot() {
        int stackCount = this.getStackCount();
        // A single-stack sun cannot give up a slot this way; false tells the caller that nothing
        // was released.
        if (stackCount <= 1) {
            return false;
        }

        this.f_19804_.m_135381_(STACK_COUNT, stackCount - 1);
        return true;
    }

    public void grow() {
        this.f_19804_.m_135381_(STACK_COUNT, this.getStackCount() + 1);
    }

    public int getStackCount() {
        // Clamped to at least 1, so flare count, cooldown divisor and scale never see 0 or a
        // negative value.
        return Math.max(1, this.f_19804_.m_135370_(STACK_COUNT));
    }

    public float getVisualScale() {
        // 20% larger per extra stack: 1 stack gives 1.0, 3 give 1.4.
        return 1.0F + (this.getStackCount() - 1) * 0.20F;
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
    public boolean m_7337_(Entity entity) {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
    }

    @Override
    public void m_7334_(Entity entity) {
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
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
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The owner key is written only when set, which matches the hasUUID check on load.
        if (this.ownerUUID != null) {
            tag.m_128362_(OWNER_TAG, this.ownerUUID);
        }
        tag.m_128347_(BASE_DAMAGE_TAG, this.baseDamage);
        tag.m_128405_(STACK_COUNT_TAG, this.getStackCount());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_(OWNER_TAG)) {
            this.ownerUUID = tag.m_128342_(OWNER_TAG);
        }
        if (tag.m_128441_(BASE_DAMAGE_TAG)) {
            this.baseDamage = tag.m_128459_(BASE_DAMAGE_TAG);
        }
        if (tag.m_128441_(STACK_COUNT_TAG)) {
            // A stored stack count below 1 is raised to 1 on load.
            this.f_19804_.m_135381_(STACK_COUNT, Math.max(1, tag.m_128451_(STACK_COUNT_TAG)));
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller that loops the rotate animation for as long as the entity exists.
        controllers.add(new AnimationController<>(this, "main", 0,
                state -> state.setAndContinue(ROTATE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
