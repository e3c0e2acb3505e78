/*
 * Drives a summoned ground minion that walks with its owner's formation and fights targets in
 * melee. On each call where m_5776_ is false, m_8119_ resolves the owner or discards the mite,
 * refreshes the damage attribute and counts down attackCooldown. It then either follows the
 * formation slot or chases and strikes the target chosen by getActiveTarget, and it faces through
 * summonity$updateFacing. Movement goes through the navigator from m_21573_ instead of direct
 * velocity, and it keeps striking while in range each time the cooldown reaches zero.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class SummonedSculkMiteEntity extends PathfinderMob implements SummonedMinion, GeoEntity {
    private static final String OWNER_TAG = "Owner";
    private static final String DAMAGE_TAG = "BaseDamage";

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    private UUID ownerUUID;
    private LivingEntity commandedTarget;
    /**
     * Unscaled damage; m_8119_ turns it into the attribute value on every call.
     */
    private double baseDamage = 5.0;
    /**
     * Starts at 14, so a new mite waits 14 calls before its first strike.
     */
    private int attackCooldown = 14;

    public SummonedSculkMiteEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.38)
                .m_22268_(Attributes.f_22281_, 5.0)
                .m_22268_(Attributes.f_22282_, 0.1)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override
    protected void m_8099_() {
        // FloatGoal at priority 1 is the only goal; following and attacking are driven directly
        // from m_8119_.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().m_5776_()) {
            return;
        }

        Player owner = this.getOwner();
        // With no owner, or one for which m_6084_ is false, m_146870_ runs and no behavior
        // follows.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        this.m_21051_(Attributes.f_22281_).m_22100_(
                SummonityPlayerData.getEffectiveMinionDamage(owner, this.baseDamage)
        );
        this.attackCooldown = Math.max(0, this.attackCooldown - 1);
        double minionRange = SummonityPlayerData.getMinionRange(owner);
        LivingEntity target = this.getActiveTarget(owner, minionRange);
        // A null target also clears m_6710_, and the mite falls back to its slot.
        if (target == null) {
            this.m_6710_(null);
            this.followOwner(owner, minionRange);
        } else {
            this.attackTarget(owner, target);
        }
        this.summonity$updateFacing(owner);
    }

    /**
     * Three zones: beyond minionRange from the owner, the mite is placed at the slot; farther than
     * about 0.87 blocks from the slot (0.75 squared), it paths there at 1.15 scaled by
     * MinionHelper; otherwise navigation stops so it stands still.
     */
    private void followOwner(Player owner, double minionRange) {
        Vec3 formationPosition = this.summonity$getFormationPosition(owner, 0.0);
        if (this.m_20280_(owner) > minionRange * minionRange) {
            this.m_6021_(formationPosition.f_82479_, formationPosition.f_82480_, formationPosition.f_82481_);
        } else if (this.m_20182_().m_82557_(formationPosition) > 0.75) {
            this.m_21573_().m_26519_(
                    formationPosition.f_82479_,
                    formationPosition.f_82480_,
                    formationPosition.f_82481_,
                    MinionHelper.adjustMovementSpeed(owner, 1.15)
            );
        } else {
            this.m_21573_().m_26573_();
        }
    }

    /**
     * Each call paths toward the point from summonity$getCombatOrbitPosition rather than toward
     * the target itself.
     */
    private void attackTarget(Player owner, LivingEntity target) {
        this.m_6710_(target);
        Vec3 combatPosition = this.summonity$getCombatOrbitPosition(target, false, 0.55, 1.0);
        this.m_21573_().m_26519_(
                combatPosition.f_82479_,
                combatPosition.f_82480_,
                combatPosition.f_82481_,
                MinionHelper.adjustMovementSpeed(owner, 1.3)
        );
        double attackRange = SummonityConfig.SERVER.sculkMiteAttackRange.get();
        // A strike needs three things: a zero cooldown, a squared distance within
        // sculkMiteAttackRange squared, and summonity$hurtTarget returning true. A range of 2
        // allows a squared distance up to 4.
        if (this.attackCooldown == 0
                && this.m_20280_(target) <= attackRange * attackRange
                && this.summonity$hurtTarget(target)) {
            // The cooldown restarts only after a successful hit, so a failed hit is tried again on
            // the next call.
            this.attackCooldown = MinionHelper.adjustAttackCooldown(
                    owner,
                    SummonityConfig.SERVER.sculkMiteAttackCooldown.get()
            );
            this.m_6674_(InteractionHand.MAIN_HAND);
        }
    }

    /**
     * Same order of choice as the bat's findTarget. Range is still measured from the owner, but
     * the nearest candidate is ranked by this::m_20280_, the distance to the mite.
     */
    private LivingEntity getActiveTarget(Player owner, double minionRange) {
        double rangeSquared = minionRange * minionRange;
        if (this.summonity$isValidTarget(this.commandedTarget)) {
            return this.commandedTarget;
        }
        // A commanded target that has become invalid is cleared here.
        this.commandedTarget = null;

        LivingEntity current = this.m_5448_();
        if (this.summonity$isValidTarget(current) && current.m_20280_(owner) <= rangeSquared) {
            return current;
        }

        return this.m_9236_().m_6443_(
                        Mob.class,
                        owner.m_20191_().m_82400_(minionRange),
                        target -> this.summonity$isValidAutoTarget(target) && target.m_20280_(owner) <= rangeSquared
                ).stream()
                .min(Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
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
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean m_21532_() {
        return true;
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
    public void summonity$setBaseDamage(double damage) {
        // Negative input is clamped to 0.
        this.baseDamage = Math.max(0.0, damage);
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        // An invalid target clears both the command and the m_6710_ target.
        this.commandedTarget = summonity$isValidTarget(target) ? target : null;
        this.m_6710_(this.commandedTarget);
    }

    @Override
    public LivingEntity getCommandedTarget() {
        return this.commandedTarget;
    }

    @Override
    public void clearFocus() {
        // Unlike the bat's version, this also clears the target set through m_6710_.
        this.commandedTarget = null;
        this.m_6710_(null);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.ownerUUID != null) {
            tag.m_128362_(OWNER_TAG, this.ownerUUID);
        }
        // baseDamage is always written and the owner only when set; the reader below checks for
        // each tag.
        tag.m_128347_(DAMAGE_TAG, this.baseDamage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // A missing tag keeps the default (no owner, damage 5.0); with no owner restored, the next
        // update discards the mite.
        super.m_7378_(tag);
        if (tag.m_128403_(OWNER_TAG)) {
            this.ownerUUID = tag.m_128342_(OWNER_TAG);
        }
        if (tag.m_128441_(DAMAGE_TAG)) {
            this.baseDamage = tag.m_128459_(DAMAGE_TAG);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
