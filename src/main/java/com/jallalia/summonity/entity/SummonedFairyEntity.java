/*
 * A non-combat summoned fairy that circles near its owner's head and keeps a variant-specific
 * effect on the owner. Fairies belong to groups that share a group UUID and get one of three
 * variants through initializeFairy. On each tick past the m_5776_ check, a fairy checks its owner
 * and removes itself after its first 20 ticks unless exactly three owned fairies share its group.
 * It then refreshes the owner's effect and moves along an orbit shared with the other fairies and
 * offset by its variant. Only a pink fairy reports a slot cost (two); the others report zero.
 */
package com.jallalia.summonity.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
import software.bernie.geckolib.util.GeckoLibUtil;

public final class SummonedFairyEntity extends PathfinderMob implements SummonedMinion, GeoEntity {
    /**
     * Used both as the group size and as the number of variants: variants are wrapped into 0 to 2
     * and spaced a third of a turn apart in orbitOwner.
     */
    public static final int FAIRY_COUNT = 3;
    public static final int PINK = 0;
    public static final int BLUE = 1;
    public static final int GREEN = 2;

    private static final int GROUP_SLOT_COST = 2;
    private static final String OWNER_TAG = "Owner";
    private static final String GROUP_TAG = "FairyGroup";
    private static final String VARIANT_TAG = "Variant";
    /**
     * Synced, so getFairyVariant gives the same value on either side.
     */
    private static final EntityDataAccessor<Integer> VARIANT = SynchedEntityData.m_135353_(
            SummonedFairyEntity.class,
            EntityDataSerializers.f_135028_
    );
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private UUID ownerUUID;
    /**
     * Shared by the fairies of one group; while it is null, hasCompleteGroup returns false, so
     * such a fairy is removed once it is older than 20 ticks.
     */
    private UUID groupUUID;

