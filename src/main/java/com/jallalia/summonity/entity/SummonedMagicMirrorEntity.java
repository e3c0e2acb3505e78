/*
 * Defines a floating summoned mirror that works in groups sharing a group UUID, where the mirror
 * with index 0 leads its group. Each server tick it refreshes its damage from owner data, picks a
 * target, and steers either to an idle spot behind the owner or to an orbit slot around the
 * target. Only the leader spawns a projectile, once every mirror in its group is near its orbit
 * slot and no projectile of that group already chases the target. Owner, group, index and base
 * damage are saved in the entity tag; without initialize, owner and group stay unset and the tick
 * discards the mirror.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModEntities;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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

public final class SummonedMagicMirrorEntity extends PathfinderMob implements SummonedMinion, GeoEntity {
    /**
     * Keys shared by the save and load methods below; renaming one means older saved mirrors load
     * without that value.
     */
    private static final String OWNER_TAG = "Owner";
    private static final String GROUP_TAG = "MirrorGroup";
    private static final String INDEX_TAG = "MirrorIndex";
    private static final String DAMAGE_TAG = "BaseDamage";

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private UUID ownerUUID;
    private UUID groupUUID;
    /**
     * Not saved to the tag, so a commanded target is lost on reload; findTarget drops it as soon
     * as it stops being valid.
     */
    private LivingEntity commandedTarget;
    /**
     * Defaults to the same 5.0 that createAttributes gives f_22281_; the tick overwrites that
     * attribute from this value and owner data.
     */
    private double baseDamage = 5.0D;
    /**
     * Index 0 marks the leader, which alone launches projectiles, carries the slot cost, takes the
     * opposite idle side and removes its group when removed.
     */
    private int mirrorIndex;

    public SummonedMagicMirrorEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        // The same two flags are set again every tick, so the entity starts out floating before
        // its first tick.
        this.m_20242_(true);
        this.f_19794_ = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The f_22281_ value here is only a starting value, because the tick replaces it each time
        // from the owner's effective minion damage.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.45D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22281_, 5.0D);
    }

    @Override
    protected void m_8099_() {
        // No goals: movement and targeting are driven from the tick.
    }

    /**
     * Negative damage is clamped, e.g. -3.0 becomes 0.0; group and index decide pairing, so both
     * mirrors of a pair need the same groupUUID and distinct indices.
     */
    public void initialize(Player owner, UUID groupUUID, int mirrorIndex, double baseDamage) {
        this.setOwner(owner);
        this.groupUUID = groupUUID;
        this.mirrorIndex = mirrorIndex;
        this.baseDamage = Math.max(0.0D, baseDamage);
    }

    public UUID getGroupId() {
        return groupUUID;
    }

    public int getMirrorIndex() {
        return mirrorIndex;
    }

    /**
     * Covers every group of the owner, sorted by index so leaders come first; a stable sort keeps
     * the helper's order among equal indices, and orbit slots follow this order.
     */
    public static List<SummonedMagicMirrorEntity> getOwnedMirrors(ServerLevel level, Player owner) {
        return MinionHelper.getOwnedMinions(level, owner).stream()
                .filter(SummonedMagicMirrorEntity.class::isInstance)
                .map(SummonedMagicMirrorEntity.class::cast)
                .sorted(Comparator.comparingInt(SummonedMagicMirrorEntity::getMirrorIndex))
                .toList();
    }

    /**
     * A mirror with a null groupUUID matches none, including itself, so its group list is empty.
     */
    private List<SummonedMagicMirrorEntity> getGroupMirrors(ServerLevel level, Player owner) {
        return getOwnedMirrors(level, owner).stream()
                .filter(mirror -> groupUUID != null && groupUUID.equals(mirror.groupUUID))
                .toList();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // No gravity and no physics, re-applied every tick.
        this.m_20242_(true);
        this.f_19794_ = true;
        // Steering and targeting run only on the server; the client just keeps the float flags.
        if (this.m_9236_().m_5776_()) {
            return;
        }
        Player owner = getOwner();
        // A missing or dead owner, or a non-server level, discards the mirror; the pattern also
        // binds level for the server calls below.
        if (owner == null || !owner.m_6084_() || !(this.m_9236_() instanceof ServerLevel level)) {
            this.m_146870_();
            return;
        }
        this.m_21051_(Attributes.f_22281_).m_22100_(SummonityPlayerData.getEffectiveMinionDamage(owner, baseDamage));

        List<SummonedMagicMirrorEntity> group = getGroupMirrors(level, owner);
        List<SummonedMagicMirrorEntity> ownerMirrors = getOwnedMirrors(level, owner);
        // indexOf gives -1 if this mirror is absent from the owner's list, which is clamped to
        // slot 0.
        int slot = Math.max(0, ownerMirrors.indexOf(this));
        int pair = getPairIndex(ownerMirrors);
        double range = SummonityPlayerData.getMinionRange(owner);
        LivingEntity target = findTarget(owner, range);
        this.m_6710_(target);

        // Mirror count is clamped to at least 1 so the orbit spacing never divides by zero.
        Vec3 desired = target == null
                ? idlePosition(owner, pair)
                : attackPosition(target, slot, Math.max(1, ownerMirrors.size()));
        moveTowards(desired, owner);
        // With no target the mirror faces a point 6 blocks out along the owner's look direction
        // from the owner's eye.
        face(target == null ? owner.m_146892_().m_82549_(owner.m_20154_().m_82490_(6.0D)) : target.m_146892_());

        // Non-leaders stop here; they only move and face.
        if (mirrorIndex != 0) {
            return;
        }
        // Only the leader launches projectiles for its group.
        if (target == null || group.size() < 2) {
            return;
        }
        // Squared distance below 1.0 means within one block of the slot; slots come from the
        // owner-wide list, the same indexing each mirror uses for itself.
        boolean inPosition = group.stream().allMatch(mirror -> mirror.m_20182_().m_82557_(
                mirror.attackPosition(target, ownerMirrors.indexOf(mirror), ownerMirrors.size())) < 1.0D);
        // Wait until every mirror of the group has reached its position.
        if (inPosition) {
            maintainRicochets(level, target, group);
        }
    }

    /**
     * A commanded target skips the range check; the current target is kept only while within range
     * of the owner, not of the mirror. Otherwise the nearest valid mob to the owner wins, e.g.
     * range 16 gives distanceSq 256.
     */
    private LivingEntity findTarget(Player owner, double range) {
        double distanceSq = range * range;
        // A commanded target overrides automatic targeting while it stays valid.
        if (summonity$isValidTarget(commandedTarget)) {
            return commandedTarget;
        }
        commandedTarget = null;

        LivingEntity current = this.m_5448_();
        if (summonity$isValidTarget(current) && current.m_20280_(owner) <= distanceSq) {
            return current;
        }
        return this.m_9236_().m_6443_(
                Mob.class,
                owner.m_20191_().m_82400_(range),
                mob -> summonity$isValidAutoTarget(mob) && mob.m_20280_(owner) <= distanceSq).stream()
                .min(Comparator.comparingDouble(owner::m_20280_))
                .orElse(null);
    }

    /**
     * Example: leaders with entity ids 40 and 12 sort as 12, 40, so both mirrors of the group led
     * by id 40 get pair 1 and share its row; an unmatched group falls back to 0.
     */
    private int getPairIndex(List<SummonedMagicMirrorEntity> ownerMirrors) {
        // Leaders sorted by entity id give each pair its row behind the owner.
        List<SummonedMagicMirrorEntity> leaders = ownerMirrors.stream()
                .filter(mirror -> mirror.mirrorIndex == 0)
                .sorted(Comparator.comparingInt(Entity::m_19879_))
                .toList();
        for (int i = 0; i < leaders.size(); i++) {
            if (groupUUID != null && groupUUID.equals(leaders.get(i).groupUUID)) {
                return i;
            }
        }
        return 0;
    }

    private Vec3 idlePosition(Player owner, int pair) {
        // The look vector is flattened to the horizontal plane; looking straight up or down leaves
        // almost nothing, so the fallback rebuilds the direction from yaw, converting degrees to
        // radians.
        Vec3 forward = owner.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        if (forward.m_82556_() < 1.0E-5) {
            double fallbackYaw = owner.m_146908_() * 0.017453292F;
            forward = new Vec3(-Math.sin(fallbackYaw), 0.0D, Math.cos(fallbackYaw));
        } else {
            forward = forward.m_82541_();
        }

        // right is forward turned 90 degrees horizontally, and side puts the leader and its
        // partner on opposite sides.
        Vec3 right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
        double side = mirrorIndex == 0 ? -1.0D : 1.0D;
        // Each further pair sits lower-priority rows back and up: pair 0 is 1.15 behind, 0.42
        // apart, 1.35 up; pair 1 is 1.65 behind, 0.50 apart, 1.47 up, plus a bob of at most 0.035.
        double depth = 1.15D + (double) pair * 0.50D;
        double spacing = 0.42D + (double) pair * 0.08D;
        double bob = Math.sin(m_9236_().m_46467_() * 0.055D + pair * 0.9D) * 0.035D;
        return owner.m_20182_()
                .m_82546_(forward.m_82490_(depth))
                .m_82549_(right.m_82490_(side * spacing))
                .m_82520_(0.0D, 1.35D + pair * 0.12D + bob, 0.0D);
    }

    private Vec3 attackPosition(LivingEntity target, int slot, int mirrors) {
        // Mirrors orbit the target evenly spaced, with a slight height wave.
        double phase = m_9236_().m_46467_() * 0.022D + (6.2831855F * slot / Math.max(1, mirrors));
        // Radius is at least 3.25: width 0.6 gives 3.15, raised to 3.25; width 2.0 gives 5.25.
        double radius = Math.max(3.25D, target.m_20205_() * 1.5D + 2.25D);
        // Wave height grows with target height but is capped at 0.28; height 1.8 gives 0.26.
        double wave = Math.sin(m_9236_().m_46467_() * 0.045D + phase * 2.0D) * Math.min(0.28D, target.m_20206_() * 0.10D + 0.08D);
        return new Vec3(
                target.m_20185_() + Math.cos(phase) * radius,
                target.m_20227_(0.55D) + wave,
                target.m_20189_() + Math.sin(phase) * radius);
    }

    private void moveTowards(Vec3 desired, Player owner) {
        Vec3 delta = desired.m_82546_(m_20182_());
        // 12 * 12 compares squared lengths, so anything over 12 blocks away triggers the jump.
        if (delta.m_82556_() > 12.0D * 12.0D) {
            // Too far behind: jump straight to the destination.
            this.m_6021_(desired.f_82479_, desired.f_82480_, desired.f_82481_);
            this.m_20256_(Vec3.f_82478_);
            return;
        }

        // Speed is the smaller of the adjusted speed and 35% of the distance, so mirrors slow on
        // arrival: 0.5 blocks away gives at most 0.175.
        double speed = MinionHelper.adjustMovementSpeed(owner, 0.38D);
        Vec3 targetVelocity = delta.m_82556_() < 1.0E-5
                ? Vec3.f_82478_
                : delta.m_82541_().m_82490_(Math.min(speed, delta.m_82553_() * 0.35D));
        // Blend with the previous velocity for smooth floating movement.
        this.m_20256_(this.m_20184_().m_82490_(0.55D).m_82549_(targetVelocity.m_82490_(0.45D)));
    }

    private void face(Vec3 look) {
        Vec3 direction = look.m_82546_(m_20182_());
        // A look point almost on the mirror would give no usable angle, so the facing is left
        // unchanged.
        if (direction.m_82556_() < 1.0E-5) {
            return;
        }
        double horizontal = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        // atan2 results are converted from radians to degrees; yaw is shifted by 90 degrees and
        // pitch negated to suit the entity angles.
        float yaw = (float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * 57.2957763671875) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(direction.f_82480_, horizontal) * 57.2957763671875);
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.m_146926_(pitch);
    }

    private void maintainRicochets(ServerLevel level, LivingEntity target, List<SummonedMagicMirrorEntity> group) {
        // Any projectile of this group already aimed at this target within 128 blocks blocks a new
        // launch, so this method keeps at most one such shot going.
        List<MagicMirrorProjectileEntity> projectiles = level.m_6443_(
                MagicMirrorProjectileEntity.class,
                target.m_20191_().m_82400_(128.0D),
                shot -> groupUUID.equals(shot.getGroupId()) && target.m_20148_().equals(shot.getTargetId()));
        if (!projectiles.isEmpty()) {
            return;
        }
        // The whole group list is handed to the projectile, which starts at the centre of the
        // leader's bounding box.
        MagicMirrorProjectileEntity ball = new MagicMirrorProjectileEntity(ModEntities.MAGIC_MIRROR_PROJECTILE.get(), level, this, target, group);
        Vec3 start = this.m_20191_().m_82399_();
        ball.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        level.m_7967_(ball);
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_276532_, SoundSource.NEUTRAL, 0.8F, 1.35F);
    }

    @Override
    public int summonity$getSlotCost() {
        // The leader carries the slot cost of the whole pair.
        return mirrorIndex == 0 ? 2 : 0;
    }

    @Override
    public boolean summonity$releaseOneSlot() {
        // A pair cannot give back a single slot.
        return false;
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
    public void summonity$setBaseDamage(double baseDamage) {
        this.baseDamage = Math.max(0.0D, baseDamage);
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        // An invalid target is stored as null, which also clears the mob target.
        commandedTarget = summonity$isValidTarget(target) ? target : null;
        this.m_6710_(commandedTarget);
    }

    @Override
    public LivingEntity getCommandedTarget() {
        return commandedTarget;
    }

    @Override
    public void clearFocus() {
        commandedTarget = null;
        this.m_6710_(null);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Removing the leader removes the rest of its group.
        if (!this.m_9236_().m_5776_() && mirrorIndex == 0 && groupUUID != null && this.m_9236_() instanceof ServerLevel level && getOwner() != null) {
            getGroupMirrors(level, getOwner()).stream()
                    .filter(mirror -> mirror != this)
                    .forEach(SummonedMagicMirrorEntity::m_146870_);
        }
        super.m_142687_(reason);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Mirrors cannot be damaged.
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_7337_(Entity other) {
        return false;
    }

    protected void m_7324_(Entity other) {
        // Mirrors do not push other entities.
    }

    public void m_7334_(Entity other) {
        // Mirrors are not pushed by other entities.
    }

    public boolean m_6785_(double distance) {
        return false;
    }

    public boolean m_8028_() {
        return false;
    }

    public boolean m_21532_() {
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Null owner or group is not written, and load leaves the field unchanged when its key is
        // absent.
        if (ownerUUID != null) {
            tag.m_128362_(OWNER_TAG, ownerUUID);
        }
        if (groupUUID != null) {
            tag.m_128362_(GROUP_TAG, groupUUID);
        }
        tag.m_128405_(INDEX_TAG, mirrorIndex);
        tag.m_128347_(DAMAGE_TAG, baseDamage);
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
        // mirrorIndex is read without a presence check, unlike the other fields.
        mirrorIndex = tag.m_128451_(INDEX_TAG);
        if (tag.m_128441_(DAMAGE_TAG)) {
            baseDamage = tag.m_128459_(DAMAGE_TAG);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No animation controllers are registered.
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
