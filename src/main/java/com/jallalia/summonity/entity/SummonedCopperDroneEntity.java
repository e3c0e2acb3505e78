/*
 * Flying support drone that hovers behind its owner and, depending on its mode, gives that owner a
 * bonus to armor or to movement speed. Owner and mode are kept in synced entity data, so the
 * client can read them through getRenderOwner and getSupportMode, and both are also written to and
 * read from the saved tag. On each server tick the drone is discarded if its owner is missing or
 * dead; otherwise it refreshes the owner's attribute modifier, works out a bobbing slot from its
 * place among the owner's drones, and steers there with flyTowards. The bonus is stripped when the
 * mode changes and when the drone is removed, and the next tick puts the current one back.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.item.SummoningItem;
import com.jallalia.summonity.item.WhipItem;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class SummonedCopperDroneEntity extends PathfinderMob implements SummonedMinion, GeoEntity {
    /**
     * Support modes, stored in SUPPORT_MODE; setSupportMode wraps any value into the range 0 to
     * MODE_COUNT - 1.
     */
    public static final int ARMOR_MODE = 0;
    public static final int SPEED_MODE = 1;
    public static final int MODE_COUNT = 2;
    private static final String OWNER_TAG = "Owner";
    /**
     * The owner id is kept in synced data rather than a plain field, so either side can resolve
     * the owner; it stays empty until setOwner or a load sets it.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER =
            SynchedEntityData.m_135353_(SummonedCopperDroneEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Integer> SUPPORT_MODE =
            SynchedEntityData.m_135353_(SummonedCopperDroneEntity.class, EntityDataSerializers.f_135028_);

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    public SummonedCopperDroneEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.f_19794_ = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.4D)
                .m_22268_(Attributes.f_22281_, 0.0D)
                .m_22268_(Attributes.f_22277_, 24.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults are no owner and armor mode, so a fresh drone gives armor once it has an owner.
        this.f_19804_.m_135372_(OWNER, Optional.empty());
        this.f_19804_.m_135372_(SUPPORT_MODE, ARMOR_MODE);
    }

    @Override
    protected void m_8099_() {
        // No AI goals; all movement is driven from the tick.
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Both settings from the constructor are applied again on every tick, so they hold even if
        // something resets them between ticks.
        this.f_19794_ = true;
        this.m_20242_(true);

        // Everything below runs on the server only; the client just sees the synced owner and
        // mode.
        if (this.m_9236_().m_5776_()) {
            return;
        }

        Player owner = this.getOwner();
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        applySupportBonus(owner);

        double maxDistance = SummonityPlayerData.getMinionRange(owner);
        // Each drone gets its own phase from its UUID: floorMod stays in 0..6282 even for negative
        // bits, so bobOffset lies between 0.0 and 6.282 and drones of one owner bob out of step.
        double bobOffset = Math.floorMod(this.m_20148_().getLeastSignificantBits(), 6283L) / 1000.0D;
        double time = this.m_9236_().m_46467_();
        // Two sine waves at different rates give an irregular bob of at most 0.28 blocks up or
        // down.
        double hover = Math.sin(time * 0.11D + bobOffset) * 0.22D
                + Math.sin(time * 0.047D + bobOffset * 1.7D) * 0.06D;
        // Only this owner's drones count here, and their order in this list decides which slot
        // each drone takes.
        List<SummonedCopperDroneEntity> drones = MinionHelper.getOwnedMinions((ServerLevel) this.m_9236_(), owner).stream()
                .filter(SummonedCopperDroneEntity.class::isInstance)
                .map(SummonedCopperDroneEntity.class::cast)
                .toList();
        // Drones line up behind the owner in rows of three.
        int droneIndex = Math.max(0, drones.indexOf(this));
        int column = droneIndex / 3;
        int row = droneIndex % 3;
        // rowCount is how many drones share this group of three, so a partial last group is also
        // centred on the owner.
        int rowCount = Math.min(3, drones.size() - column * 3);
        double sway = Math.sin(time * 0.055D + bobOffset * 2.0D) * 0.14D;
        double depthDrift = Math.cos(time * 0.043D + bobOffset * 1.3D) * 0.12D;
        // Example with five drones: index 4 gives column 1 and row 1, rowCount = min(3, 5 - 3) =
        // 2, sideOffset = (1 - 0.5) * 1.15 = 0.575 plus sway, and backOffset = 2.75 + 1.25 = 4.0
        // plus drift.
        double sideOffset = (row - (rowCount - 1) * 0.5D) * 1.15D + sway;
        double backOffset = 2.75D + column * 1.25D + depthDrift;
        // facing uses only the owner's yaw, so it stays horizontal; side is facing turned a
        // quarter turn in the horizontal plane, so offsets along it move the drone left or right.
        Vec3 facing = Vec3.m_82498_(0.0F, owner.m_146908_()).m_82541_();
        Vec3 side = new Vec3(-facing.f_82481_, 0.0D, facing.f_82479_);
        // The slot is set back from the owner's eye along facing, moved across along side, then
        // raised by 0.85 plus the bob, with each later group a little higher.
        Vec3 minionPos = owner.m_146892_()
                .m_82546_(facing.m_82490_(backOffset))
                .m_82549_(side.m_82490_(sideOffset))
                .m_82520_(0.0D, 0.85D + hover + column * 0.12D, 0.0D);

        flyTowards(minionPos, MinionHelper.adjustMovementSpeed(owner, 0.32D));

        // Squared distances are compared to avoid a square root; a drone past the owner's minion
        // range is put 1.6 above the owner's eye position and its velocity is cleared.
        if (this.m_20280_(owner) > maxDistance * maxDistance) {
            Vec3 returnPosition = owner.m_146892_().m_82520_(0.0D, 1.6D, 0.0D);
            this.m_6021_(returnPosition.f_82479_, returnPosition.f_82480_, returnPosition.f_82481_);
            this.m_20256_(Vec3.f_82478_);
        }

        summonity$updateFlyingFacing(owner);
    }

    /**
     * Moves the drone by setting its velocity toward target, with no pathfinding.
     */
    private void flyTowards(Vec3 target, double maxSpeed) {
        // The ray runs from the drone's eye position to the target, checks block colliders only
        // and ignores fluids; if it hits a block, the drone aims 2 blocks above the hit point
        // instead.
        HitResult obstruction = this.m_9236_().m_45547_(new ClipContext(
                this.m_146892_(),
                target,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this));
        // Steer above any block in the way.
        Vec3 goal = obstruction.m_6662_() == HitResult.Type.BLOCK
                ? obstruction.m_82450_().m_82520_(0.0D, 2.0D, 0.0D)
                : target;
        Vec3 delta = goal.m_82546_(this.m_20182_());
        // 0.0025 is 0.05 squared: when this close to the goal, the drone just slows down by
        // keeping 78% of its velocity.
        if (delta.m_82556_() < 0.0025D) {
            this.m_20256_(this.m_20184_().m_82490_(0.78D));
            return;
        }

        // The desired velocity is 12% of the remaining gap, so the approach slows as the drone
        // closes in.
        Vec3 desired = delta.m_82490_(0.12D);
        // The squared cap is compared with the squared length; for example, a 5-block gap gives a
        // desired length of 0.6, which is cut to 0.32 when maxSpeed is 0.32.
        double maxComponentSpeed = maxSpeed * maxSpeed;
        if (desired.m_82556_() > maxComponentSpeed) {
            desired = desired.m_82541_().m_82490_(maxSpeed);
        }
        // Keeping 72% of the old velocity and adding 28% of the desired one smooths changes of
        // direction.
        Vec3 blended = this.m_20184_().m_82490_(0.72D).m_82549_(desired.m_82490_(0.28D));
        this.m_20256_(blended);
    }

    /**
     * Only the modifier for the current mode stays on the owner, and the other one is removed. A
     * SummoningItem or WhipItem in the main hand gives full strength, anything else gives half:
     * armor +2.0 or +1.0 added, or speed +10% or +5% of base.
     */
    private void applySupportBonus(Player owner) {
        AttributeInstance armor = owner.m_21051_(Attributes.f_22284_);
        AttributeInstance speed = owner.m_21051_(Attributes.f_22279_);
        UUID armorId = modifierId("armor");
        UUID speedId = modifierId("speed");
        boolean activeSummonWeapon = owner.m_21205_().m_41720_() instanceof SummoningItem
                || owner.m_21205_().m_41720_() instanceof WhipItem;
        double multiplier = activeSummonWeapon ? 1.0D : 0.5D;
        if (this.getSupportMode() == ARMOR_MODE) {
            removeModifier(speed, speedId);
            updateModifier(armor, new AttributeModifier(
                    armorId, "Copper drone armor", 2.0D * multiplier,
                    AttributeModifier.Operation.ADDITION));
        } else {
            removeModifier(armor, armorId);
            updateModifier(speed, new AttributeModifier(
                    speedId, "Copper drone speed", 0.10D * multiplier,
                    AttributeModifier.Operation.MULTIPLY_BASE));
        }
    }

    /**
     * Name-based UUID built from this drone's UUID plus purpose, so one drone always gets the same
     * id, even across saves, while different drones get different ids and their bonuses can sit
     * side by side.
     */
    private UUID modifierId(String purpose) {
        return UUID.nameUUIDFromBytes((this.m_20148_() + ":" + purpose).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Does nothing if the attribute is missing. The modifier is re-added only when it is absent or
     * its amount has changed, for example when the owner switches away from a whip; the old one
     * with the same id is removed first so the new amount replaces it.
     */
    private static void updateModifier(AttributeInstance attribute, AttributeModifier modifier) {
        if (attribute == null) {
            return;
        }
        AttributeModifier existing = attribute.m_22111_(modifier.m_22209_());
        if (existing == null || Double.compare(existing.m_22218_(), modifier.m_22218_()) != 0) {
            if (existing != null) {
                attribute.m_22120_(modifier.m_22209_());
            }
            attribute.m_22118_(modifier);
        }
    }

    private static void removeModifier(AttributeInstance attribute, UUID id) {
        if (attribute != null && attribute.m_22111_(id) != null) {
            attribute.m_22120_(id);
        }
    }

    /**
     * Removes both modifiers, whatever the current mode.
     */
    private void removeSupportBonus(Player owner) {
        removeModifier(owner.m_21051_(Attributes.f_22284_), modifierId("armor"));
        removeModifier(owner.m_21051_(Attributes.f_22279_), modifierId("speed"));
    }

    /**
     * Looks up the synced owner id as a player in the current level, so it works on either side;
     * returns null when no owner is set or that player is not in the level.
     */
    public Player getRenderOwner() {
        return this.f_19804_.m_135370_(OWNER)
                .map(uuid -> this.m_9236_().m_46003_(uuid))
                .orElse(null);
    }

    public int getSupportMode() {
        return this.f_19804_.m_135370_(SUPPORT_MODE);
    }

    /**
     * The old mode's bonus is removed first, and the next server tick applies the new one.
     * floorMod wraps any int: for example 2 gives ARMOR_MODE and -1 gives SPEED_MODE.
     */
    public void setSupportMode(int mode) {
        Player owner = this.getOwner();
        if (owner != null) {
            removeSupportBonus(owner);
        }
        this.f_19804_.m_135381_(SUPPORT_MODE, Math.floorMod(mode, MODE_COUNT));
    }

    @Override
    public void setOwner(Player owner) {
        this.f_19804_.m_135381_(OWNER, Optional.of(owner.m_20148_()));
    }

    @Override
    public UUID summonity$getOwnerId() {
        return this.f_19804_.m_135370_(OWNER).orElse(null);
    }

    /**
     * The drone does not attack, so base damage and commanded targets are ignored and
     * getCommandedTarget always returns null.
     */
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
        this.m_6710_(null);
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
    public void m_142687_(Entity.RemovalReason reason) {
        // The owner's bonus is taken back before removal, so it does not outlast the drone.
        Player owner = getOwner();
        if (owner != null) {
            removeSupportBonus(owner);
        }
        super.m_142687_(reason);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        UUID owner = summonity$getOwnerId();
        if (owner != null) {
            tag.m_128362_(OWNER_TAG, owner);
        }
        // SupportMode is always written; the owner only when one is set.
        tag.m_128405_("SupportMode", this.getSupportMode());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_(OWNER_TAG)) {
            this.f_19804_.m_135381_(OWNER, Optional.of(tag.m_128342_(OWNER_TAG)));
        }
        if (tag.m_128441_("SupportMode")) {
            // The mode goes through setSupportMode, which wraps out-of-range saved values; the
            // owner's bonus comes back on the next tick.
            setSupportMode(tag.m_128451_("SupportMode"));
        }
    }

    /**
     * No animation controllers are registered for the drone.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
