/*
 * Runs a minion that hovers above its player owner's head and shoots an instant damaging beam at a
 * target. On each tick where m_5776_ is false, m_8119_ checks the owner, refreshes the damage
 * attribute and counts down the cooldown. It then moves toward the hover point before choosing a
 * target: the commanded target first, then the current mob target if near the owner, then the
 * valid mob nearest the owner. It fires when the cooldown is 0 and m_142582_ passes. The beam
 * hurts entities along the line between the two m_146892_ points and draws dust particles along
 * it. The owner and base damage are saved.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SummonedVirentiumCubeEntity extends PathfinderMob implements SummonedMinion, GeoEntity {
    /**
     * m_7380_ and m_7378_ share these keys, so renaming one makes loading miss the values saved
     * under the old name.
     */
    private static final String OWNER_UUID_TAG = "Owner";
    private static final String BASE_DAMAGE_TAG = "BaseDamage";
    /**
     * Every beam point uses this one shared colour and size.
     */
    private static final DustParticleOptions BEAM_PARTICLE = new DustParticleOptions(new Vector3f(0.15F, 1.0F, 0.2F), 1.15F);
    private static final RawAnimation ROTATE_ANIMATION = RawAnimation.begin().thenLoop("rotate");
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private UUID ownerUUID;
    private LivingEntity commandedTarget;
    private double baseDamage = 8.0D;
    /**
     * The cooldown starts at 10 and is decremented before it is checked, so the earliest shot
     * comes on the tenth server tick.
     */
    private int attackCooldown = 10;

    public SummonedVirentiumCubeEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        // Both flags are set here and again on every tick.
        this.f_19794_ = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.4D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22277_, 24.0D);
    }

    /**
     * This body is empty, so all behaviour here comes from m_8119_.
     */
    @Override
    protected void m_8099_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(true);
        this.f_19794_ = true;

        // Everything below runs only when m_5776_ is false.
        if (this.m_9236_().m_5776_()) {
            return;
        }

        Player owner = this.getOwner();
        // When the owner can't be found or m_6084_ is false, the minion calls m_146870_ and stops.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        this.m_21051_(Attributes.f_22281_).m_22100_(SummonityPlayerData.getEffectiveMinionDamage(owner, this.baseDamage));
        this.attackCooldown = Math.max(0, this.attackCooldown - 1);
        // Hovering happens every tick, even in combat, so the cube never moves toward a target and
        // only fires from above the owner.
        this.hoverAboveOwner(owner);

        LivingEntity target = this.getActiveTarget(owner, SummonityPlayerData.getMinionRange(owner));
        this.m_6710_(target);
        if (target != null) {
            this.faceTarget(target);
            // If m_142582_ fails, the cooldown stays at 0, so the cube shoots on the first tick
            // the check passes.
            if (this.attackCooldown == 0 && this.m_142582_(target)) {
                this.shootBeam(target);
                this.attackCooldown = MinionHelper.adjustAttackCooldown(owner, SummonityConfig.SERVER.virentiumCubeAttackCooldown.get());
            }
        } else {
            // With no target, the three yaw setters copy the owner's m_146908_.
            this.m_146922_(owner.m_146908_());
            this.m_5618_(owner.m_146908_());
            this.m_5616_(owner.m_146908_());
        }
    }

    private void hoverAboveOwner(Player owner) {
        // The offset swings by ±0.12 with a period of about 57 counts (2π / 0.11). Adding three
        // times m_19879_ shifts each cube's phase.
        double bob = Math.sin((this.f_19797_ + this.m_19879_() * 3) * 0.11D) * 0.12D;
        // Sit slightly lower when a miniature sun also hovers over the owner
        boolean stacked = this.m_9236_() instanceof ServerLevel serverLevel && MinionHelper.getOwnedMinions(serverLevel, owner).stream()
                .anyMatch(SummonedMiniatureSunEntity.class::isInstance);
        // The height over the owner's m_146892_ is 0.75 when a SummonedMiniatureSunEntity is among
        // the owned minions, and 0.85 otherwise.
        double height = stacked ? 0.75D : 0.85D;
        Vec3 destination = owner.m_146892_().m_82520_(0.0D, height + bob, 0.0D);
        Vec3 direction = destination.m_82546_(this.m_20182_());
        // A squared distance over 16 means more than 4 blocks away. The cube then jumps straight
        // there through m_6021_ and zeroes its velocity.
        if (direction.m_82556_() > 16.0D) {
            this.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
            this.m_20256_(Vec3.f_82478_);
            return;
        }
        // The pull scales with the gap: 2 blocks at the unadjusted 0.28 adds 0.56 per tick, on top
        // of 55% of the old velocity.
        Vec3 desiredVelocity = direction.m_82490_(MinionHelper.adjustMovementSpeed(owner, 0.28D));
        this.m_20256_(this.m_20184_().m_82490_(0.55D).m_82549_(desiredVelocity));
    }

    private LivingEntity getActiveTarget(Player owner, double minionRange) {
        // A commanded target skips the range check. A remembered target and new candidates are
        // measured from the owner, with a range of 10 checked as 100.
        double rangeSquared = minionRange * minionRange;
        if (this.summonity$isValidTarget(this.commandedTarget)) {
            return this.commandedTarget;
        }
        this.commandedTarget = null;

        if (this.summonity$isValidTarget(this.m_5448_()) && this.m_5448_().m_20280_(owner) <= rangeSquared) {
            return this.m_5448_();
        }

        // The cube-shaped query around the owner is trimmed to a sphere. Only Mob instances count,
        // the one nearest the owner wins, and the result is null when none qualify.
        return this.m_9236_().m_6443_(Mob.class, owner.m_20191_().m_82400_(minionRange),
                        target -> this.summonity$isValidAutoTarget(target) && target.m_20280_(owner) <= rangeSquared)
                .stream()
                .min(Comparator.comparingDouble(owner::m_20280_))
                .orElse(null);
    }

    private void shootBeam(LivingEntity target) {
        // The line runs from this entity's m_146892_ to the target's, with a width of 0.2. Damage,
        // particles and sound all happen in the same tick.
        this.summonity$hurtTargetsAlongLine(this.m_146892_(), target.m_146892_(), 0.2D);
        this.spawnBeamParticles(target);
        // The pitch is 1.45 plus 0.15 times m_188501_(), so it varies from shot to shot.
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11862_, SoundSource.NEUTRAL, 0.55F, 1.45F + this.f_19796_.m_188501_() * 0.15F);
    }

    private void spawnBeamParticles(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        Vec3 start = this.m_146892_();
        Vec3 end = target.m_146892_();
        Vec3 beam = end.m_82546_(start);
        // The beam gets 8 points per block and never fewer than 4 steps. A length of 3 gives 24
        // steps and 25 points including both ends, and a length of 0.2 gives 4 steps.
        int steps = Math.max(4, (int) (beam.m_82553_() * 8.0D));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = start.m_82549_(beam.m_82490_((double) i / (double) steps));
            serverLevel.m_8767_(BEAM_PARTICLE, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.01D, 0.01D, 0.01D, 0.0D);
        }
    }

    private void faceTarget(LivingEntity target) {
        // The minion aims from its m_146892_ to the target's. The yaw is atan2(dz, dx) in degrees
        // minus 90, and the pitch is negative when the target is higher.
        Vec3 direction = target.m_146892_().m_82546_(this.m_146892_());
        // When the two points coincide there is no direction to face, so the angles stay as they
        // are.
        if (direction.m_82556_() < 0.0001D) {
            return;
        }
        double horizontalDistance = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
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

    @Override
    public int summonity$getSlotCost() {
        // This minion costs no summon slots.
        return 0;
    }

    @Override
    public void setOwner(Player owner) {
        // Only the UUID is kept, and getOwner looks the owner up again on every tick.
        this.ownerUUID = owner.m_20148_();
    }

    @Override
    public UUID summonity$getOwnerId() {
        return this.ownerUUID;
    }

    @Override
    public void summonity$setBaseDamage(double baseDamage) {
        // Negative inputs clamp to 0.
        this.baseDamage = Math.max(0.0D, baseDamage);
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        // An invalid target becomes null, and the mob target mirrors it.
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
        // This returns false for every entity, the owner included.
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
    }

    @Override
    public void m_7334_(Entity entity) {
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

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The owner key is written only when it is set.
        if (this.ownerUUID != null) {
            tag.m_128362_(OWNER_UUID_TAG, this.ownerUUID);
        }
        tag.m_128347_(BASE_DAMAGE_TAG, this.baseDamage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Keys that are missing leave the current field values, such as the default 8.0.
        if (tag.m_128403_(OWNER_UUID_TAG)) {
            this.ownerUUID = tag.m_128342_(OWNER_UUID_TAG);
        }
        if (tag.m_128441_(BASE_DAMAGE_TAG)) {
            this.baseDamage = tag.m_128459_(BASE_DAMAGE_TAG);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The single controller loops the rotate clip whatever the state, with no transition
        // ticks.
        controllers.add(new AnimationController<>(this, "main", 0, state -> state.setAndContinue(ROTATE_ANIMATION)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