    public SummonedFairyEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        m_20242_(true);
        f_19794_ = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.40D)
                .m_22268_(Attributes.f_22281_, 0.0D)
                .m_22268_(Attributes.f_22277_, 16.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(VARIANT, PINK);
    }

    @Override
    protected void m_8099_() {
    }

    /**
     * owner must be non-null. floorMod keeps any int valid: -1 becomes 2 (GREEN) and 4 becomes 1
     * (BLUE).
     */
    public void initializeFairy(Player owner, UUID group, int variant) {
        setOwner(owner);
        groupUUID = group;
        f_19804_.m_135381_(VARIANT, Math.floorMod(variant, FAIRY_COUNT));
    }

    public int getFairyVariant() {
        return f_19804_.m_135370_(VARIANT);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20242_(true);
        f_19794_ = true;
        if (m_9236_().m_5776_()) {
            return;
        }

        Player owner = getOwner();
        if (owner == null || !owner.m_6084_()) {
            m_146870_();
            return;
        }

        // After a short grace period, a fairy only stays while its whole trio exists.
        if (f_19797_ > 20 && !hasCompleteGroup(owner)) {
            m_146870_();
            return;
        }

        applyFairyBlessing(owner);
        orbitOwner(owner);
    }

    /**
     * Requires exactly FAIRY_COUNT matches, so a fourth fairy with the same group also fails the
     * check (4 ≠ 3), and a level that is not a ServerLevel always yields false.
     */
    private boolean hasCompleteGroup(Player owner) {
        if (groupUUID == null || !(owner.m_9236_() instanceof ServerLevel level)) {
            return false;
        }

        return MinionHelper.getOwnedMinions(level, owner).stream()
                .filter(SummonedFairyEntity.class::isInstance)
                .map(SummonedFairyEntity.class::cast)
                .filter(fairy -> groupUUID.equals(fairy.groupUUID))
                .count() == FAIRY_COUNT;
    }

    /**
     * The default branch covers PINK and any other value. An existing stronger effect is left
     * alone; one with the same amplifier is renewed only at 10 or fewer ticks left, so 11
     * remaining ticks are kept and 10 are replaced by a 60-tick instance.
     */
    private void applyFairyBlessing(Player owner) {
        MobEffect effect;
        int amplifier;
        switch (getFairyVariant()) {
            case BLUE -> {
                effect = MobEffects.f_19596_;
                amplifier = 1;
            }
            case GREEN -> {
                effect = MobEffects.f_19603_;
                amplifier = 1;
            }
            default -> {
                effect = MobEffects.f_19605_;
                amplifier = 0;
            }
        }

        MobEffectInstance current = owner.m_21124_(effect);
        if (current == null || current.m_19564_() < amplifier
                || current.m_19564_() == amplifier && current.m_19557_() <= 10) {
            owner.m_7292_(new MobEffectInstance(effect, 60, amplifier, true, false, true));
        }
    }

    private void orbitOwner(Player owner) {
        // The angle advances 0.045 rad per unit of m_46467_(), a full circle in about 140 ticks,
        // and each variant is offset by 2π/3 ≈ 2.09 rad. Points lie 0.9 blocks out, 0.8 above the
        // owner's m_20188_ height, bobbing ±0.12.
        double angle = m_9236_().m_46467_() * 0.045D + getFairyVariant() * (Math.PI * 2.0D / FAIRY_COUNT);
        double bob = Math.sin(m_9236_().m_46467_() * 0.11D + getFairyVariant() * 2.1D) * 0.12D;
        Vec3 destination = new Vec3(
                owner.m_20185_() + Math.cos(angle) * 0.90D,
                owner.m_20188_() + 0.80D + bob,
                owner.m_20189_() + Math.sin(angle) * 0.90D
        );
        Vec3 offset = destination.m_82546_(m_20182_());
        // Beyond 8 blocks (squared 64) the fairy jumps straight to its spot with zero velocity.
        // Otherwise, new velocity is 0.35 of the old plus 0.30 of the offset, so a fairy at rest 2
        // blocks away moves 0.6 this tick.
        if (offset.m_82556_() > 64.0D) {
            m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
            m_20256_(Vec3.f_82478_);
        } else {
            m_20256_(m_20184_().m_82490_(0.35D).m_82549_(offset.m_82490_(0.30D)));
        }
        // The owner's yaw and pitch are copied into every rotation setter and field, so the fairy
        // faces the way its owner does.
        float yaw = owner.m_146908_();
        float pitch = owner.m_146909_();
        m_146922_(yaw);
        m_5618_(yaw);
        m_5616_(yaw);
        m_146926_(pitch);
        f_19859_ = yaw;
        f_20884_ = yaw;
        f_20886_ = yaw;
        f_19860_ = pitch;
    }

    @Override
    public int summonity$getSlotCost() {
        // A group costs two slots in total when one pink member carries the cost and the other two
        // report zero.
        return getFairyVariant() == PINK ? GROUP_SLOT_COST : 0;
    }

    @Override
    public boolean summonity$usesFormation() {
        // orbitOwner places the fairy itself, so it takes no formation slot.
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
    public void summonity$setBaseDamage(double baseDamage) {
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
    }

    @Override
    public LivingEntity getCommandedTarget() {
        return null;
    }

    @Override
    public void clearFocus() {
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
    protected void m_7324_(Entity entity) {
    }

    @Override
    public void m_7334_(Entity entity) {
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
        if (ownerUUID != null) {
            tag.m_128362_(OWNER_TAG, ownerUUID);
        }
        if (groupUUID != null) {
            tag.m_128362_(GROUP_TAG, groupUUID);
        }
        tag.m_128405_(VARIANT_TAG, getFairyVariant());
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
        // floorMod keeps a stored variant outside 0 to 2 mapped to a valid variant.
        f_19804_.m_135381_(VARIANT, Math.floorMod(tag.m_128451_(VARIANT_TAG), FAIRY_COUNT));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named "main" loops IDLE with a transition length of 0.
        controllers.add(new AnimationController<>(this, "main", 0,
                state -> state.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
