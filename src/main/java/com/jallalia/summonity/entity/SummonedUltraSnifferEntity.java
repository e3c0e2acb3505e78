/*
 * Runs a flying melee minion that is bound to a player by UUID and acts on each tick where m_5776_
 * is false. m_8119_ first checks the owner and refreshes the damage attribute from the owner's
 * stats. It then picks a target in a fixed order: the commanded target, then the current mob
 * target if it is near the owner, then the valid mob nearest the owner. Without a target the
 * minion is placed behind the owner. With one, it either punches when the boxes overlap or steers
 * toward a point beside the target. Hits alternate between left and right triggered animations,
 * and that choice is saved together with the owner and base damage.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.Comparator;
import java.util.UUID;

import net.mcreator.terramity.init.TerramityModSounds;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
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
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SummonedUltraSnifferEntity extends PathfinderMob implements SummonedMinion, GeoEntity {
    /**
     * m_7380_ and m_7378_ both use these keys, so renaming one makes loading miss the values saved
     * under the old name.
     */
    private static final String OWNER_UUID_TAG = "Owner";
    private static final String BASE_DAMAGE_TAG = "BaseDamage";
    /**
     * This is not a centre distance: isWithinAttackRange grows this entity's whole box by this
     * amount on every side.
     */
    private static final double ATTACK_RANGE = 2.0D;
    /**
     * getPursuitPosition adds this gap to half of the target's wider box side.
     */
    private static final double FOLLOW_DISTANCE = 1.1D;
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("walk");
    /**
     * These one-shot clips are played only through triggerAnim, and their names must match the
     * triggerableAnim keys in registerControllers.
     */
    private static final RawAnimation ATTACK_LEFT_ANIMATION = RawAnimation.begin().thenPlay("attackLeft");
    private static final RawAnimation ATTACK_RIGHT_ANIMATION = RawAnimation.begin().thenPlay("attackRight");
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private UUID ownerUUID;
    /**
     * This target takes priority over every automatic choice and stays until it fails
     * summonity$isValidTarget.
     */
    private LivingEntity commandedTarget;
    /**
     * This is the value before owner scaling; m_8119_ turns it into the live attribute through
     * SummonityPlayerData every tick.
     */
    private double baseDamage = 8.0D;
    /**
     * The cooldown counts down in ticks and 0 means ready, so a new minion can strike on its first
     * contact.
     */
    private int attackCooldown = 0;
    /**
     * The flag flips only after a landed hit, so a miss replays the same side next time.
     */
    private boolean nextAttackLeft = true;

    public SummonedUltraSnifferEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    /**
     * The f_22281_ value of 8.0 only holds until the first server tick, because m_8119_ replaces
     * its base value every tick.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.4D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22277_, 24.0D);
    }

    /**
     * This body is empty, so all steering and targeting here come from m_8119_.
     */
    @Override
    protected void m_8099_() {
    }

    @Override
    protected void m_8024_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The flag is set again on every tick, not only in the constructor.
        this.m_20242_(true);

        // Everything below runs only when m_5776_ is false, so targeting, hits and sounds happen
        // on one side only.
        if (this.m_9236_().m_5776_()) {
            return;
        }

        Player owner = this.getOwner();
        // When the owner can't be found or m_6084_ is false, the minion calls m_146870_ and skips
        // the rest of the tick.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        // Because this is recomputed every tick, changes to the owner's stats take effect without
        // re-summoning.
        this.m_21051_(Attributes.f_22281_).m_22100_(SummonityPlayerData.getEffectiveMinionDamage(owner, this.baseDamage));
        // The count is floored at 0. For example, a cooldown of 1 becomes 0 here, and the same
        // tick may attack.
        this.attackCooldown = Math.max(0, this.attackCooldown - 1);

        double minionRange = SummonityPlayerData.getMinionRange(owner);
        LivingEntity target = this.getActiveTarget(owner, minionRange);

        // The mob target is cleared so that the next getActiveTarget call doesn't fall back to a
        // stale one.
        if (target == null) {
            this.m_6710_(null);
            this.hoverBehindOwner(owner);
            return;
        }

        this.m_6710_(target);
        this.faceCombatTarget(target);

        boolean inAttackRange = this.isWithinAttackRange(target);
        if (inAttackRange) {
            // Scaling velocity by 0.2 brakes the minion while it is in reach, so it doesn't
            // overshoot the target.
            this.m_20256_(this.m_20184_().m_82490_(0.2D));
            if (this.attackCooldown == 0) {
                // The animation, side flip and sound run only when the hit returns true. The
                // cooldown below is reset either way, so a failed swing still waits.
                if (this.summonity$hurtTarget(target)) {
                    this.triggerAnim("combat", this.nextAttackLeft ? "attackLeft" : "attackRight");
                    this.nextAttackLeft = !this.nextAttackLeft;
                    this.playTerramitySound(TerramityModSounds.ULTRA_SNIFFER_PUNCH.get(), 0.85F, 1.2F);
                }
                this.attackCooldown = MinionHelper.adjustAttackCooldown(owner, SummonityConfig.SERVER.ultraSnifferAttackCooldown.get());
            }
            return;
        }

        // This runs only when the target is out of reach. The base speed of 1.15 is adjusted by
        // the owner before flyTowards blends it in.
        this.flyTowards(this.getPursuitPosition(target), MinionHelper.adjustMovementSpeed(owner, 1.15D));
    }

    /**
     * Distances are compared squared, so a range of 10 is tested as 100. A commanded target skips
     * the range check entirely, and a remembered target is measured from the owner, not from the
     * minion.
     */
    private LivingEntity getActiveTarget(Player owner, double minionRange) {
        double rangeSquared = minionRange * minionRange;
        if (this.summonity$isValidTarget(this.commandedTarget)) {
            return this.commandedTarget;
        }
        this.commandedTarget = null;

        if (this.summonity$isValidTarget(this.m_5448_()) && this.m_5448_().m_20280_(owner) <= rangeSquared) {
            return this.m_5448_();
        }

        // The box query is a cube around the owner, and the squared-distance filter trims it to a
        // sphere. Only Mob instances are searched, and the one closest to the owner wins, with
        // null when none qualify.
        return this.m_9236_().m_6443_(Mob.class, owner.m_20191_().m_82400_(minionRange),
                        target -> this.summonity$isValidAutoTarget(target) && target.m_20280_(owner) <= rangeSquared)
                .stream()
                .min(Comparator.comparingDouble(owner::m_20280_))
                .orElse(null);
    }

    private void hoverBehindOwner(Player owner) {
        // The look vector is flattened to the horizontal plane. Looking straight up, for example
        // (0,1,0), flattens to length zero, so the fallback faces +Z.
        Vec3 horizontalLook = owner.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        if (horizontalLook.m_82556_() < 0.0001D) {
            horizontalLook = new Vec3(0.0D, 0.0D, 1.0D);
        }
        // The point is 1.3 blocks opposite the owner's horizontal facing and 0.25 blocks up.
        Vec3 hoverPosition = owner.m_20182_().m_82546_(horizontalLook.m_82541_().m_82490_(1.3D)).m_82520_(0.0D, 0.25D, 0.0D);
        this.m_146884_(hoverPosition);
        // The minion copies the owner's velocity and angles, and the f_ fields get the same
        // values, so both stored angle sets agree.
        this.m_20256_(owner.m_20184_());
        this.m_146922_(owner.m_146908_());
        this.m_5618_(owner.m_146908_());
        this.m_5616_(owner.m_146908_());
        this.m_146926_(owner.m_146909_());
        this.f_19859_ = this.m_146908_();
        this.f_20884_ = this.f_20883_;
        this.f_20886_ = this.f_20885_;
        this.f_19860_ = this.m_146909_();
    }

    /**
     * Within 0.2 blocks (0.04 squared) the minion only damps its velocity. Otherwise it keeps 60%
     * of the old velocity and adds 40% of the desired one, which settles at the full speed: v =
     * 0.6v + 0.4s gives v = s.
     */
    private void flyTowards(Vec3 destination, double speed) {
        Vec3 direction = destination.m_82546_(this.m_20182_());
        if (direction.m_82556_() < 0.04D) {
            this.m_20256_(this.m_20184_().m_82490_(0.6D));
            return;
        }
        Vec3 desiredVelocity = direction.m_82541_().m_82490_(speed);
        this.m_20256_(this.m_20184_().m_82490_(0.6D).m_82549_(desiredVelocity.m_82490_(0.4D)));
    }

    private boolean isWithinAttackRange(LivingEntity target) {
        // The boxes overlap once the gap between them is at most 2 on each axis, whatever their
        // sizes.
        return this.m_20191_().m_82400_(ATTACK_RANGE).m_82381_(target.m_20191_());
    }

    /**
     * The goal is raised by half of m_20206_ and offset horizontally toward the minion's side. For
     * a box side of 0.6, the radius is 0.3, so the goal sits 1.4 blocks out.
     */
    private Vec3 getPursuitPosition(LivingEntity target) {
        Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        Vec3 approachDirection = this.m_20182_().m_82546_(targetCenter).m_82542_(1.0D, 0.0D, 1.0D);
        // When the minion is straight above or below, the side comes from m_82548_ of the target's
        // flattened look vector, and +Z is used if that is zero too.
        if (approachDirection.m_82556_() < 0.0001D) {
            approachDirection = target.m_20154_().m_82548_().m_82542_(1.0D, 0.0D, 1.0D);
        }
        if (approachDirection.m_82556_() < 0.0001D) {
            approachDirection = new Vec3(0.0D, 0.0D, 1.0D);
        }

        double targetRadius = Math.max(target.m_20191_().m_82362_(), target.m_20191_().m_82385_()) * 0.5D;
        double approachDistance = targetRadius + FOLLOW_DISTANCE;
        return targetCenter.m_82549_(approachDirection.m_82541_().m_82490_(approachDistance));
    }

    private void faceCombatTarget(LivingEntity target) {
        // The aim point is 0.3 of m_20206_ above the target's position, seen from this entity's
        // m_146892_.
        Vec3 targetPoint = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.3D, 0.0D);
        Vec3 direction = targetPoint.m_82546_(this.m_146892_());
        // When the two points coincide there is no direction to face, so the angles stay as they
        // are.
        if (direction.m_82556_() < 0.0001D) {
            return;
        }

        double horizontalDistance = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        // The yaw is atan2(dz, dx) in degrees minus 90. A target along +Z gives 90 - 90 = 0. The
        // pitch is negative when the target is higher: dy = 1 over a horizontal distance of 1
        // gives -45.
        float yaw = (float) (Math.atan2(direction.f_82481_, direction.f_82479_) * (180.0D / Math.PI)) - 90.0F;
        float pitch = (float) -(Math.atan2(direction.f_82480_, horizontalDistance) * (180.0D / Math.PI));
        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_5616_(yaw);
        this.m_146926_(pitch);
        this.f_19859_ = yaw;
        this.f_20884_ = yaw;
        this.f_20886_ = yaw;
        this.f_19860_ = pitch;
    }

    private void playTerramitySound(SoundEvent event, float volume, float pitch) {
        this.m_9236_().m_5594_(null, this.m_20183_(), event, SoundSource.NEUTRAL, volume, pitch);
    }

    @Override
    public int summonity$getSlotCost() {
        // This minion costs no summon slots.
        return 0;
    }

    @Override
    public void setOwner(Player owner) {
        // Only the UUID is kept, and the owner is looked up again through getOwner on every tick.
        this.ownerUUID = owner.m_20148_();
    }

    @Override
    public UUID summonity$getOwnerId() {
        return this.ownerUUID;
    }

    @Override
    public void summonity$setBaseDamage(double baseDamage) {
        // Negative inputs clamp to 0, so -3 is stored as 0.
        this.baseDamage = Math.max(0.0D, baseDamage);
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        // An invalid target becomes null, and the mob target is set to the same value so the two
        // fields agree.
        this.commandedTarget = this.summonity$isValidTarget(target) ? target : null;
        this.m_6710_(this.commandedTarget);
    }

    @Override
    public net.minecraft.world.entity.LivingEntity getCommandedTarget() {
        return this.commandedTarget;
    }

    @Override
    public void clearFocus() {
        this.commandedTarget = null;
        this.m_6710_(null);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // This returns false for every source and amount.
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_7337_(Entity other) {
        // With no owner set, this returns true. Otherwise it returns false for the owner and
        // defers to super for anything else.
        return this.ownerUUID == null || (!this.ownerUUID.equals(other.m_20148_()) && super.m_7337_(other));
    }

    @Override
    public boolean m_142535_(float distance, float damageMultiplier, DamageSource source) {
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

    // Interpolate client movement over a single step
    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int lerpSteps, boolean teleport) {
        // Only the step count changes: any value passed in, such as 3, becomes 1, while position,
        // angles and the teleport flag pass through.
        super.m_6453_(x, y, z, yRot, xRot, 1, teleport);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // The owner key is written only when it is set. "NextAttackLeft" is a literal here and in
        // m_7378_, so both spellings must stay the same.
        super.m_7380_(tag);
        if (this.ownerUUID != null) {
            tag.m_128362_(OWNER_UUID_TAG, this.ownerUUID);
        }
        tag.m_128347_(BASE_DAMAGE_TAG, this.baseDamage);
        tag.m_128379_("NextAttackLeft", this.nextAttackLeft);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each key is read only when it is present; otherwise the field keeps its current value,
        // such as 8.0 or true.
        if (tag.m_128403_(OWNER_UUID_TAG)) {
            this.ownerUUID = tag.m_128342_(OWNER_UUID_TAG);
        }
        if (tag.m_128441_(BASE_DAMAGE_TAG)) {
            this.baseDamage = tag.m_128459_(BASE_DAMAGE_TAG);
        }
        if (tag.m_128441_("NextAttackLeft")) {
            this.nextAttackLeft = tag.m_128471_("NextAttackLeft");
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The "movement" controller uses a 2-tick transition and picks walk while moving, idle
        // otherwise.
        controllers.add(new AnimationController<>(this, "movement", 2, state -> {
            if (state.isMoving()) {
                return state.setAndContinue(WALK_ANIMATION);
            }
            return state.setAndContinue(IDLE_ANIMATION);
        }));
        // The "combat" controller returns STOP on its own and only plays the clips that m_8119_
        // triggers by name.
        controllers.add(new AnimationController<>(this, "combat", 0, state -> PlayState.STOP)
                .triggerableAnim("attackLeft", ATTACK_LEFT_ANIMATION)
                .triggerableAnim("attackRight", ATTACK_RIGHT_ANIMATION));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
