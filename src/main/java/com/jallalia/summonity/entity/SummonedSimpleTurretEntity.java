/*
 * Turns an existing turret into an owner-bound, immobile summon that deals damage directly, with
 * no projectile. On the server each update removes it if the owner is gone and copies damage and
 * range from the owner. It then picks a target through getActiveTarget, snaps its facing to that
 * target and fires through shoot once the cooldown reaches zero and m_142582_ holds. On the
 * client, rotation arriving through m_6453_ is stored rather than applied, and the tick eases the
 * visible rotation toward it. Only the owner UUID and base damage are saved.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.Comparator;
import java.util.UUID;

import net.mcreator.terramity.entity.SimpleTurretEntity;
import net.mcreator.terramity.init.TerramityModSounds;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

// Stationary owner-bound turret summon.
public class SummonedSimpleTurretEntity extends SimpleTurretEntity implements SummonedMinion {
    private static final String OWNER_UUID_TAG = "Owner";
    private static final String BASE_DAMAGE_TAG = "BaseDamage";
    /**
     * Used only as the initial value of the f_22277_ attribute, which every server update
     * overwrites with the owner's minion range.
     */
    private static final double DEFAULT_ATTACK_RANGE = 20D;

    private UUID ownerUUID;
    private LivingEntity commandedTarget;
    private double baseDamage = 3D;
    /**
     * Starts at 10 and is not saved; since it is lowered before the check, the first shot after
     * spawning or loading comes on the 10th update at the earliest.
     */
    private int attackCooldown = 10;
    // Rotation received from the server, eased toward on the client.
    private float syncedYaw;
    private float syncedPitch;
    /**
     * False until the first rotation update arrives; until then the client keeps the rotation it
     * had before super's tick.
     */
    private boolean hasSyncedRotation;

    public SummonedSimpleTurretEntity(EntityType<? extends SimpleTurretEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Movement is 0 so the turret cannot walk; f_22281_ starts at 3 to match baseDamage.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22282_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22277_, DEFAULT_ATTACK_RANGE);
    }

    @Override protected void m_8099_() {
        // Stationary: no goals.
    }

    @Override
    public void m_8119_() {
        // The rotation is captured before super runs, so anything super changes on the client is
        // discarded and replaced below.
        boolean isClientSide = this.m_9236_().m_5776_();
        float clientYaw = this.m_146908_();
        float clientPitch = this.m_146909_();
        float clientBodyYaw = this.f_20883_;
        float clientHeadYaw = this.f_20885_;

        // Keep the turret in place: cancel horizontal motion and any pathing.
        super.m_8119_();
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        this.m_21573_().m_26573_();

        if (isClientSide) {
            if (this.hasSyncedRotation) {
                // Each update turns by at most 22.5 degrees toward the synced rotation, so a
                // 90-degree change takes 4 updates; body and head follow the eased yaw.
                clientYaw = Mth.m_14148_(clientYaw, this.syncedYaw, 22.5F);
                clientPitch = Mth.m_14148_(clientPitch, this.syncedPitch, 22.5F);
                clientBodyYaw = clientYaw;
                clientHeadYaw = clientYaw;
            }
            this.m_146922_(clientYaw);
            this.m_146926_(clientPitch);
            this.m_5618_(clientBodyYaw);
            this.m_5616_(clientHeadYaw);
            // Setting these to the same values keeps each pair equal, as faceTargetImmediately
            // does on the server.
            this.f_19859_ = clientYaw;
            this.f_19860_ = clientPitch;
            this.f_20884_ = clientBodyYaw;
            this.f_20886_ = clientHeadYaw;
            return;
        }

        Player owner = this.getOwner();
        if (owner == null || !owner.m_6084_()) { this.m_146870_(); return; }

        // Both attributes are refreshed from the owner every update, so the range of 20 from
        // createAttributes lasts only until the first server update.
        this.m_21051_(Attributes.f_22281_).m_22100_(
                SummonityPlayerData.getEffectiveMinionDamage(owner, this.baseDamage));
        this.m_21051_(Attributes.f_22277_).m_22100_(SummonityPlayerData.getMinionRange(owner));
        this.attackCooldown = Math.max(0, this.attackCooldown - 1);
        LivingEntity target = this.getActiveTarget(owner);
        this.m_6710_(target);
        // With no target, the turret turns toward its owner.
        if (target == null) { this.summonity$updateFacing(owner); return; }

        this.faceTargetImmediately(target);
        // There is no range check here: automatic targets are already in range, but a commanded
        // target is shot at any distance while it stays valid.
        if (this.attackCooldown == 0 && this.m_142582_(target)) {
            this.shoot(target);
            this.attackCooldown = MinionHelper.adjustAttackCooldown(owner,
                    SummonityConfig.SERVER.turretAttackCooldown.get());
        }
    }

    /**
     * summonity$hurtTarget applies the damage at once; the particles and sound add no further
     * effect.
     */
    private void shoot(LivingEntity target) {
        this.summonity$hurtTarget(target);
        this.spawnMuzzleParticles();
        this.m_9236_().m_5594_(null, this.m_20183_(), TerramityModSounds.SUPPRESSED_PISTOL_FIRE.get(),
                SoundSource.NEUTRAL, 0.8F, 1F);
    }

    private void spawnMuzzleParticles() {
        // Particles are sent only through the server level, which forwards them to clients.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        Vec3 direction = this.m_20154_().m_82541_();
        // The muzzle is 1 block above the position and 0.7 blocks along the look vector; for
        // example, facing +X gives an offset of (0.7, 1.0, 0).
        Vec3 muzzle = this.m_20182_().m_82520_(0D, 1.0D, 0D).m_82549_(direction.m_82490_(0.7D));
        serverLevel.m_8767_(ParticleTypes.f_123762_, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_,
                3, 0.06D, 0.06D, 0.06D, 0.025D);
        serverLevel.m_8767_(ParticleTypes.f_123797_, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_,
                3, direction.f_82479_ * 0.12D, direction.f_82480_ * 0.12D, direction.f_82481_ * 0.12D, 0.15D);
    }

    /**
     * Unlike the shulkling, the current target is kept only within range of the turret itself; for
     * range 20 the squared limit is 400.
     */
    private LivingEntity getActiveTarget(Player owner) {
        double attackRange = SummonityPlayerData.getMinionRange(owner);
        double rangeSquared = attackRange * attackRange;
        // A commanded target wins while valid; otherwise drop it and fall back to automatic acquisition.
        if (summonity$isValidTarget(this.commandedTarget)) return this.commandedTarget;
        if (this.commandedTarget != null) this.commandedTarget = null;

        LivingEntity current = this.m_5448_();
        if (summonity$isValidTarget(current) && this.m_20280_(current) <= rangeSquared) return current;

        // Nearest valid hostile within the attack range around the turret.
        AABB aabb = this.m_20191_().m_82400_(attackRange);
        // The box is a cube, so the squared-distance filter trims it to a sphere: a mob near a
        // corner of a 20-block box, about 34.6 blocks away, is rejected.
        return this.m_9236_().m_6443_(Mob.class, aabb,
                        target -> summonity$isValidAutoTarget(target)
                                && this.m_20280_(target) <= rangeSquared)
                .stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
    }

    @Override public boolean summonity$usesFormation() { return false; }
    @Override public void setOwner(Player owner) { this.ownerUUID = owner.m_20148_(); }
    @Override public UUID summonity$getOwnerId() { return this.ownerUUID; }
    @Override public void summonity$setBaseDamage(double baseDamage) {
        this.baseDamage = Math.max(0D, baseDamage);
    }
    /**
     * An invalid target clears the command but, unlike clearFocus, leaves the current target as it
     * was.
     */
    @Override public void setCommandedTarget(LivingEntity target) {
        this.commandedTarget = summonity$isValidTarget(target) ? target : null;
        if (this.commandedTarget != null) {
            this.m_6710_(this.commandedTarget);
            // Face the commanded target right away instead of waiting for the next shot.
            this.faceTargetImmediately(this.commandedTarget);
        }
    }
    @Override public LivingEntity getCommandedTarget() { return this.commandedTarget; }
    @Override public void clearFocus() { this.commandedTarget = null; this.m_6710_(null); }

    /**
     * Damage is refused for every source and amount, and the other overrides return fixed values.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) { return false; }
    @Override public boolean m_6785_(double distanceToClosestPlayer) { return false; }
    @Override public boolean m_8028_() { return false; }
    @Override public boolean m_21532_() { return true; }

    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int lerpSteps, boolean teleport) {
        // Keep the current rotation; the client eases toward the synced one in the tick.
        super.m_6453_(x, y, z, this.m_146908_(), this.m_146909_(), lerpSteps, teleport);
        this.syncedYaw = yRot;
        this.syncedPitch = xRot;
        this.hasSyncedRotation = true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Cooldown and synced rotation are not written, so they start fresh after loading.
        if (this.ownerUUID != null) tag.m_128362_(OWNER_UUID_TAG, this.ownerUUID);
        tag.m_128347_(BASE_DAMAGE_TAG, this.baseDamage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_(OWNER_UUID_TAG)) this.ownerUUID = tag.m_128342_(OWNER_UUID_TAG);
        if (tag.m_128441_(BASE_DAMAGE_TAG)) this.baseDamage = tag.m_128459_(BASE_DAMAGE_TAG);
    }

    /**
     * After turning, the current rotations are copied into f_19859_, f_20884_, f_20886_ and
     * f_19860_, so the previous and current values match.
     */
    private void faceTargetImmediately(LivingEntity target) {
        this.summonity$faceTowards(target);
        this.f_19859_ = this.m_146908_();
        this.f_20884_ = this.f_20883_;
        this.f_20886_ = this.f_20885_;
        this.f_19860_ = this.m_146909_();
    }

}
