/*
 * Flies a projectile from mirror to mirror within one group, hurting the valid entities its path
 * crosses, for as long as the source mirror's m_5448_() is still the saved target and that target
 * is alive. The constructor makes the source mirror the owner, marks it visited and picks the
 * farthest other mirror. Each server-side m_8119_ call resolves the next mirror and the target by
 * UUID, steers toward the mirror's box center and checks each step with hurtAlongPath. On arrival,
 * arriveAtMirror picks the farthest unvisited mirror. The client side only moves and records trail
 * points.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class MagicMirrorProjectileEntity extends Projectile {
  private static final double SPEED = 0.82;
  private static final int TRAIL_POINTS = 14;

  /**
   * Mirrors reached in the current tour, the source included; arriveAtMirror resets it to just the
   * current mirror once the group is exhausted.
   */
  private final Set<UUID> visitedMirrors = new HashSet<>();
  /**
   * Entities hurt since the last arrival, so each one takes at most one hit per leg, even when
   * several steps overlap it.
   */
  private final Set<UUID> hitThisLeg = new HashSet<>();
  private final Deque<Vec3> clientTrail = new ArrayDeque<>();
  private UUID targetUUID;
  private UUID groupUUID;
  private UUID nextMirrorUUID;
  private int lastTrailTick = -1;

  public MagicMirrorProjectileEntity(
      EntityType<? extends Projectile> type, Level level) {
    super(type, level);
    this.f_19794_ = true;
  }

  public MagicMirrorProjectileEntity(
      EntityType<? extends Projectile> type,
      ServerLevel level,
      SummonedMagicMirrorEntity source,
      LivingEntity target,
      List<SummonedMagicMirrorEntity> mirrors) {
    this(type, level);
    this.m_5602_(source);
    this.targetUUID = target.m_20148_();
    this.groupUUID = source.getGroupId();
    this.visitedMirrors.add(source.m_20148_());
    SummonedMagicMirrorEntity next = farthestUnvisited(source.m_20182_(), mirrors);
    this.nextMirrorUUID = next == null ? null : next.m_20148_();
  }

  @Override
  protected void m_8097_() {}

  @Override
  public void m_8119_() {
    this.m_6075_();
    if (this.m_9236_().m_5776_()) {
      this.m_6478_(MoverType.SELF, this.m_20184_());
      return;
    }
    SummonedMagicMirrorEntity mirror = getNextMirror();
    LivingEntity target = getAttackTarget();
    if (mirror == null || target == null || !target.m_6084_()
        || !(this.m_19749_() instanceof SummonedMagicMirrorEntity source)
        || source.m_5448_() != target) {
      this.m_146870_();
      return;
    }

    Vec3 destination = mirror.m_20191_().m_82399_();
    Vec3 offset = destination.m_82546_(this.m_20182_());
    // Arrival counts once the mirror is within one SPEED step (squared, 0.6724), so the projectile
    // snaps to the center instead of overshooting; the final stretch is still checked for hits
    // first.
    if (offset.m_82556_() <= SPEED * SPEED) {
      hurtAlongPath(this.m_20182_(), destination);
      this.m_146884_(destination);
      arriveAtMirror(mirror, target);
      return;
    }

    double speed = SPEED;
    // Speed scales with the square root of the owner's minion attack speed: a multiplier of 4
    // gives 0.82 × 2 = 1.64 per update.
    if (this.m_19749_() instanceof SummonedMagicMirrorEntity sourceMirror
        && sourceMirror.getOwner() != null) {
      speed *= Math.sqrt(SummonityPlayerData.getMinionAttackSpeed(sourceMirror.getOwner()));
    }
    Vec3 wanted = offset.m_82541_().m_82490_(speed);
    // Velocity keeps 25% of the old value and takes 75% of the wanted step; hits are then tested
    // on the segment it is about to cover, before the move.
    this.m_20256_(this.m_20184_().m_82490_(0.25).m_82549_(wanted.m_82490_(0.75)));
    hurtAlongPath(this.m_20182_(), this.m_20182_().m_82549_(this.m_20184_()));
    this.m_6478_(MoverType.SELF, this.m_20184_());
  }

  private void hurtAlongPath(Vec3 start, Vec3 end) {
    if (!(this.m_9236_() instanceof ServerLevel level)
        || !(this.m_19749_() instanceof SummonedMagicMirrorEntity source)) return;
    // The grown segment box only gathers candidates. Each candidate's own box, grown by the same
    // 0.18, must contain the start or be crossed by the segment, so entities near the box corners
    // but off the line are skipped.
    AABB searchArea = new AABB(start, end).m_82400_(0.18);
    for (LivingEntity hit : level.m_6443_(
        LivingEntity.class, searchArea, source::summonity$isValidTarget)) {
      AABB hitbox = hit.m_20191_().m_82400_(0.18);
      if (hitThisLeg.contains(hit.m_20148_())
          || !(hitbox.m_82390_(start) || hitbox.m_82371_(start, end).isPresent())) continue;
      hitThisLeg.add(hit.m_20148_());
      source.summonity$hurtTarget(hit);
    }
  }

  private void arriveAtMirror(SummonedMagicMirrorEntity mirror, LivingEntity target) {
    this.visitedMirrors.add(mirror.m_20148_());
    this.m_9236_().m_5594_(
        null,
        this.m_20183_(),
        SoundEvents.f_144243_,
        SoundSource.NEUTRAL,
        0.55F,
        1.65F);
    this.hitThisLeg.clear();

    List<SummonedMagicMirrorEntity> mirrors = getMirrors();
    SummonedMagicMirrorEntity next = farthestUnvisited(mirror.m_20182_(), mirrors);
    // Once every mirror has been visited, the tour restarts with only the current mirror marked,
    // so the next pick is the farthest other mirror; a group with no other mirror ends the
    // projectile via m_146870_.
    if (next == null) {
      this.visitedMirrors.clear();
      this.visitedMirrors.add(mirror.m_20148_());
      next = farthestUnvisited(mirror.m_20182_(), mirrors);
      if (next == null) {
        this.m_146870_();
        return;
      }
    }
    this.nextMirrorUUID = next.m_20148_();
    Vec3 direction = next.m_20191_().m_82399_().m_82546_(this.m_20182_());
    // If the next mirror's center is at the current position, the old velocity is kept instead of
    // normalizing a zero vector.
    if (direction.m_82556_() <= 1.0E-6) return;
    this.m_20256_(direction.m_82541_().m_82490_(SPEED));
    // m_8119_ returns right after arrival, so this 35% step is the only movement in this update.
    this.m_6478_(MoverType.SELF, this.m_20184_().m_82490_(0.35));
  }

  private SummonedMagicMirrorEntity farthestUnvisited(
      Vec3 from, List<SummonedMagicMirrorEntity> mirrors) {
    return mirrors.stream()
        .filter(mirror -> !this.visitedMirrors.contains(mirror.m_20148_()))
        .max(Comparator.comparingDouble(
            mirror -> mirror.m_20182_().m_82557_(from)))
        .orElse(null);
  }

  private List<SummonedMagicMirrorEntity> getMirrors() {
    // Only group mirrors inside a box grown by 128 around the projectile are found; with no group
    // the list is empty.
    if (!(this.m_9236_() instanceof ServerLevel level) || this.groupUUID == null) return List.of();
    return level.m_6443_(
        SummonedMagicMirrorEntity.class,
        this.m_20191_().m_82400_(128.0),
        mirror -> this.groupUUID.equals(mirror.getGroupId()));
  }

  private SummonedMagicMirrorEntity getNextMirror() {
    return this.nextMirrorUUID != null && this.m_9236_() instanceof ServerLevel level
        && level.m_8791_(this.nextMirrorUUID) instanceof SummonedMagicMirrorEntity mirror
        ? mirror : null;
  }

  private LivingEntity getAttackTarget() {
    return this.targetUUID != null && this.m_9236_() instanceof ServerLevel level
        && level.m_8791_(this.targetUUID) instanceof LivingEntity living ? living : null;
  }

  public UUID getGroupId() { return this.groupUUID; }

  public UUID getTargetId() { return this.targetUUID; }

  public UUID getSourceMirrorId() {
    return this.m_19749_() instanceof SummonedMagicMirrorEntity mirror ? mirror.m_20148_() : null;
  }

  public void recordClientTrailPoint(Vec3 point) {
    // Records one point per f_19797_ value and only on the client side; a jump of more than 4
    // (squared 16) restarts the trail, and only the newest TRAIL_POINTS (14) are kept, newest
    // first.
    if (!this.m_9236_().m_5776_() || this.lastTrailTick == this.f_19797_) return;
    this.lastTrailTick = this.f_19797_;
    Vec3 newest = this.clientTrail.peekFirst();
    if (newest != null && newest.m_82557_(point) > 16.0) this.clientTrail.clear();
    this.clientTrail.addFirst(point);
    while (this.clientTrail.size() > TRAIL_POINTS) this.clientTrail.removeLast();
  }

  public List<Vec3> getClientTrailPositions() {
    return new ArrayList<>(this.clientTrail);
  }

  @Override
  protected void m_7380_(CompoundTag tag) {
    super.m_7380_(tag);
    if (this.targetUUID != null) tag.m_128362_("Target", this.targetUUID);
    if (this.groupUUID != null) tag.m_128362_("Group", this.groupUUID);
    if (this.nextMirrorUUID != null) tag.m_128362_("NextMirror", this.nextMirrorUUID);
  }

  @Override
  protected void m_7378_(CompoundTag tag) {
    super.m_7378_(tag);
    // Absent keys leave their fields unchanged; visitedMirrors and hitThisLeg are not saved, so a
    // loaded projectile starts with both empty.
    if (tag.m_128403_("Target")) this.targetUUID = tag.m_128342_("Target");
    if (tag.m_128403_("Group")) this.groupUUID = tag.m_128342_("Group");
    if (tag.m_128403_("NextMirror")) this.nextMirrorUUID = tag.m_128342_("NextMirror");
  }

  @Override
  public Packet<ClientGamePacketListener> m_5654_() {
    return NetworkHooks.getEntitySpawningPacket(this);
  }
}
