/*
 * Defines a flying summoned minion that ignores collisions, circles its owner and destroys
 * incoming projectiles before they reach the owner. When m_8119_ runs on a server level, the fly
 * removes itself if the owner is gone. Otherwise it scans a box around the owner for projectiles
 * heading into a guard zone, then steers toward either its orbit point or the spot of its last
 * block. A static Forge handler for ProjectileImpactEvent catches projectiles that actually hit
 * the owner and lets a nearby fly of that owner cancel the impact. The block allowance and
 * cooldown live in PsyFlyDefenseData, keyed by owner UUID, so all flies of one owner share them.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.player.PsyFlyDefenseData;

import java.util.ArrayDeque;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Registers the class with the Forge event bus so that the static onProjectileImpact method is
 * subscribed.
 */
@Mod.EventBusSubscriber(modid = "summonity")
public final class SummonedPsyFlyEntity extends PathfinderMob implements SummonedMinion, GeoEntity {
    /**
     * Maximum number of trail samples kept; older ones drop off the tail of clientTrailPositions.
     */
    private static final int TRAIL_POINT_COUNT = 18;
    private static final DustParticleOptions PURPLE_BLOCK_BURST = new DustParticleOptions(
            new Vector3f(0.65F, 0.30F, 0.95F), 0.80F);
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final String OWNER_TAG = "Owner";
    private static final String BLOCKED_TAG = "BlockedProjectiles";
    private static final String WINDOW_END_TAG = "BlockWindowEnd";
    private static final String COOLDOWN_END_TAG = "BlockCooldownEnd";

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Newest sample at the front; only recordClientTrailPoint adds to it.
     */
    private final ArrayDeque<Vec3> clientTrailPositions = new ArrayDeque<>();

    private UUID ownerUUID;
    /**
     * Where the last successful block happened; followOwner steers here while interceptTicks is
     * above zero, then resumes the orbit.
     */
    private Vec3 interceptPosition;
    private int interceptTicks;
    /**
     * Starts at Integer.MIN_VALUE so the first sample is never mistaken for a repeat within the
     * current tick count.
     */
    private int lastClientTrailSampleTick = Integer.MIN_VALUE;

