/*
 * Short-lived homing projectile that scatters from its spawn point, then locks onto a target and
 * flies at it on the server, dealing its stored damage on contact. For the first 8 ticks it coasts
 * on a random outward and upward launch. At tick 8 chooseTarget prefers the nearest other valid
 * living entity within 8 blocks over the original target. Losing the target, finding none or
 * reaching 60 ticks starts a 10-tick fade, mirrored to clients through FADE_PROGRESS for
 * getVisualAlpha, after which the entity is removed. Clients only move it and record trail points.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.registry.ModDamageTypes;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class RestlessSpiritEntity extends Projectile {
    /**
     * Synced copy of fadeTicks; -1 means not fading, which getVisualAlpha reads as full opacity on
     * the client.
     */
    private static final EntityDataAccessor<Integer> FADE_PROGRESS = SynchedEntityData.m_135353_(
            RestlessSpiritEntity.class,
            EntityDataSerializers.f_135028_);

    private static final int SCATTER_TICKS = 8;
    private static final int FADE_TICKS = 10;
    private static final int MAX_LIFETIME = 60;
    private static final double SEARCH_RADIUS = 8.0D;
    private static final double SPEED = 0.55D;
    private static final int TRAIL_POINTS = 10;

    private final Deque<Vec3> clientTrail = new ArrayDeque<>();
    private UUID playerUUID;
    private UUID minionUUID;
    private UUID originalTargetUUID;
    private UUID targetUUID;
    private float damage;
    /**
     * Stays -1 until beginFade sets it to 0; it then counts up once per server tick.
     */
    private int fadeTicks = -1;
    /**
     * Stops recordClientTrailPoint from adding more than one point per tick.
     */
    private int lastTrailTick = -1;

    public RestlessSpiritEntity(final EntityType<? extends Projectile> type, final Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public RestlessSpiritEntity(final EntityType<? extends Projectile> type,
                                final ServerLevel level,
                                final ServerPlayer player,
                                final SummonedMinion minion,
                                final LivingEntity originalTarget,
                                final float damage) {
        this(type, level);
        this.playerUUID = player.m_20148_();
        this.minionUUID = minion instanceof final Entity entity ? entity.m_20148_() : null;
        this.originalTargetUUID = originalTarget.m_20148_();
        this.damage = damage;
        // The launch velocity points in a random horizontal direction at speed 0.30, with an
        // upward lift between 0.16 and 0.36.
        final double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
        final double lift = 0.16D + this.f_19796_.m_188500_() * 0.20D;
        this.m_20334_(Math.cos(angle) * 0.30D, lift, Math.sin(angle) * 0.30D);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(FADE_PROGRESS, -1);
    }

    @Override
    public void m_8119_() {
        this.m_6075_();
        // Clients only apply motion; targeting, fading and damage run on the server.
        if (this.m_9236_().m_5776_()) {
            this.m_6478_(MoverType.SELF, this.m_20184_());
            return;
        }

        // Target selection happens once, at the end of the scatter phase; later ticks only
        // re-check that the chosen target is still valid.
        if (this.f_19797_ == SCATTER_TICKS) {
            this.chooseTarget();
        }

        // While fading, velocity shrinks to 82% each tick with a small upward push, and the entity
        // is removed once fadeTicks reaches FADE_TICKS.
        if (this.fadeTicks >= 0) {
            this.fadeTicks++;
            this.f_19804_.m_135381_(FADE_PROGRESS, this.fadeTicks);
            this.m_20256_(this.m_20184_().m_82490_(0.82D).m_82520_(0.0D, 0.015D, 0.0D));
            if (this.fadeTicks >= FADE_TICKS) {
                this.m_146870_();
                return;
            }
        } else if (this.f_19797_ >= SCATTER_TICKS) {
            final LivingEntity target = this.getLiving(this.targetUUID);
            if (target != null && this.isValidTarget(target)) {
                final Vec3 destination = target.m_146892_().m_82546_(this.m_20182_());
                // A squared distance of 0.30 means contact within about 0.55 blocks of the
                // target's eye.
                if (destination.m_82556_() <= 0.30D) {
                    this.hitTarget(target);
                    return;
                }

                final Vec3 desired = destination.m_82541_().m_82490_(SPEED);
                // Blends 68% of the old velocity with 32% of a 0.55-speed pull toward the target,
                // which gives curved homing instead of instant turns.
                this.m_20256_(this.m_20184_().m_82490_(0.68D).m_82549_(desired.m_82490_(0.32D)));
            } else {
                this.beginFade();
            }
        }

        this.m_6478_(MoverType.SELF, this.m_20184_());
        // The lifetime check runs after moving, and beginFade ignores repeat calls, so an already
        // fading spirit keeps its count.
        if (this.f_19797_ >= MAX_LIFETIME) {
            this.beginFade();
        }
    }

    /**
     * Other valid entities, ordered by m_20280_, win over the original target, so the spirit jumps
     * to a new victim when one is near. The original is only the fallback, and with neither the
     * spirit fades.
     */
    private void chooseTarget() {
        final LivingEntity original = this.getLiving(this.originalTargetUUID);
        final LivingEntity nearby = this.m_9236_().m_6443_(LivingEntity.class,
                        this.m_20191_().m_82400_(SEARCH_RADIUS),
                        candidate -> candidate != original && this.isValidTarget(candidate))
            .stream()
            .min(Comparator.comparingDouble(this::m_20280_))
            .orElse(null);

        if (nearby != null) {
            this.targetUUID = nearby.m_20148_();
        } else if (original != null && this.isValidTarget(original)) {
            this.targetUUID = original.m_20148_();
        } else {
            this.beginFade();
        }
    }

    /**
     * Rejects targets that fail m_6084_ or pass m_5833_. While the minion still resolves, its own
     * rule decides; otherwise any non-ServerPlayer is accepted, so an orphaned spirit never
     * strikes players.
     */
    private boolean isValidTarget(final LivingEntity target) {
        if (!target.m_6084_() || target.m_5833_()) {
            return false;
        }

        final Entity minionEntity = this.getEntity(this.minionUUID);
        return minionEntity instanceof final SummonedMinion minion
                ? minion.summonity$isValidTarget(target)
                : !(target instanceof ServerPlayer);
    }

    /**
     * Damage needs the owner to resolve to a ServerPlayer and a positive damage value; the spirit
     * is removed on contact either way. The source uses the MINION_ATTACK damage type, with the
     * spirit as the direct entity and the player as the owner.
     */
    private void hitTarget(final LivingEntity target) {
        final Entity player = this.getEntity(this.playerUUID);
        if (player instanceof final ServerPlayer owner && this.damage > 0.0F) {
            final Holder.Reference<DamageType> type = this.m_9236_().m_9598_()
                    .m_175515_(Registries.f_268580_)
                    .m_246971_(ModDamageTypes.MINION_ATTACK);
            target.m_6469_(new DamageSource(type, this, owner), this.damage);
        }
        this.m_146870_();
    }

    private LivingEntity getLiving(final UUID uuid) {
        final Entity entity = this.getEntity(uuid);
        return entity instanceof final LivingEntity living ? living : null;
    }

    /**
     * Lookups only run on a ServerLevel; on clients or with a null id they return null, which
     * callers treat as a missing target.
     */
    private Entity getEntity(final UUID uuid) {
        return uuid != null && this.m_9236_() instanceof final ServerLevel serverLevel
                ? serverLevel.m_8791_(uuid)
                : null;
    }

    /**
     * Repeat calls are ignored so the fade countdown never restarts.
     */
    private void beginFade() {
        if (this.fadeTicks < 0) {
            this.fadeTicks = 0;
            this.f_19804_.m_135381_(FADE_PROGRESS, 0);
        }
    }

    /**
     * Clients read the synced value and the server reads its own field. Alpha falls linearly:
     * progress 4 with partialTick 0.5 gives 1 - 4.5/10 = 0.55, and it is clamped at 0.
     */
    public float getVisualAlpha(final float partialTick) {
        final int progress = this.m_9236_().m_5776_()
                ? this.f_19804_.m_135370_(FADE_PROGRESS)
                : this.fadeTicks;
        if (progress < 0) {
            return 1.0F;
        }

        return Math.max(0.0F, 1.0F - (progress + partialTick) / FADE_TICKS);
    }

    public void recordClientTrailPoint(final Vec3 point) {
        // Runs only on clients and at most once per tick; the newest point goes first, and the
        // oldest are dropped beyond TRAIL_POINTS.
        if (!this.m_9236_().m_5776_() || this.lastTrailTick == this.f_19797_) {
            return;
        }

        this.lastTrailTick = this.f_19797_;
        this.clientTrail.addFirst(point);
        while (this.clientTrail.size() > TRAIL_POINTS) {
            this.clientTrail.removeLast();
        }
    }

    public List<Vec3> getClientTrailPositions() {
        // Returns an immutable snapshot, newest point first, so callers can't change the deque.
        return List.copyOf(this.clientTrail);
    }

    @Override
    protected void m_7380_(final CompoundTag tag) {
        // Absent UUIDs are left out of the tag; the read side checks each key before loading it.
        if (this.playerUUID != null) {
            tag.m_128362_("Player", this.playerUUID);
        }
        if (this.minionUUID != null) {
            tag.m_128362_("Minion", this.minionUUID);
        }
        if (this.originalTargetUUID != null) {
            tag.m_128362_("OriginalTarget", this.originalTargetUUID);
        }
        if (this.targetUUID != null) {
            tag.m_128362_("Target", this.targetUUID);
        }
        tag.m_128350_("Damage", this.damage);
        tag.m_128405_("FadeTicks", this.fadeTicks);
    }

    @Override
    protected void m_7378_(final CompoundTag tag) {
        if (tag.m_128403_("Player")) {
            this.playerUUID = tag.m_128342_("Player");
        }
        if (tag.m_128403_("Minion")) {
            this.minionUUID = tag.m_128342_("Minion");
        }
        if (tag.m_128403_("OriginalTarget")) {
            this.originalTargetUUID = tag.m_128342_("OriginalTarget");
        }
        if (tag.m_128403_("Target")) {
            this.targetUUID = tag.m_128342_("Target");
        }
        // The loaded fadeTicks is also pushed to FADE_PROGRESS so clients see the right alpha for
        // a spirit saved mid-fade.
        this.damage = tag.m_128457_("Damage");
        this.fadeTicks = tag.m_128451_("FadeTicks");
        this.f_19804_.m_135381_(FADE_PROGRESS, this.fadeTicks);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawning packet so clients can create this entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
