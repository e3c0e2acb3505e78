/*
 * Walking minion that holds a formation slot near its owner and, once it has a target, moves to an
 * orbit slot around that target and strikes it on a cooldown. On each server tick it is discarded
 * if the owner is missing or dead; otherwise it scales its attack damage attribute from baseDamage
 * through the owner's stats, picks a target with getActiveTarget, and then either walks back to
 * formation or fights. Owner id, base damage and commanded target are plain fields; only the first
 * two are saved, and none of them is synced. An attack shows by firing the triggerable animation
 * on the "combat" controller.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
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

/**
 * Ground minion that follows its owner in formation and attacks nearby mobs.
 */
public final class SummonedCopperGolemEntity extends PathfinderMob implements SummonedMinion, GeoEntity {
    private static final String OWNER_TAG = "Owner";
    private static final String DAMAGE_TAG = "BaseDamage";
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation ATTACK_ANIMATION = RawAnimation.begin().thenPlay("attack");

    /**
     * The commanded target is not saved, so it is null after a reload, and it is dropped once it
     * fails summonity$isValidTarget.
     */
    private UUID ownerUUID;
    private LivingEntity commandedTarget;
    /**
     * Damage before the owner's bonuses; summonity$setBaseDamage clamps it to zero or more.
     */
    private double baseDamage = 3.0D;
    /**
     * Ticks left before the next attack may land. It counts down by one per server tick and is
     * reset only after a hit succeeds, so a fresh golem waits 10 ticks.
     */
    private int attackCooldown = 10;
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public SummonedCopperGolemEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20242_(false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.38D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22277_, 24.0D)
                .m_22268_(Attributes.f_22282_, 0.2D);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().m_5776_()) {
            return;
        }
        Player owner = this.getOwner();
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        // The damage attribute is rewritten on every tick, so changes to the owner's stats take
        // effect at once.
        this.m_21051_(Attributes.f_22281_).m_22100_(
                SummonityPlayerData.getEffectiveMinionDamage(owner, baseDamage));
        this.attackCooldown = Math.max(0, this.attackCooldown - 1);
        double ownerRange = SummonityPlayerData.getMinionRange(owner);
        LivingEntity target = getActiveTarget(owner, ownerRange);
        // With no target, the golem goes back to its formation slot.
        if (target == null) {
            this.m_6710_(null);
            Vec3 groundSlot = summonity$getFormationPosition(owner, 0.0D);
            // More than 24 blocks from the owner (squared 576), it teleports to the slot; more
            // than 1 block from the slot, it walks there; otherwise it stops.
            if (this.m_20280_(owner) > 24.0D * 24.0D) {
                this.m_6021_(groundSlot.f_82479_, groundSlot.f_82480_, groundSlot.f_82481_);
            } else if (this.m_20182_().m_82557_(groundSlot) > 1.0D) {
                this.m_21573_().m_26519_(groundSlot.f_82479_, groundSlot.f_82480_, groundSlot.f_82481_,
                        MinionHelper.adjustMovementSpeed(owner, 1.0D));
            } else {
                this.m_21573_().m_26573_();
            }
            summonity$updateFacing(owner);
            return;
        }

        this.m_6710_(target);
        // Moves while more than about 0.59 blocks from the orbit slot (squared 0.35), and
        // otherwise stops.
        Vec3 combatSlot = summonity$getCombatOrbitPosition(target, false, 1.55D, 2.05D);
        if (this.m_20182_().m_82557_(combatSlot) > 0.35D) {
            this.m_21573_().m_26519_(
                    combatSlot.f_82479_, combatSlot.f_82480_, combatSlot.f_82481_,
                    MinionHelper.adjustMovementSpeed(owner, 1.1D));
        } else {
            this.m_21573_().m_26573_();
        }
        summonity$updateFacing(owner);

        double range = SummonityConfig.SERVER.copperGolemAttackRange.get();
        // A hit needs the target within the configured range, a cooldown of zero and
        // summonity$hurtTarget returning true; only then does the animation play and the cooldown
        // reset, scaled for the owner by MinionHelper.adjustAttackCooldown.
        if (this.m_20280_(target) < range * range
                && this.attackCooldown == 0
                && this.summonity$hurtTarget(target)) {
            triggerAnim("combat", "attack");
            this.attackCooldown = MinionHelper.adjustAttackCooldown(
                    owner, SummonityConfig.SERVER.copperGolemAttackCooldown.get());
        }
    }

    /**
     * Target priority: a still-valid commanded target, then the current target if it is a valid
     * Mob within range of the owner, then the Mob nearest the golem among those that pass
     * summonity$isValidAutoTarget. Distances to the owner are compared squared, so range 16 allows
     * 256; the search box is the owner's box grown by the range, and that check trims it to a
     * sphere.
     */
    private LivingEntity getActiveTarget(Player owner, double ownerRange) {
        double rangeSquared = ownerRange * ownerRange;
        if (summonity$isValidTarget(commandedTarget)) {
            return commandedTarget;
        }
        // An invalid commanded target is cleared here for good.
        commandedTarget = null;

        if (this.m_5448_() instanceof Mob currentTarget
                && summonity$isValidTarget(currentTarget)
                && currentTarget.m_20280_(owner) <= rangeSquared) {
            return currentTarget;
        }
        return this.m_9236_().m_6443_(
                        Mob.class,
                        owner.m_20191_().m_82400_(ownerRange),
                        candidate -> summonity$isValidAutoTarget(candidate)
                                && candidate.m_20280_(owner) <= rangeSquared)
                .stream()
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
    public boolean m_21532_() {
        return true;
    }

    @Override
    public void setOwner(Player owner) {
        this.ownerUUID = owner.m_20148_();
    }

    @Override
    public UUID summonity$getOwnerId() {
        return ownerUUID;
    }

    @Override
    public void summonity$setBaseDamage(double baseDamage) {
        // Negative values become 0.
        this.baseDamage = Math.max(0.0D, baseDamage);
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        // An invalid target is stored as null, which also clears the current target.
        this.commandedTarget = summonity$isValidTarget(target) ? target : null;
        this.m_6710_(commandedTarget);
    }

    @Override
    public LivingEntity getCommandedTarget() {
        return commandedTarget;
    }

    @Override
    public void clearFocus() {
        this.commandedTarget = null;
        this.m_6710_(null);
        // Also stops the current path, so the golem halts at once.
        this.m_21573_().m_26573_();
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        if (ownerUUID != null) {
            compound.m_128362_(OWNER_TAG, ownerUUID);
        }
        compound.m_128347_(DAMAGE_TAG, baseDamage);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        if (compound.m_128403_(OWNER_TAG)) {
            ownerUUID = compound.m_128342_(OWNER_TAG);
        }
        if (compound.m_128441_(DAMAGE_TAG)) {
            baseDamage = compound.m_128459_(DAMAGE_TAG);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The walk animation loops while the golem moves and stops otherwise. The "combat"
        // controller plays nothing on its own; its "attack" animation runs only when the tick
        // calls triggerAnim with these exact names.
        controllers.add(new AnimationController<>(this, "movement", 0, state ->
                state.isMoving() ? state.setAndContinue(WALK_ANIMATION) : PlayState.STOP));
        controllers.add(new AnimationController<SummonedCopperGolemEntity>(this, "combat", 0, state ->
                PlayState.STOP).triggerableAnim("attack", ATTACK_ANIMATION));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
