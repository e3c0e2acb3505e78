/*
 * Keeps a ring effect's kind and duration in two synced integer values registered against this
 * class, starting as CINDER and 12 in m_8097_. configure overwrites them and the getters read them
 * back. Where m_5776_() is false, m_8119_ calls m_146870_ once f_19797_ reaches the duration.
 * m_7380_ writes both values under "RingType" and "Duration", and m_7378_ restores them through
 * configure, so loaded data passes the same clamp.
 */
package com.jallalia.summonity.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class LanternRingEffectEntity extends Entity {
  public static final int CINDER = 0;
  public static final int VERDANT = 1;
  private static final EntityDataAccessor<Integer> RING_TYPE =
      SynchedEntityData.m_135353_(LanternRingEffectEntity.class, EntityDataSerializers.f_135028_);
  private static final EntityDataAccessor<Integer> DURATION =
      SynchedEntityData.m_135353_(LanternRingEffectEntity.class, EntityDataSerializers.f_135028_);

  public LanternRingEffectEntity(EntityType<?> type, Level level) {
    super((EntityType<? extends Entity>) type, level);
    this.f_19794_ = true;
  }

  @Override
  protected void m_8097_() {
    this.f_19804_.m_135372_(RING_TYPE, CINDER);
    this.f_19804_.m_135372_(DURATION, 12);
  }

  public void configure(int ringType, int duration) {
    this.f_19804_.m_135381_(RING_TYPE, ringType);
    // Clamps the duration to at least 1, so a zero or negative value still lets the m_8119_ check
    // fire, at the earliest when f_19797_ is 1.
    this.f_19804_.m_135381_(DURATION, Math.max(1, duration));
  }

  public int getRingType() { return this.f_19804_.m_135370_(RING_TYPE); }

  public int getDuration() { return this.f_19804_.m_135370_(DURATION); }

  @Override
  public void m_8119_() {
    super.m_8119_();
    if (!this.m_9236_().m_5776_() && this.f_19797_ >= this.getDuration()) {
      this.m_146870_();
    }
  }

  @Override
  protected void m_7378_(CompoundTag tag) {
    configure(tag.m_128451_("RingType"), tag.m_128451_("Duration"));
  }

  @Override
  protected void m_7380_(CompoundTag tag) {
    tag.m_128405_("RingType", getRingType());
    tag.m_128405_("Duration", getDuration());
  }

  @Override
  public Packet<ClientGamePacketListener> m_5654_() {
    return NetworkHooks.getEntitySpawningPacket(this);
  }
}