    public SummonedPsyFlyEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Both flags are set again on every m_8119_ call, so they stay in force even if something
        // changes them between calls.
        this.m_20242_(true);
        this.f_19794_ = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.40D)
                .m_22268_(Attributes.f_22281_, 0.0D)
                .m_22268_(Attributes.f_22277_, 16.0D);
    }

    /**
     * Empty body, so nothing extra is installed here; all movement comes from followOwner.
     */
    protected void m_8099_() {
    }

    @Override
    public boolean summonity$usesFormation() {
        return false;
    }

    @Override
    public void setOwner(Player owner) {
        // Only the UUID is kept; m_8119_ looks the player up again through getOwner, and a missing
        // or dead owner makes the fly remove itself.
        this.ownerUUID = owner.m_20148_();
    }

    @Override
    public UUID summonity$getOwnerId() {
        return this.ownerUUID;
    }

    /**
     * The SummonedMinion hooks for damage, commanded targets and focus do nothing: this minion
     * never attacks, and getCommandedTarget always returns null.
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
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(true);
        this.f_19794_ = true;

        // Nothing below runs when m_5776_ is set; that is the side on which recordClientTrailPoint
        // collects samples instead.
        if (this.m_9236_().m_5776_()) {
            return;
        }

        Player owner = this.getOwner();
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        // Clearing the pending intercept first means a fly whose owner entered cooldown on an
        // earlier call goes straight back to orbiting.
        if (this.isCoolingDown()) {
            this.interceptPosition = null;
            this.interceptTicks = 0;
        }

        // Scanning comes before followOwner, so a block made in this call already pulls movement
        // toward the intercept point in the same call.
        if (this.canBlock()) {
            this.interceptIncomingProjectiles(owner);
        }
        this.followOwner(owner);
    }

    public void recordClientTrailPoint(Vec3 position) {
        // At most one sample is taken per value of f_19797_, so repeated calls within one tick do
        // not crowd out older points.
        if (!this.m_9236_().m_5776_() || this.lastClientTrailSampleTick == this.f_19797_) {
            return;
        }

        this.lastClientTrailSampleTick = this.f_19797_;
        Vec3 newest = this.clientTrailPositions.peekFirst();
        // A large jump (e.g. a teleport) starts a fresh trail
        if (newest != null && newest.m_82557_(position) > 4.0D) {
            this.clientTrailPositions.clear();
        }
        this.clientTrailPositions.addFirst(position);
        // Trims the oldest entries; with a cap of 18, the 19th add drops one sample from the tail.
        while (this.clientTrailPositions.size() > TRAIL_POINT_COUNT) {
            this.clientTrailPositions.removeLast();
        }
    }

    public List<Vec3> getClientTrailPositions() {
        // Immutable snapshot ordered newest first, so callers cannot alter the deque.
        return List.copyOf(this.clientTrailPositions);
    }

    private boolean canBlock() {
        // Reads the shared per-owner record at the level's current time; outside a ServerLevel or
        // with no owner set, both checks return false.
        return this.m_9236_() instanceof ServerLevel serverLevel
                && this.ownerUUID != null
                && PsyFlyDefenseData.get(serverLevel)
                .canBlock(this.ownerUUID, PsyFlyDefenseData.currentTime(serverLevel));
    }

    private boolean isCoolingDown() {
        return this.m_9236_() instanceof ServerLevel serverLevel
                && this.ownerUUID != null
                && PsyFlyDefenseData.get(serverLevel)
                .isCoolingDown(this.ownerUUID, PsyFlyDefenseData.currentTime(serverLevel));
    }

    private void interceptIncomingProjectiles(Player owner) {
        // The search box extends 2.0 beyond the guard box, so projectiles are found while they are
        // still outside the zone they must not enter.
        AABB guardBox = owner.m_20191_().m_82400_(0.65D);
        AABB searchBox = guardBox.m_82400_(2.0D);
        List<Projectile> projectiles = this.m_9236_().m_6443_(
                Projectile.class,
                searchBox,
                projectile -> this.isBlockable(projectile, owner)
        );

        for (Projectile projectile : projectiles) {
            Vec3 velocity = projectile.m_20184_();
            // Below the 0.01 threshold a projectile counts as not moving and is ignored.
            if (velocity.m_82556_() < 0.01D) {
                continue;
            }

            // Skip projectiles that have stopped moving since the previous tick
            Vec3 previousPosition = new Vec3(
                    projectile.f_19854_,
                    projectile.f_19855_,
                    projectile.f_19856_
            );
            // The age check skips this test for brand-new projectiles, whose previous position
            // cannot yet show movement.
            if (projectile.f_19797_ > 1
                    && projectile.m_20182_().m_82557_(previousPosition) <= 1.0E-6D) {
                continue;
            }

            // Look two ticks ahead along the projectile's path
            Vec3 start = projectile.m_20182_();
            // Example: a velocity of (0, 0, 1.5) gives a segment 3 long, so a projectile still 3
            // short of the guard box is caught a tick early.
            Vec3 end = start.m_82549_(velocity.m_82490_(2.0D));
            if ((guardBox.m_82390_(start) || guardBox.m_82371_(start, end).isPresent())
                    && this.blockProjectile(projectile)) {
                // The projectile is removed only after recordBlock accepted the block; if that
                // used up the owner's allowance, the rest of the list is left alone.
                projectile.m_146870_();
                if (!this.canBlock()) {
                    return;
                }
            }
        }
    }

    private boolean isBlockable(Projectile projectile, Player owner) {
        Entity shooter = projectile.m_19749_();
        // Rejects projectiles failing m_6084_, shots from the owner and shots from any
        // SummonedMinion, so friendly fire is never blocked.
        if (!projectile.m_6084_() || shooter == owner || shooter instanceof SummonedMinion) {
            return false;
        }

        // Each arrow is saved into a fresh tag to read its inGround flag; arrows with that flag
        // set are not blocked.
        return !(projectile instanceof AbstractArrow arrow
                && arrow.m_20240_(new CompoundTag()).m_128471_("inGround"));
    }

    private boolean blockProjectile(Projectile projectile) {
        // recordBlock is the gate: when it refuses, or there is no ServerLevel or owner, nothing
        // visible happens and the caller keeps the projectile.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)
                || this.ownerUUID == null
                || !PsyFlyDefenseData.get(serverLevel)
                .recordBlock(this.ownerUUID, PsyFlyDefenseData.currentTime(serverLevel))) {
            return false;
        }

        this.interceptPosition = projectile.m_20182_();
        // Six calls of followOwner steer the fly toward the block point before it returns to its
        // orbit.
        this.interceptTicks = 6;
        // Twelve purple dust particles, spread 0.20 on each axis, mark where the projectile was
        // stopped.
        serverLevel.m_8767_(
                PURPLE_BLOCK_BURST,
                this.interceptPosition.f_82479_,
                this.interceptPosition.f_82480_,
                this.interceptPosition.f_82481_,
                12,
                0.20D,
                0.20D,
                0.20D,
                0.02D
        );
        this.m_5496_(SoundEvents.f_144242_, 0.65F, 1.40F);
        // If this block pushed the owner into cooldown, the dash toward the intercept point is
        // cancelled at once, matching the reset in m_8119_.
        if (PsyFlyDefenseData.get(serverLevel).isCoolingDown(
                this.ownerUUID,
                PsyFlyDefenseData.currentTime(serverLevel))) {
            this.interceptPosition = null;
            this.interceptTicks = 0;
        }
        return true;
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Only direct entity hits on a Player in a ServerLevel are handled; block hits and hits on
        // other entities fall through.
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit)
                || !(hit.m_82443_() instanceof Player owner)
                || !(owner.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        Projectile projectile = event.getProjectile();
        // Candidates are flies within 8 of the owner whose stored ownerUUID matches; the first
        // that accepts and records the block ends the loop, so one hit costs at most one block.
        for (SummonedPsyFlyEntity entity : serverLevel.m_6443_(
                SummonedPsyFlyEntity.class,
                owner.m_20191_().m_82400_(8.0D),
                candidate -> owner.m_20148_().equals(candidate.ownerUUID))) {
            if (entity.isBlockable(projectile, owner) && entity.blockProjectile(projectile)) {
                event.setImpactResult(ProjectileImpactEvent.ImpactResult.STOP_AT_CURRENT_NO_DAMAGE);
                projectile.m_146870_();
                return;
            }
        }
    }

    private void followOwner(Player owner) {
        // Each fly gets its own orbit phase derived from its UUID
        double orbitAngle = this.m_9236_().m_46467_() * 0.045D
                + (Math.floorMod(this.m_20148_().getLeastSignificantBits(), 6283L) / 1000.0D);
        // Vertical bob of ±0.20 with a period of about 57 units of m_46467_ (2π / 0.11).
        double bobbing = Math.sin(this.m_9236_().m_46467_() * 0.11D) * 0.20D;
        Vec3 target = new Vec3(
                owner.m_20185_() + Math.cos(orbitAngle) * 1.10D,
                owner.m_20188_() + 0.65D + bobbing,
                owner.m_20189_() + Math.sin(orbitAngle) * 1.10D
        );

        // The intercept point replaces the orbit point only outside cooldown, and each use spends
        // one of the interceptTicks.
        if (!this.isCoolingDown() && this.interceptTicks > 0 && this.interceptPosition != null) {
            target = this.interceptPosition;
            this.interceptTicks--;
        }

        Vec3 toTarget = target.m_82546_(this.m_20182_());
        // Past the 100.0 threshold the fly is placed at the target with zero motion instead of
        // flying there.
        if (toTarget.m_82556_() > 100.0D) {
            this.m_6021_(target.f_82479_, target.f_82480_, target.f_82481_);
            this.m_20256_(Vec3.f_82478_);
        } else {
            // Blends 35% of the current motion with 30% of the offset to the target; from rest 2
            // away the step is 0.6, before the cap from MinionHelper.adjustMovementSpeed.
            Vec3 motion = this.m_20184_().m_82490_(0.35D).m_82549_(toTarget.m_82490_(0.30D));
            double speed = MinionHelper.adjustMovementSpeed(owner, 0.80D);
            if (motion.m_82556_() > speed * speed) {
                motion = motion.m_82541_().m_82490_(speed);
            }
            this.m_20256_(motion);
            this.m_6478_(MoverType.SELF, motion);
        }
        this.summonity$faceMovement();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_7337_(Entity entity) {
        return false;
    }

    protected void m_7324_(Entity entity) {
    }

    public void m_7334_(Entity entity) {
    }

    public boolean m_6785_(double distanceSqr) {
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
        // Only the owner UUID is written; block counts and cooldowns are kept in
        // PsyFlyDefenseData.
        if (this.ownerUUID != null) {
            tag.m_128362_(OWNER_TAG, this.ownerUUID);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_(OWNER_TAG)) {
            this.ownerUUID = tag.m_128342_(OWNER_TAG);
        }
        // Tags carrying BlockedProjectiles are moved into the shared per-owner data; m_7380_ never
        // writes these keys, so they only appear in tags this class did not save.
        if (this.m_9236_() instanceof ServerLevel serverLevel && tag.m_128441_(BLOCKED_TAG)) {
            PsyFlyDefenseData.get(serverLevel).restoreLegacy(
                    this.ownerUUID,
                    tag.m_128451_(BLOCKED_TAG),
                    tag.m_128454_(WINDOW_END_TAG),
                    tag.m_128454_(COOLDOWN_END_TAG)
            );
        }
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller named main, with zero transition ticks, loops the idle animation in
        // every state.
        controllers.add(new AnimationController<>(
                this,
                "main",
                0,
                state -> state.setAndContinue(IDLE)
        ));
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
