/*
 * Spider-bodied minion bound to a player by UUID, driven entirely from m_8119_ on the server
 * rather than by targeting goals. Each call refreshes its damage attribute from the owner, counts
 * down its attack cooldown and picks a target by getActiveTarget. With no target it follows the
 * owner through followOwner; with a target, attackTarget navigates to an orbit point and strikes
 * in range. setBonusIndex switches the spider between the shared formation and a flanking spot
 * behind the owner, and sets its slot cost. Owner, base damage and the index persist through
 * m_7380_ and m_7378_.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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

public final class SummonedSpiderEntity extends PathfinderMob implements SummonedMinion {
    private static final String OWNER_TAG = "Owner";
    private static final String DAMAGE_TAG = "BaseDamage";
    private static final String SET_BONUS_INDEX_TAG = "SpiderSetBonusIndex";

    private UUID ownerUUID;
    private LivingEntity commandedTarget;
    private double baseDamage = 3.0D;
    private int attackCooldown;
    /**
     * -1 marks a regular spider with the shared formation and a slot cost of 1; the setter only
     * ever stores 0 or 1.
     */
    private int setBonusIndex = -1;

    public SummonedSpiderEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // A fresh spider waits 14 server-side calls before its first strike.
        this.attackCooldown = 14;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.38D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22282_, 0.1D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8099_() {
        // No target goal is registered, so targets come only from getActiveTarget and
        // setCommandedTarget.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().m_5776_()) {
            return;
        }

        final Player owner = this.getOwner();

        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        // Refreshed every call so changes to the owner's data reach the attribute at once.
        this.m_21051_(Attributes.f_22281_).m_22100_(SummonityPlayerData.getEffectiveMinionDamage(owner, this.baseDamage));
        this.attackCooldown = Math.max(0, this.attackCooldown - 1);

        final double minionRange = SummonityPlayerData.getMinionRange(owner);
        final LivingEntity target = this.getActiveTarget(owner, minionRange);

        if (target == null) {
            this.m_6710_(null);
            this.followOwner(owner, minionRange);
        } else {
            this.attackTarget(owner, target);
        }

        this.summonity$updateFacing(owner);
    }

    /**
     * Beyond minionRange the spider is placed at its formation point rather than on the owner.
     * Past 0.75 by m_82557_ it navigates there, and otherwise navigation gets m_26573_.
     */
    private void followOwner(Player owner, double minionRange) {
        final Vec3 formationPosition = this.getFormationPosition(owner);

        if (this.m_20280_(owner) > minionRange * minionRange) {
            this.m_6021_(formationPosition.f_82479_, formationPosition.f_82480_, formationPosition.f_82481_);
        } else if (this.m_20182_().m_82557_(formationPosition) > 0.75D) {
            this.m_21573_().m_26519_(formationPosition.f_82479_, formationPosition.f_82480_, formationPosition.f_82481_, MinionHelper.adjustMovementSpeed(owner, 1.15D));
        } else {
            this.m_21573_().m_26573_();
        }
    }

    /**
     * Regular spiders use the shared formation. Set-bonus spiders stand 0.65 behind the owner
     * along the flattened look vector and 0.9 to one side. Facing (0, 0, 1) gives right (-1, 0,
     * 0), so index 0 lands at offset (0.9, 0, -0.65) and index 1 at (-0.9, 0, -0.65).
     */
    private Vec3 getFormationPosition(Player owner) {
        if (this.setBonusIndex < 0) {
            return this.summonity$getFormationPosition(owner, 0.0D);
        }

        // Set-bonus spiders flank the owner from behind, one on each side.
        Vec3 forward = owner.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);

        // A look vector that is nearly vertical flattens to almost zero, and normalising it would
        // give no usable direction, so +z is used instead.
        if (forward.m_82556_() < 1.0E-4D) {
            forward = new Vec3(0.0D, 0.0D, 1.0D);
        }

        forward = forward.m_82541_();
        final Vec3 right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
        final double side = Math.floorMod(this.setBonusIndex, 2) == 0 ? -0.90D : 0.90D;

        return owner.m_20182_()
                .m_82546_(forward.m_82490_(0.65D))
                .m_82549_(right.m_82490_(side));
    }

    private void attackTarget(Player owner, LivingEntity target) {
        this.m_6710_(target);

        // Navigation is re-requested on every call toward the orbit point, at the owner-adjusted
        // speed.
        final Vec3 combatPosition = this.summonity$getCombatOrbitPosition(target, false, 0.55D, 1.0D);
        this.m_21573_().m_26519_(combatPosition.f_82479_, combatPosition.f_82480_, combatPosition.f_82481_, MinionHelper.adjustMovementSpeed(owner, 1.30D));

        // Compared against squared distance, so a configured range of 3 allows up to 9 from
        // m_20280_.
        final double attackRange = SummonityConfig.SERVER.spiderAttackRange.get();

        // Short-circuit order: summonity$hurtTarget runs only with cooldown 0 and in range. The
        // effect, cooldown reset and m_6674_ follow only when it returns true, so a failed hit is
        // retried on the next call.
        if (this.attackCooldown == 0 && this.m_20280_(target) <= attackRange * attackRange && this.summonity$hurtTarget(target)) {
            // Applies MobEffects.f_19614_ with duration 60 and amplifier 0, with this spider as
            // the source entity.
            target.m_147207_(new MobEffectInstance(MobEffects.f_19614_, 60, 0), this);
            this.attackCooldown = MinionHelper.adjustAttackCooldown(owner, SummonityConfig.SERVER.spiderAttackCooldown.get());
            this.m_6674_(InteractionHand.MAIN_HAND);
        }
    }

    /**
     * Same priority as the slime's version, except the search box is inflated around the owner
     * instead of around the spider.
     */
    private LivingEntity getActiveTarget(Player owner, double minionRange) {
        final double rangeSquared = minionRange * minionRange;

        if (summonity$isValidTarget(this.commandedTarget)) {
            return this.commandedTarget;
        }

        this.commandedTarget = null;

        final LivingEntity current = this.m_5448_();

        if (summonity$isValidTarget(current) && current.m_20280_(owner) <= rangeSquared) {
            return current;
        }

        return this.m_9236_().m_6443_(
                Mob.class,
                owner.m_20191_().m_82400_(minionRange),
                target -> summonity$isValidAutoTarget(target) && target.m_20280_(owner) <= rangeSquared)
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
    public boolean m_7337_(Entity target) {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
    }

    public void m_7334_(Entity entity) {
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
        this.baseDamage = Math.max(0.0D, damage);
    }

    public void summonity$setSpiderSetBonusIndex(int index) {
        // floorMod folds any int to 0 or 1, e.g. -3 to 1 and 4 to 0, so this setter never restores
        // -1.
        this.setBonusIndex = Math.floorMod(index, 2);
    }

    public int summonity$getSpiderSetBonusIndex() {
        return this.setBonusIndex;
    }

    @Override
    public int summonity$getSlotCost() {
        // Set-bonus spiders cost no slot; regular ones cost one.
        return this.setBonusIndex >= 0 ? 0 : 1;
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        // An invalid target clears both the commanded target and the mob target.
        this.commandedTarget = summonity$isValidTarget(target) ? target : null;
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
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);

        if (this.ownerUUID != null) {
            tag.m_128362_(OWNER_TAG, this.ownerUUID);
        }

        tag.m_128347_(DAMAGE_TAG, this.baseDamage);
        // Written even when -1, so regular spiders round-trip as regular.
        tag.m_128405_(SET_BONUS_INDEX_TAG, this.setBonusIndex);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);

        if (tag.m_128403_(OWNER_TAG)) {
            this.ownerUUID = tag.m_128342_(OWNER_TAG);
        }

        if (tag.m_128441_(DAMAGE_TAG)) {
            this.baseDamage = tag.m_128459_(DAMAGE_TAG);
        }

        if (tag.m_128441_(SET_BONUS_INDEX_TAG)) {
            // Read as stored, without the folding the setter applies; a missing key keeps -1.
            this.setBonusIndex = tag.m_128451_(SET_BONUS_INDEX_TAG);
        }
    }
}
