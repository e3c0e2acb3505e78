/*
 * A summoned gnome minion that fights for an owning player, known only by UUID. Each m_8119_ call
 * runs the parent update first. It stops early when the level's m_5776_ check is true. Otherwise
 * it discards the gnome if the owner is missing or fails m_6084_, then runs tickMinionBehavior and
 * the facing update. tickMinionBehavior rescales damage from the owner's data and takes a target
 * from getActiveTarget. With no target it holds formation or teleports to the owner; with one it
 * closes in through moveTowards and strikes with leapAt when the cooldown allows. Owner UUID and
 * base damage are saved and loaded through the tag methods.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.Comparator;
import java.util.UUID;

import net.mcreator.terramity.entity.GnomeEntity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SummonedGnomeEntity extends GnomeEntity implements SummonedMinion {
    private static final String OWNER_UUID_TAG = "Owner";
    private static final String BASE_DAMAGE_TAG = "BaseDamage";

    /**
     * Null until setOwner or a loaded tag fills it; m_7380_ writes it only when non-null.
     */
    private UUID ownerUUID;
    /**
     * Has priority in getActiveTarget, which clears it once summonity$isValidTarget rejects it.
     */
    private LivingEntity commandedTarget;
    /**
     * Unscaled damage; every tickMinionBehavior call passes it through getEffectiveMinionDamage
     * into the f_22281_ attribute, overwriting any direct change to that attribute.
     */
    private double baseDamage = 6.0;
    /**
     * Starts at 8 plus a draw from m_188503_(16), so gnomes created together strike first on
     * different calls.
     */
    private int attackCooldown = 8 + this.f_19796_.m_188503_(16);

    public SummonedGnomeEntity(EntityType<? extends GnomeEntity> entityType, Level level) {
        super((EntityType) entityType, level);
        this.m_274367_(1.0F);
    }

    /**
     * The f_22281_ value of 6.0 matches the default baseDamage but is replaced on the first
     * tickMinionBehavior call.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.52D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22282_, 0.0D)
                .m_22268_(Attributes.f_22277_, 24.0D);
    }

    /**
     * Only two goals are registered; movement and attacks come from tickMinionBehavior, and the
     * targeting goal is filtered by summonity$isValidAutoTarget.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<Mob>(
                this,
                Mob.class,
                10,
                true,
                false,
                this::summonity$isValidAutoTarget
        ));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().m_5776_()) {
            return;
        }

        Player owner = this.getOwner();
        // A null or failed owner check removes the gnome before any behavior runs, so later steps
        // can assume an owner.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        this.tickMinionBehavior(owner);
        this.summonity$updateFacing(owner);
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
    public boolean m_6469_(DamageSource source, float amount) {
        // Answers false for every source and amount without calling the parent.
        return false;
    }

    @Override
    public boolean m_21532_() {
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.ownerUUID != null) {
            tag.m_128362_(OWNER_UUID_TAG, this.ownerUUID);
        }
        tag.m_128347_(BASE_DAMAGE_TAG, this.baseDamage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_(OWNER_UUID_TAG)) {
            this.ownerUUID = tag.m_128342_(OWNER_UUID_TAG);
        }
        if (tag.m_128441_(BASE_DAMAGE_TAG)) {
            this.baseDamage = tag.m_128459_(BASE_DAMAGE_TAG);
        }
    }

    @Override
    public void setOwner(Player owner) {
        // Keeps only the UUID; getOwner resolves the player again on each call.
        this.ownerUUID = owner.m_20148_();
    }

    @Override
    public UUID summonity$getOwnerId() {
        return this.ownerUUID;
    }

    @Override
    public void summonity$setBaseDamage(double baseDamage) {
        // Negative inputs clamp to zero, e.g. -3.0 is stored as 0.0.
        this.baseDamage = Math.max(0.0D, baseDamage);
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        if (this.summonity$isValidTarget(target)) {
            this.commandedTarget = target;
            this.m_6710_(target);
        } else {
            // An invalid target clears only commandedTarget and leaves the current m_6710_ target
            // as it was.
            this.commandedTarget = null;
        }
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

    private void tickMinionBehavior(Player owner) {
        double minionRange = SummonityPlayerData.getMinionRange(owner);
        // Reapplied on every call so changes to the owner's data take effect without resummoning.
        this.m_21051_(Attributes.f_22281_).m_22100_(SummonityPlayerData.getEffectiveMinionDamage(owner, this.baseDamage));
        // Decrements once per call and never goes below zero, so attacks wait until it reaches
        // zero.
        this.attackCooldown = Math.max(0, this.attackCooldown - 1);

        LivingEntity target = this.getActiveTarget(owner, minionRange);
        if (target == null) {
            this.m_6710_(null);
            // Distances are compared squared; a range of 16 gives a threshold of 256.
            if (this.m_20280_(owner) > minionRange * minionRange) {
                // Navigation stops before the teleport so an old path does not pull the gnome
                // back.
                this.m_21573_().m_26573_();
                this.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
            } else {
                Vec3 formationPosition = this.summonity$getFormationPosition(owner, 0.0D);
                // A squared tolerance of 0.5, about 0.71 blocks, leaves small offsets alone.
                if (this.m_20182_().m_82557_(formationPosition) > 0.5D) {
                    this.moveTowards(formationPosition, MinionHelper.adjustMovementSpeed(owner, 0.42D));
                }
            }
            return;
        }

        this.m_6710_(target);

        // A squared distance of 4.0 allows a strike within 2 blocks.
        if (this.attackCooldown == 0 && this.m_20280_(target) <= 4.0D) {
            this.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);
            this.leapAt(target);
            this.summonity$hurtTarget(target);
            int minimum = SummonityConfig.SERVER.gnomeAttackCooldownMin.get();
            // Raising maximum to at least minimum keeps the bound at 1 or more; with minimum 10
            // and maximum 6, maximum becomes 10, the bound is 1 and the cooldown base is 10.
            int maximum = Math.max(minimum, SummonityConfig.SERVER.gnomeAttackCooldownMax.get());
            this.attackCooldown = MinionHelper.adjustAttackCooldown(owner, minimum + this.f_19796_.m_188503_(maximum - minimum + 1));
            return;
        }

        this.moveTowards(this.summonity$getCombatOrbitPosition(target, false), MinionHelper.adjustMovementSpeed(owner, 0.48D));
    }

    private LivingEntity getActiveTarget(Player owner, double minionRange) {
        if (this.summonity$isValidTarget(this.commandedTarget)) {
            return this.commandedTarget;
        }

        this.commandedTarget = null;
        // The existing target must be in range of the owner, not of the gnome.
        if (this.summonity$isValidTarget(this.m_5448_()) && this.m_5448_().m_20280_(owner) <= minionRange * minionRange) {
            return this.m_5448_();
        }

        // Searches a box around the gnome grown by the range, keeps mobs within range of the owner
        // and returns the one nearest the gnome, or null.
        return this.m_9236_().m_6443_(
                        Mob.class,
                        this.m_20191_().m_82400_(minionRange),
                        target -> this.summonity$isValidAutoTarget(target) && target.m_20280_(owner) <= minionRange * minionRange
                ).stream()
                .min(Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
    }

    private void moveTowards(Vec3 destination, double speed) {
        // Does nothing while m_20096_ is false, so a leap's velocity is not overridden mid-air.
        if (!this.m_20096_()) {
            return;
        }

        if (this.m_20182_().m_82557_(destination) < 0.25D) {
            this.m_21573_().m_26573_();
            return;
        }

        // Repaths every eighth f_19797_ value or when m_26571_ reports done; the speed is divided
        // by the f_22279_ attribute, e.g. 0.48 / 0.52 ≈ 0.92 is passed as the multiplier.
        if (this.f_19797_ % 8 == 0 || this.m_21573_().m_26571_()) {
            double movementSpeed = this.m_21133_(Attributes.f_22279_);
            this.m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, speed / movementSpeed);
        }
    }

    private void leapAt(LivingEntity target) {
        double deltaX = target.m_20185_() - this.m_20185_();
        double deltaZ = target.m_20189_() - this.m_20189_();
        double distance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        // A horizontal distance under 0.01 would make the unit direction unstable, so no leap
        // happens.
        if (distance < 0.01D || !this.m_20096_()) {
            return;
        }

        this.m_21573_().m_26573_();
        Player owner = this.getOwner();
        double leapSpeed = owner == null ? 0.58D : MinionHelper.adjustMovementSpeed(owner, 0.58D);
        // Sets the horizontal velocity along the unit direction scaled by leapSpeed, with a fixed
        // vertical 0.42.
        this.m_20334_(deltaX / distance * leapSpeed, 0.42D, deltaZ / distance * leapSpeed);
    }
}
