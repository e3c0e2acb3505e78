/*
 * Steers a wisp that chains up to three hits for a lantern entity. configure stores the lantern
 * and first target by UUID, and each server-side m_8119_ call resolves them again, ending the wisp
 * via m_146870_ once the lantern, a live valid target or its 100-update life is gone. On reaching
 * the target it calls the lantern's hitWithSoulWisp, remembers the first two targets and picks the
 * next target. The client side only moves by the current velocity and collects trail points for
 * getClientTrailPositions.
 */
package com.jallalia.summonity.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class LanternSoulWispEntity extends Entity {
  private static final int TRAIL_POINTS = 16;

  private final ArrayDeque<Vec3> clientTrail = new ArrayDeque<>();
  private UUID lanternId;
  private UUID originalTargetId;
  private UUID targetId;
  private UUID firstHitId;
  private UUID secondHitId;
  private int life;
  private int hitCount;
  private int lastTrailTick = -1;
  /**
   * Straight-flight countdown, set to 8 when no new chain target exists; while it is positive,
   * target lookup and homing are skipped.
   */
  private int passThroughTicks;

  public LanternSoulWispEntity(EntityType<?> type, Level level) {
    super((EntityType<? extends Entity>) type, level);
    this.f_19794_ = true;
  }

  public void configure(SummonedPrismaticLanternEntity lantern, LivingEntity target) {
    this.lanternId = lantern.m_20148_();
    this.originalTargetId = target.m_20148_();
    this.targetId = target.m_20148_();
  }

  @Override
  protected void m_8097_() {}

  @Override
  public void m_8119_() {
    super.m_8119_();
    if (this.m_9236_().m_5776_()) {
      this.m_6478_(MoverType.SELF, this.m_20184_());
      return;
    }
    if (!(this.m_9236_() instanceof ServerLevel serverLevel)
        || !(serverLevel.m_8791_(this.lanternId) instanceof SummonedPrismaticLanternEntity lantern)) {
      this.m_146870_();
      return;
    }

    if (++this.life > 100) {
      this.m_146870_();
      return;
    }

    // After the last chain hit, keep flying straight for a few ticks before homing again.
    if (this.passThroughTicks > 0) {
      this.passThroughTicks--;
      Vec3 movement = this.m_20184_();
      // Rescales velocity to length 0.34 so the straight leg keeps homing speed; a squared length
      // of at most 0.001 is left alone rather than normalized.
      if (movement.m_82556_() > 0.001) this.m_20256_(movement.m_82541_().m_82490_(0.34));
      this.m_6478_(MoverType.SELF, this.m_20184_());
      return;
    }

    LivingEntity target = getLiving(serverLevel, this.targetId);
    if (target == null || !lantern.summonity$isValidTarget(target)) {
      this.m_146870_();
      return;
    }

    Vec3 destination = target.m_146892_();
    Vec3 direction = destination.m_82546_(this.m_20182_());
    // 0.36 is a squared distance, so the hit lands within 0.6 of the target's m_146892_ point.
    if (direction.m_82556_() <= 0.36) {
      lantern.hitWithSoulWisp(target);
      this.hitCount++;
      if (this.hitCount == 1) this.firstHitId = target.m_20148_();
      else if (this.hitCount == 2) this.secondHitId = target.m_20148_();

      if (this.hitCount >= 3) {
        this.m_146870_();
        return;
      }

      // hitCount is 1 or 2 here, so the target just hit is already stored in firstHitId or
      // secondHitId and is never picked again; among the valid entities within 8 of its box, the
      // one nearest to it wins.
      LivingEntity next = serverLevel.m_6443_(
          LivingEntity.class,
          target.m_20191_().m_82400_(8.0),
          candidate -> !candidate.m_20148_().equals(this.firstHitId)
              && !candidate.m_20148_().equals(this.secondHitId)
              && lantern.summonity$isValidTarget(candidate))
          .stream()
          .min(Comparator.comparingDouble(target::m_20280_))
          .orElse(null);
      this.targetId = next == null ? this.originalTargetId : next.m_20148_();
      // With no candidate the wisp flies straight for 8 updates and then homes on originalTargetId
      // again, which can therefore take a repeat hit.
      if (next == null) this.passThroughTicks = 8;
      return;
    }

    Vec3 desired = direction.m_82541_().m_82490_(0.34);
    // Blends 72% of the old velocity with 28% of the 0.34 step, so turns are gradual; from rest
    // the first move is 0.0952 toward the target.
    this.m_20256_(this.m_20184_().m_82490_(0.72).m_82549_(desired.m_82490_(0.28)));
    this.m_6478_(MoverType.SELF, this.m_20184_());
  }

  private static LivingEntity getLiving(ServerLevel level, UUID id) {
    return id != null && level.m_8791_(id) instanceof LivingEntity living && living.m_6084_()
        ? living : null;
  }

  public void recordClientTrailPoint(Vec3 point) {
    // Records at most one point per f_19797_ value and only on the client side; a jump of more
    // than 3 (squared distance above 9) clears the trail so it never joins across the gap.
    if (!this.m_9236_().m_5776_() || this.lastTrailTick == this.f_19797_) return;
    this.lastTrailTick = this.f_19797_;
    Vec3 newest = this.clientTrail.peekFirst();
    if (newest != null && newest.m_82557_(point) > 9.0) this.clientTrail.clear();
    this.clientTrail.addFirst(point);
    while (this.clientTrail.size() > TRAIL_POINTS) this.clientTrail.removeLast();
  }

  public List<Vec3> getClientTrailPositions() {
    return new ArrayList<>(this.clientTrail);
  }

  @Override
  protected void m_7378_(CompoundTag tag) {
    this.lanternId = readUuid(tag, "Lantern");
    this.originalTargetId = readUuid(tag, "OriginalTarget");
    this.targetId = readUuid(tag, "Target");
    this.firstHitId = readUuid(tag, "FirstHit");
    this.secondHitId = readUuid(tag, "SecondHit");
    this.life = tag.m_128451_("Life");
    // Without a saved "HitCount", one hit is assumed when a first-hit UUID was saved, otherwise
    // none.
    this.hitCount = tag.m_128441_("HitCount") ? tag.m_128451_("HitCount") : this.firstHitId == null ? 0 : 1;
  }

  @Override
  protected void m_7380_(CompoundTag tag) {
    putUuid(tag, "Lantern", this.lanternId);
    putUuid(tag, "OriginalTarget", this.originalTargetId);
    putUuid(tag, "Target", this.targetId);
    putUuid(tag, "FirstHit", this.firstHitId);
    putUuid(tag, "SecondHit", this.secondHitId);
    tag.m_128405_("Life", this.life);
    tag.m_128405_("HitCount", this.hitCount);
  }

  private static UUID readUuid(CompoundTag tag, String key) {
    return tag.m_128403_(key) ? tag.m_128342_(key) : null;
  }

  private static void putUuid(CompoundTag tag, String key, UUID id) {
    if (id != null) tag.m_128362_(key, id);
  }

  @Override
  public Packet<ClientGamePacketListener> m_5654_() {
    return NetworkHooks.getEntitySpawningPacket(this);
  }
}
