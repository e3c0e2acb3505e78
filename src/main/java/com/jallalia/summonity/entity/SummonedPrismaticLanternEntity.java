/*
 * Drives a flying summoned lantern minion that follows a player owner and fights in one of four
 * flame modes kept in synced entity data. On the server, each update refreshes damage from the
 * owner and picks a target: the commanded one first, then the current one, then the nearest valid
 * mob. With no target the lantern hovers beside the owner. With a target, depending on mode, it
 * orbits the target and releases a cinder wave, fires a soul wisp entity, or holds a witch ring
 * that slows the target and pulls nearby entities toward it. Verdant mode never attacks and only
 * builds charge through addVerdantCharge. Owner, base damage and mode persist in saved tags.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.event.PrismaticLanternEvents;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModEntities;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class SummonedPrismaticLanternEntity extends PathfinderMob implements SummonedMinion, GeoEntity {
    /**
     * Mode ids stored in FLAME_MODE; setFlameMode wraps any int into 0..MODE_COUNT-1, so these
     * four values are the only ones ever held.
     */
    public static final int CINDER_MODE = 0;
    public static final int SOUL_MODE = 1;
    public static final int VERDANT_MODE = 2;
    public static final int WITCH_MODE = 3;
    public static final int MODE_COUNT = 4;

    private static final String OWNER_TAG = "Owner";
    private static final String DAMAGE_TAG = "BaseDamage";
    private static final String MODE_TAG = "FlameMode";

    /**
     * Synced values: the mode, plus the witch ring's on flag, focus point and target entity id (-1
     * for none). The server writes the ring values in runWitchFlame, and hasWitchRing,
     * getWitchRingPosition and getWitchTargetId read them back.
     */
    private static final EntityDataAccessor<Integer> FLAME_MODE = SynchedEntityData.m_135353_(
            SummonedPrismaticLanternEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> WITCH_RING_ACTIVE = SynchedEntityData.m_135353_(
            SummonedPrismaticLanternEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> WITCH_RING_X = SynchedEntityData.m_135353_(
            SummonedPrismaticLanternEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> WITCH_RING_Y = SynchedEntityData.m_135353_(
            SummonedPrismaticLanternEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> WITCH_RING_Z = SynchedEntityData.m_135353_(
            SummonedPrismaticLanternEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> WITCH_TARGET_ID = SynchedEntityData.m_135353_(
            SummonedPrismaticLanternEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Maximum number of samples kept in clientTrailPositions; older samples are dropped from the
     * tail.
     */
    private static final int TRAIL_POINT_COUNT = 18;

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Waves landed per target UUID; every third wave on a target triggers a burst and removes that
     * entry, and setFlameMode clears the whole map.
     */
    private final Map<UUID, Integer> cinderEmbers = new HashMap<>();
    /**
     * Client-only trail samples, newest first.
     */
    private final ArrayDeque<Vec3> clientTrailPositions = new ArrayDeque<>();
    private UUID ownerUUID;
    private LivingEntity commandedTarget;
    private double baseDamage = 6.0D;
    /**
     * Ticks until the next cinder or soul attack; reset to 10 on every mode change.
     */
    private int attackCooldown = 10;
    /**
     * Counts calls to addVerdantCharge while in verdant mode; it is not saved, so it restarts at
     * zero after loading.
     */
    private int verdantCharge;
    /**
     * Starts at Integer.MIN_VALUE so the first call to recordClientTrailPoint never matches the
     * current f_19797_ and is always accepted.
     */
    private int lastClientTrailSampleTick = Integer.MIN_VALUE;

    public SummonedPrismaticLanternEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        // The same two settings are repeated at the top of m_8119_ on every update.
        m_20242_(true);
        this.f_19794_ = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.4D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Initial synced values: cinder mode, ring off at the origin, and -1 meaning no witch
        // target.
        f_19804_.m_135372_(FLAME_MODE, CINDER_MODE);
        f_19804_.m_135372_(WITCH_RING_ACTIVE, false);
        f_19804_.m_135372_(WITCH_RING_X, 0F);
        f_19804_.m_135372_(WITCH_RING_Y, 0F);
        f_19804_.m_135372_(WITCH_RING_Z, 0F);
        f_19804_.m_135372_(WITCH_TARGET_ID, -1);
    }

    @Override
    protected void m_8099_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Reapplied before the client early return, so both sides run these two lines on every
        // update.
        m_20242_(true);
        this.f_19794_ = true;
        // Everything below runs only when m_5776_ is false, so targeting, movement and attacks are
        // decided on one side only.
        if (m_9236_().m_5776_()) return;

        Player owner = getOwner();
        // Without a living owner the lantern calls m_146870_ and skips all other behavior.
        if (owner == null || !owner.m_6084_()) {
            m_146870_();
            return;
        }
        // Damage is recomputed each update from baseDamage through the owner's stats, so changes
        // on the owner apply on the next update.
        m_21051_(Attributes.f_22281_)
                .m_22100_(SummonityPlayerData.getEffectiveMinionDamage(owner, baseDamage));
        attackCooldown = Math.max(0, attackCooldown - 1);
        // The ring flag and target id are cleared every update and set again only inside
        // runWitchFlame, so the client sees a ring only while a witch lantern has a target.
        f_19804_.m_135381_(WITCH_RING_ACTIVE, false);
        f_19804_.m_135381_(WITCH_TARGET_ID, -1);

        if (getFlameMode() == VERDANT_MODE) {
            // Verdant mode drops any target and only hovers; its effect comes from
            // addVerdantCharge.
            m_6710_(null);
            hoverNearOwner(owner);
            return;
        }

        double range = SummonityPlayerData.getMinionRange(owner);
        LivingEntity target = findTarget(owner, range);
        m_6710_(target);
        if (target == null) {
            hoverNearOwner(owner);
            return;
        }

        if (getFlameMode() == WITCH_MODE) {
            runWitchFlame(owner, target);
            return;
        }

        // Orbit the target at radius 3 and height 0.8 while attacking.
        flyTowards(
                getCombatPosition(owner, target, 3D, 0.8D),
                MinionHelper.adjustMovementSpeed(owner, 0.32D));
        summonity$faceTowards(target);
        // Both attacks need the cooldown at zero and the m_142582_ check to pass. The soul wisp's
        // base cooldown is 38 ticks against 24 for the cinder wave, before MinionHelper adjusts
        // either.
        if (attackCooldown == 0 && m_142582_(target)) {
            if (getFlameMode() == SOUL_MODE) {
                fireSoulWisp(owner, target);
                attackCooldown = MinionHelper.adjustAttackCooldown(owner, 38);
            } else {
                releaseCinderWave(owner, target);
                attackCooldown = MinionHelper.adjustAttackCooldown(owner, 24);
            }
        }
    }

    private LivingEntity findTarget(Player owner, double range) {
        // A valid commanded target always wins, ignoring range; an invalid one is dropped for
        // good.
        if (summonity$isValidTarget(commandedTarget)) return commandedTarget;
        commandedTarget = null;
        // The current target is kept only while its squared distance to the owner is within range
        // squared; for range 10 that is 100.
        if (summonity$isValidTarget(m_5448_())
                && m_5448_().m_20280_(owner) <= range * range) {
            return m_5448_();
        }
        // Otherwise it searches the owner's box grown by range for mobs passing the auto-target
        // filter, takes the one nearest this lantern by squared distance, and returns null when
        // none pass.
        return m_9236_().m_6443_(Mob.class, owner.m_20191_().m_82400_(range),
                        this::summonity$isValidAutoTarget)
                .stream()
                .min(Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
    }

    private void hoverNearOwner(Player owner) {
        // Per-entity phase offset so lanterns bob out of sync
        double phase = Math.floorMod(m_20148_().getLeastSignificantBits(), 6_283) / 1000D;
        double time = m_9236_().m_46467_();
        Vec3 destination = summonity$getFormationPosition(owner, 2.1D)
                .m_82520_(0D, Math.sin(time * 0.07D + phase) * 0.15D, 0D);
        flyTowards(destination, MinionHelper.adjustMovementSpeed(owner, 0.30D));
        summonity$updateFlyingFacing(owner);
    }

    private void runWitchFlame(Player owner, LivingEntity target) {
        // Ring focus sits 1.2 above the target's m_146892_ point and is synced as floats for the
        // client.
        Vec3 focus = target.m_146892_().m_82520_(0D, 1.2D, 0D);
        f_19804_.m_135381_(WITCH_RING_ACTIVE, true);
        f_19804_.m_135381_(WITCH_TARGET_ID, target.m_19879_());
        f_19804_.m_135381_(WITCH_RING_X, (float) focus.f_82479_);
        f_19804_.m_135381_(WITCH_RING_Y, (float) focus.f_82480_);
        f_19804_.m_135381_(WITCH_RING_Z, (float) focus.f_82481_);
        // Witch lanterns orbit closer and higher than cinder or soul lanterns: radius 1.5 at
        // height 1.45, against 3 and 0.8.
        flyTowards(getCombatPosition(owner, target, 1.5D, 1.45D),
                MinionHelper.adjustMovementSpeed(owner, 0.28D));
        if (m_9236_() instanceof ServerLevel serverLevel) {
            List<SummonedPrismaticLanternEntity> witchLanterns = MinionHelper
                    .getOwnedMinions(serverLevel, owner)
                    .stream()
                    .filter(SummonedPrismaticLanternEntity.class::isInstance)
                    .map(SummonedPrismaticLanternEntity.class::cast)
                    .filter(lantern -> lantern.getFlameMode() == WITCH_MODE
                            && lantern.m_5448_() == target)
                    .toList();
            // Only the lowest-id lantern on a target applies the shared control effect
            boolean controlsTarget = witchLanterns.stream()
                    .min(Comparator.comparingInt(Entity::m_19879_))
                    .map(lantern -> lantern == this)
                    .orElse(true);
            if (controlsTarget) {
                applyWitchControl(serverLevel, target, witchLanterns.size());
            }
        }
        summonity$faceTowards(target);
    }

    private void applyWitchControl(
            ServerLevel level,
            LivingEntity target,
            int lanternCount
    ) {
        // More lanterns on one target mean stronger control. With 3 lanterns: slowness level 2,
        // pull 0.105 and range 9. Slowness tops out at 3, pull at 0.14 and range at 11, each
        // reached with 4 lanterns.
        int strength = Math.max(1, lanternCount);
        int slownessLevel = Math.min(3, strength - 1);
        // Lasts 10 ticks, so it fades soon after the controlling lantern stops reapplying it each
        // update.
        target.m_7292_(new MobEffectInstance(
                MobEffects.f_19597_,
                10,
                slownessLevel,
                false,
                false,
                true));
        double pullStrength = Math.min(0.14D, 0.035D * strength);
        double pullRange = Math.min(11.0D, 5.0D + (strength - 1) * 2.0D);
        for (LivingEntity nearby : level.m_6443_(
                LivingEntity.class,
                target.m_20191_().m_82400_(pullRange),
                this::summonity$isValidTarget)) {
            // The target is only slowed, never pulled toward itself.
            if (nearby == target) {
                continue;
            }
            Vec3 pull = target.m_20182_()
                    .m_82546_(nearby.m_20182_());
            // Entities whose squared distance is 0.25 or less, that is within 0.5 blocks of the
            // target, are not pulled, so the normalized direction always has a real length.
            if (pull.m_82556_() > 0.25D) {
                // Adds pullStrength toward the target, then damps horizontal velocity by 0.92 so
                // the pull does not build up speed without limit.
                nearby.m_20256_(nearby.m_20184_()
                        .m_82549_(pull.m_82541_()
                                .m_82490_(pullStrength))
                        .m_82542_(0.92D, 1.0D, 0.92D));
                // Marks the changed velocity for f_19864_ so it is not lost.
                nearby.f_19864_ = true;
            }
        }
    }

    private void releaseCinderWave(Player owner, LivingEntity target) {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;
        // Ring type 0 lasting 12, drawn 0.72 above the lantern.
        spawnRing(serverLevel, 0,
                m_20182_().m_82520_(0D, 0.72D, 0D), 12);

        summonity$hurtTarget(target);
        // Splash around the lantern within 2.6 excludes the main target, so the target is hurt
        // once per wave.
        for (LivingEntity hit : serverLevel.m_6443_(LivingEntity.class,
                m_20191_().m_82400_(2.6D),
                candidate -> candidate != target && summonity$isValidTarget(candidate))) {
            summonity$hurtTarget(hit);
        }

        // Every third wave on the same target bursts into a burning explosion
        int embers = cinderEmbers.merge(target.m_20148_(), 1, Integer::sum);
        if (embers >= 3) {
            cinderEmbers.remove(target.m_20148_());
            // The burst hurts every valid entity within 3.5 of the target, the target included,
            // and passes 4 to m_20254_ for each.
            for (LivingEntity hit : serverLevel.m_6443_(LivingEntity.class,
                    target.m_20191_().m_82400_(3.5D), this::summonity$isValidTarget)) {
                summonity$hurtTarget(hit);
                hit.m_20254_(4);
            }
            serverLevel.m_5594_(null, target.m_20183_(),
                    SoundEvents.f_11913_, SoundSource.NEUTRAL, 0.7F, 1.25F);
        }
    }

    private void fireSoulWisp(Player owner, LivingEntity target) {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;
        LanternSoulWispEntity wisp = ModEntities.LANTERN_SOUL_WISP.get().m_20615_(serverLevel);
        // If the entity type yields no instance, nothing is fired and the cooldown is still spent.
        if (wisp == null) return;
        wisp.configure(this, target);
        // Spawned 0.5 above the lantern's position after configure links it to this lantern and
        // the target.
        wisp.m_6027_(m_20185_(), m_20186_() + 0.5D, m_20189_());
        serverLevel.m_7967_(wisp);
        serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_12404_,
                SoundSource.NEUTRAL, 0.55F, 1.3F);
    }

    /**
     * Public entry that routes a wisp hit through the same summonity$hurtTarget used by the other
     * attacks.
     */
    public void hitWithSoulWisp(LivingEntity target) {
        summonity$hurtTarget(target);
    }

    public void addVerdantCharge(Player owner) {
        if (getFlameMode() != VERDANT_MODE) return;
        verdantCharge++;
        // Every twelfth charge in verdant mode passes 4 to the owner's m_5634_, starts the verdant
        // pulse, and shows a type 1 ring lasting 18 at the lantern; the count then restarts at
        // zero.
        if (verdantCharge < 12) return;
        verdantCharge = 0;
        owner.m_5634_(4F);
        PrismaticLanternEvents.startVerdantPulse(owner);
        if (m_9236_() instanceof ServerLevel serverLevel) {
            spawnRing(
                    serverLevel,
                    1,
                    m_20182_().m_82520_(0D, 0.72D, 0D),
                    18
            );
            serverLevel.m_5594_(null, owner.m_20183_(),
                    SoundEvents.f_144243_, SoundSource.PLAYERS, 0.8F, 0.8F);
        }
    }

    private void flyTowards(Vec3 target, double speed) {
        Vec3 offset = target.m_82546_(m_20182_());
        // Too far behind: snap straight to the destination
        if (offset.m_82556_() > 144D) {
            m_6021_(target.f_82479_, target.f_82480_, target.f_82481_);
            m_20256_(Vec3.f_82478_);
            return;
        }

        // Within 0.05 blocks, velocity only decays by 0.78 each update so the lantern settles
        // rather than jittering.
        if (offset.m_82556_() < 0.0025D) {
            m_20256_(m_20184_().m_82490_(0.78D));
            return;
        }

        // Aim 12% of the way, capped at speed. At 5 blocks with speed 0.3 the step of 0.6 is cut
        // to 0.3, and from rest the new velocity is 0.72·0 + 0.28·0.3 = 0.084.
        Vec3 step = offset.m_82490_(0.12D);
        if (step.m_82556_() > speed * speed) {
            step = step.m_82541_().m_82490_(speed);
        }
        Vec3 velocity = m_20184_().m_82490_(0.72D).m_82549_(step.m_82490_(0.28D));
        m_20256_(velocity);
    }

    private void spawnRing(
            ServerLevel level,
            int type,
            Vec3 position,
            int duration
    ) {
        LanternRingEffectEntity ring = ModEntities.LANTERN_RING_EFFECT.get().m_20615_(level);
        // A null instance skips the visual silently.
        if (ring == null) return;
        ring.configure(type, duration);
        ring.m_146884_(position);
        level.m_7967_(ring);
    }

    public void recordClientTrailPoint(Vec3 point) {
        // Samples only on the client and at most once per f_19797_ value, so repeated calls in one
        // tick add a single point.
        if (!m_9236_().m_5776_()
                || lastClientTrailSampleTick == f_19797_) {
            return;
        }
        lastClientTrailSampleTick = f_19797_;
        Vec3 newest = clientTrailPositions.peekFirst();
        // A large jump (e.g. teleport) starts a fresh trail
        if (newest != null
                && newest.m_82557_(point) > 9.0D) {
            clientTrailPositions.clear();
        }
        clientTrailPositions.addFirst(point);
        while (clientTrailPositions.size() > TRAIL_POINT_COUNT) {
            clientTrailPositions.removeLast();
        }
    }

    public List<Vec3> getClientTrailPositions() {
        // Returns an unmodifiable snapshot, newest first, so callers cannot change the deque.
        return List.copyOf(clientTrailPositions);
    }

    public boolean hasWitchRing() {
        return f_19804_.m_135370_(WITCH_RING_ACTIVE);
    }

    public Vec3 getWitchRingPosition() {
        return new Vec3(
                f_19804_.m_135370_(WITCH_RING_X),
                f_19804_.m_135370_(WITCH_RING_Y),
                f_19804_.m_135370_(WITCH_RING_Z));
    }

    public int getWitchTargetId() {
        return f_19804_.m_135370_(WITCH_TARGET_ID);
    }

    private Vec3 getCombatPosition(
            Player owner,
            LivingEntity target,
            double radius,
            double height
    ) {
        // Off the server there is no minion list, so it falls back to the point straight above the
        // target.
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return target.m_20182_().m_82520_(0D, height, 0D);
        }
        List<SummonedPrismaticLanternEntity> lanterns = MinionHelper
                .getOwnedMinions(serverLevel, owner)
                .stream()
                .filter(SummonedPrismaticLanternEntity.class::isInstance)
                .map(SummonedPrismaticLanternEntity.class::cast)
                .toList();
        int count = Math.max(1, lanterns.size());
        // A lantern missing from the list gets index -1 from indexOf, which is clamped to slot 0.
        int index = Math.max(0, lanterns.indexOf(this));
        // Spread the owner's lanterns evenly around a rotating circle
        double angle = m_9236_().m_46467_() * 0.035D
                + Math.PI * 2D * index / count;
        return target.m_20182_().m_82520_(
                Math.cos(angle) * radius,
                height,
                Math.sin(angle) * radius);
    }

    public int getFlameMode() {
        return f_19804_.m_135370_(FLAME_MODE);
    }

    public void setFlameMode(int mode) {
        // Wraps out-of-range values, so -1 becomes WITCH_MODE and 5 becomes SOUL_MODE. Switching
        // also resets the cooldown to 10 and forgets all ember counts.
        f_19804_.m_135381_(FLAME_MODE, Math.floorMod(mode, MODE_COUNT));
        attackCooldown = 10;
        cinderEmbers.clear();
    }

    @Override
    public boolean summonity$usesCircleFormation() {
        return true;
    }

    @Override
    public void setOwner(Player owner) {
        // Only the UUID is kept; getOwner resolves the player from it.
        this.ownerUUID = owner.m_20148_();
    }

    @Override
    public UUID summonity$getOwnerId() {
        return ownerUUID;
    }

    @Override
    public void summonity$setBaseDamage(double damage) {
        // Negative damage is clamped to zero.
        baseDamage = Math.max(0D, damage);
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        // An invalid target is stored as null and also clears the current target.
        commandedTarget = summonity$isValidTarget(target) ? target : null;
        m_6710_(commandedTarget);
    }

    @Override
    public LivingEntity getCommandedTarget() {
        return commandedTarget;
    }

    @Override
    public void clearFocus() {
        commandedTarget = null;
        m_6710_(null);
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
    public boolean m_21532_() {
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The owner is written only once set, and the load method below leaves ownerUUID unchanged
        // when the key is absent.
        if (ownerUUID != null) {
            tag.m_128362_(OWNER_TAG, ownerUUID);
        }
        tag.m_128347_(DAMAGE_TAG, baseDamage);
        tag.m_128405_(MODE_TAG, getFlameMode());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_(OWNER_TAG)) {
            ownerUUID = tag.m_128342_(OWNER_TAG);
        }
        if (tag.m_128441_(DAMAGE_TAG)) {
            baseDamage = tag.m_128459_(DAMAGE_TAG);
        }
        // Goes through setFlameMode, so a saved value outside 0..3 is wrapped, and loading also
        // resets the cooldown and ember counts.
        setFlameMode(tag.m_128451_(MODE_TAG));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
