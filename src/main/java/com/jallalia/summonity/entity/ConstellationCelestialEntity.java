/*
 * An entity that waits out a fuse and then deals area damage on behalf of a player. The owner
 * constructor puts the owner's id, damage and fuse length into synced data and keeps the owner
 * UUID in a plain field. Each tick sets motion to Vec3.f_82478_. On the server, once f_19797_
 * reaches the fuse, burst damages nearby mobs that are not SummonedMinion instances and plays
 * particles and a sound, and then m_146870_ is called. Owner, damage and fuse are written to NBT
 * and read back, so a pending burst keeps its settings across a save.
 */
package com.jallalia.summonity.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import java.util.UUID;

public final class ConstellationCelestialEntity extends Entity {
    public static final int LIFETIME_TICKS = 20;

    /**
     * Passed to m_82400_ on the entity's bounding box to form the area that burst searches.
     */
    private static final double BURST_RADIUS = 1.35D;
    /**
     * Holds owner.m_19879_(); burst uses it only when ownerUuid is null.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID = SynchedEntityData.m_135353_(
            ConstellationCelestialEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(
            ConstellationCelestialEntity.class,
            EntityDataSerializers.f_135029_);
    /**
     * Compared with f_19797_ each tick. It defaults to LIFETIME_TICKS until the owner constructor
     * or loaded data sets it.
     */
    private static final EntityDataAccessor<Integer> FUSE_TICKS = SynchedEntityData.m_135353_(
            ConstellationCelestialEntity.class,
            EntityDataSerializers.f_135028_);

    /**
     * Not synced; it is set by the owner constructor or by a saved OwnerUUID tag. If neither sets
     * it, it stays null and burst falls back to OWNER_ID.
     */
    private UUID ownerUuid;

    public ConstellationCelestialEntity(EntityType<? extends ConstellationCelestialEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        m_20242_(true);
    }

    public ConstellationCelestialEntity(EntityType<? extends ConstellationCelestialEntity> type, Level level,
                                        Player owner, Vec3 position, float damage, int fuseTicks) {
        // Chaining to the level constructor first lets m_8097_ define the defaults before the
        // m_135381_ calls below overwrite them.
        this(type, level);
        this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());
        this.ownerUuid = owner.m_20148_();
        this.f_19804_.m_135381_(DAMAGE, damage);
        this.f_19804_.m_135381_(FUSE_TICKS, fuseTicks);
        m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(OWNER_ID, 0);
        this.f_19804_.m_135372_(DAMAGE, 0.0F);
        this.f_19804_.m_135372_(FUSE_TICKS, LIFETIME_TICKS);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20256_(Vec3.f_82478_);
        // The client side never calls burst or m_146870_ here. Because the check is >=, a fuse at
        // or below the current f_19797_ fires on the first server tick that sees it.
        if (!m_9236_().m_5776_() && this.f_19797_ >= getFuseTicks()) {
            burst();
            m_146870_();
        }
    }

    public int getFuseTicks() {
        return this.f_19804_.m_135370_(FUSE_TICKS);
    }

    private void burst() {
        // The pattern binds serverLevel, which the UUID lookup, the particles and the sound all
        // need.
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // The owner is looked up by UUID (or by id when no UUID is known) at burst time. If it
        // isn't found, isn't a Player, or fails m_6084_, no damage is dealt, but particles and
        // sound still play.
        Entity ownerEntity = this.ownerUuid != null
                ? serverLevel.m_8791_(this.ownerUuid)
                : m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER_ID));
        if (ownerEntity instanceof Player owner && owner.m_6084_()) {
            float damage = this.f_19804_.m_135370_(DAMAGE);
            // Only Mob instances that pass m_6084_ and are not SummonedMinion are hit. Players,
            // including the owner, are never Mob instances, so they are excluded.
            for (LivingEntity target : m_9236_().m_6443_(
                    LivingEntity.class,
                    m_20191_().m_82400_(BURST_RADIUS),
                    candidate -> candidate instanceof Mob && candidate.m_6084_() && !(candidate instanceof SummonedMinion))) {
                // Every target in the box takes the same synced DAMAGE value, with no falloff by
                // distance. The source is built from owner.m_269291_() with the owner passed in.
                target.m_6469_(owner.m_269291_().m_269075_(owner), damage);
            }
        }

        serverLevel.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_(), m_20189_(),
                18, 0.38D, 0.38D, 0.38D, 0.035D);
        serverLevel.m_8767_(ParticleTypes.f_123815_, m_20185_(), m_20186_(), m_20189_(),
                10, 0.28D, 0.28D, 0.28D, 0.055D);
        serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11928_, SoundSource.PLAYERS, 0.65F, 1.35F);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Missing int and float keys read as 0, so a tag without OwnerId or Damage gives owner id
        // 0 and zero damage. FuseTicks is applied only when present; otherwise the LIFETIME_TICKS
        // default stays.
        this.f_19804_.m_135381_(OWNER_ID, tag.m_128451_("OwnerId"));
        if (tag.m_128403_("OwnerUUID")) {
            this.ownerUuid = tag.m_128342_("OwnerUUID");
        }
        this.f_19804_.m_135381_(DAMAGE, tag.m_128457_("Damage"));
        if (tag.m_128441_("FuseTicks")) {
            this.f_19804_.m_135381_(FUSE_TICKS, tag.m_128451_("FuseTicks"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("OwnerId", this.f_19804_.m_135370_(OWNER_ID));
        if (this.ownerUuid != null) {
            tag.m_128362_("OwnerUUID", this.ownerUuid);
        }
        tag.m_128350_("Damage", this.f_19804_.m_135370_(DAMAGE));
        tag.m_128405_("FuseTicks", getFuseTicks());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet is used so the client can create this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
