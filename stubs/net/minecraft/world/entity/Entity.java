// Stand-in for Minecraft's net.minecraft.world.entity.Entity, not the real class: only what Summonity uses.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.util.ITeleporter;

public abstract class Entity {
    public enum RemovalReason {
        /**
         * Only three reasons; the game's enum also has UNLOADED_TO_CHUNK and UNLOADED_WITH_PLAYER.
         */
        KILLED(true, false), DISCARDED(true, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy, save;
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
    }

    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private AABB bb;
    private boolean onGround, noGravity, glowingTag, invulnerable;
    private RemovalReason removalReason;
    private int remainingFireTicks, ticksFrozen;
    private float maxUpStep;
    protected float fallDistance;
    private CompoundTag persistentData;

    public int f_19797_;             // tickCount
    public boolean f_19794_;         // noPhysics
    public int f_19802_;             // invulnerableTime
    public double f_19854_, f_19855_, f_19856_;   // xo, yo, zo
    public double f_19790_, f_19791_, f_19792_;   // xOld, yOld, zOld
    public float f_19859_, f_19860_;              // yRotO, xRotO
    public boolean f_19811_;         // noCulling
    public boolean f_19864_;         // hurtMarked

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        this.bb = makeBoundingBox();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    // ---- identity, type, level
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return level.m_269291_(); }
    public String m_6302_() { return uuid.toString(); }

    protected void m_8097_() {}
    protected void m_7378_(CompoundTag tag) {}
    protected void m_7380_(CompoundTag tag) {}

    /** Forge's per-entity persistent data ("ForgeData"). */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- position and size
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20227_(double scale) { return y + m_20206_() * scale; }
    public double m_20188_() { return y + m_20192_(); }
    public float m_20192_() { return m_20206_() * 0.85F; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public Vec3 m_20299_(float partial) {
        return new Vec3(lerp(partial, f_19854_, x), lerp(partial, f_19855_, y) + m_20192_(), lerp(partial, f_19856_, z));
    }
    public Vec3 m_20318_(float partial) { return new Vec3(lerp(partial, f_19854_, x), lerp(partial, f_19855_, y), lerp(partial, f_19856_, z)); }
    public Vec3 m_7398_(float partial) { return m_20318_(partial).m_82520_(0.0, m_20192_() * 0.7, 0.0); }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }
    public float m_20205_() { return type.getWidth(); }
    public float m_20206_() { return type.getHeight(); }
    public AABB m_20191_() { return bb; }
    public AABB m_6921_() { return bb; }
    protected AABB makeBoundingBox() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; this.bb = makeBoundingBox(); }
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    /** moveTo: position set with the old position, so there is nothing to interpolate. */
    public void m_6027_(double x, double y, double z) {
        m_6034_(x, y, z);
        f_19854_ = f_19790_ = x; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = z;
    }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6027_(x, y, z);
        m_146922_(yRot); m_146926_(xRot);
        f_19859_ = this.yRot; f_19860_ = this.xRot;
    }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        m_6034_(x, y, z); m_146922_(yRot); m_146926_(xRot);
    }

    public double m_20280_(Entity other) { return distanceToSqr(other.x, other.y, other.z); }
    public double distanceToSqr(double ox, double oy, double oz) { double dx = x - ox, dy = y - oy, dz = z - oz; return dx * dx + dy * dy + dz * dz; }
    public double m_20238_(Vec3 v) { return distanceToSqr(v.f_82479_, v.f_82480_, v.f_82481_); }
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    // ---- rotation
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    /**
     * Clamps to -90..90 here; the game's setXRot keeps any finite value and clamps only in callers
     * such as moveTo.
     */
    public void m_146926_(float xRot) { if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot)); }
    public float m_6080_() { return 0.0F; }
    public void m_5616_(float yHeadRot) {}
    public void m_5618_(float yBodyRot) {}
    public float m_5686_(float partial) { return partial == 1.0F ? xRot : (float) lerp(partial, f_19860_, xRot); }
    public float getViewYRot(float partial) { return partial == 1.0F ? yRot : (float) lerp(partial, f_19859_, yRot); }
    public Vec3 m_20154_() { return Vec3.m_82498_(xRot, yRot); }
    public Vec3 m_20252_(float partial) { return Vec3.m_82498_(m_5686_(partial), getViewYRot(partial)); }

    // ---- motion
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }
    public void m_20334_(double vx, double vy, double vz) { this.deltaMovement = new Vec3(vx, vy, vz); }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_20096_() { return onGround; }
    public void m_183634_() { fallDistance = 0.0F; }
    public float maxUpStep() { return maxUpStep; }
    public void m_274367_(float step) { maxUpStep = step; }

    /** move: adds the motion to the position; unless noPhysics, the level's solid blocks (the stone floor, top
     *  y = 64, and any placed block) stop it axis by axis, Y first. Landing sets onGround. */
    public void m_6478_(MoverType mover, Vec3 motion) {
        if (f_19794_ || level == null) { m_6034_(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_); return; }
        double dx = motion.f_82479_, dy = motion.f_82480_, dz = motion.f_82481_;
        List<AABB> shapes = new ArrayList<>();
        for (VoxelShape shape : level.m_186434_(this, bb.m_82369_(motion))) shapes.add(shape.bounds());
        AABB box = bb;
        for (AABB s : shapes) dy = clip(1, s, box, dy);
        box = box.m_82386_(0.0, dy, 0.0);
        for (AABB s : shapes) dx = clip(0, s, box, dx);
        box = box.m_82386_(dx, 0.0, 0.0);
        for (AABB s : shapes) dz = clip(2, s, box, dz);
        boolean hitY = dy != motion.f_82480_, hitX = dx != motion.f_82479_, hitZ = dz != motion.f_82481_;
        m_6034_(x + dx, y + dy, z + dz);
        onGround = hitY && motion.f_82480_ < 0.0;
        if (hitX || hitY || hitZ)
            deltaMovement = new Vec3(hitX ? 0.0 : deltaMovement.f_82479_, hitY ? 0.0 : deltaMovement.f_82480_, hitZ ? 0.0 : deltaMovement.f_82481_);
        if (onGround) {
            if (fallDistance > 0.0F) { float fell = fallDistance; fallDistance = 0.0F; m_142535_(fell, 1.0F, m_269291_().fall()); }
        } else if (dy < 0.0) fallDistance -= (float) dy;
    }

    /** How far the box may go along one axis (0 x, 1 y, 2 z) before touching the solid box s. */
    private static double clip(int axis, AABB s, AABB b, double d) {
        double e = 1.0E-7;
        if (axis != 0 && (b.f_82291_ <= s.f_82288_ + e || b.f_82288_ >= s.f_82291_ - e)) return d;
        if (axis != 1 && (b.f_82292_ <= s.f_82289_ + e || b.f_82289_ >= s.f_82292_ - e)) return d;
        if (axis != 2 && (b.f_82293_ <= s.f_82290_ + e || b.f_82290_ >= s.f_82293_ - e)) return d;
        double bMin = axis == 0 ? b.f_82288_ : axis == 1 ? b.f_82289_ : b.f_82290_, bMax = axis == 0 ? b.f_82291_ : axis == 1 ? b.f_82292_ : b.f_82293_;
        double sMin = axis == 0 ? s.f_82288_ : axis == 1 ? s.f_82289_ : s.f_82290_, sMax = axis == 0 ? s.f_82291_ : axis == 1 ? s.f_82292_ : s.f_82293_;
        if (d > 0.0 && bMax <= sMin + e) return Math.min(d, sMin - bMax);
        if (d < 0.0 && bMin >= sMax - e) return Math.max(d, sMax - bMin);
        return d;
    }

    public void m_7334_(Entity other) {
        if (other.noPhysicsPush() || noPhysicsPush()) return;
        double dx = other.x - x, dz = other.z - z;
        double max = Math.max(Math.abs(dx), Math.abs(dz));
        if (max < 0.01) return;
        double d = Math.sqrt(max);
        dx /= d; dz /= d;
        double f = Math.min(1.0, 1.0 / d) * 0.05;
        dx *= f; dz *= f;
        if (m_6094_()) deltaMovement = deltaMovement.m_82520_(-dx, 0.0, -dz);
        if (other.m_6094_()) other.deltaMovement = other.deltaMovement.m_82520_(dx, 0.0, dz);
    }
    private boolean noPhysicsPush() { return f_19794_; }
    public boolean m_6094_() { return false; }
    public boolean m_7337_(Entity other) { return other.canBeCollidedWith() && !isPassengerOf(other); }
    public boolean canBeCollidedWith() { return false; }
    public boolean m_6087_() { return false; }
    /**
     * No riding exists in this stub, so canCollideWith never excludes a shared vehicle as the game
     * does.
     */
    private boolean isPassengerOf(Entity other) { return false; }

    // ---- ticking
    public void m_8119_() { m_6075_(); }

    /**
     * Unlike the game's baseTick, yRotO and xRotO are not refreshed here, and lava, water and
     * portals are not handled.
     */
    public void m_6075_() {
        if (remainingFireTicks > 0) {
            if (fireImmune()) remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            else {
                if (remainingFireTicks % 20 == 0) m_6469_(m_269291_().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
        // Fixed -128 cutoff; the game discards below the level's minimum build height minus 64.
        if (y < -128.0) m_142687_(RemovalReason.DISCARDED);
    }

    public boolean m_8028_() { return true; }

    /** Forge's changeDimension: the teleporter gives the arrival; a copy made from this entity's save data joins the
     *  destination (placed by the teleporter), and this one is removed. Null when it cannot travel. */
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        // Forge's travel-to-dimension event is not fired here, so nothing can veto the trip.
        if (!(level instanceof ServerLevel current) || m_213877_() || !m_8028_()) return null;
        // The fallback lookup gives null here instead of the game's portal search, so a teleporter
        // relying on it ends the trip.
        PortalInfo info = teleporter.getPortalInfo(this, destination, dest -> null);
        if (info == null) return null;
        Entity result = teleporter.placeEntity(this, current, destination, yRot, spawnPortal -> {
            @SuppressWarnings("unchecked") Entity copy = ((EntityType<Entity>) type).m_20615_(destination);
            if (copy == null) return null;
            copy.load(m_20240_(new CompoundTag()));
            copy.m_7678_(info.f_77676_.f_82479_, info.f_77676_.f_82480_, info.f_77676_.f_82481_, info.f_77678_, info.f_77679_);
            copy.m_20256_(info.f_77677_);
            destination.m_7967_(copy);
            return copy;
        });
        m_142687_(RemovalReason.CHANGED_DIMENSION);
        return result;
    }
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    // ---- damage, life, removal
    public boolean m_6469_(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        f_19864_ = true;
        return false;
    }
    /**
     * The game also lets damage from a creative-mode player through invulnerability; this stub
     * checks only the bypass flag.
     */
    public boolean isInvulnerableTo(DamageSource source) { return m_213877_() || invulnerable && !source.bypassesInvulnerability(); }

    public boolean m_6084_() { return !m_213877_(); }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    /**
     * Only stores the first reason; the game also tells the level's callback and drops riders.
     */
    public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public boolean m_213877_() { return removalReason != null; }
    /**
     * Living entities also end up here, where the game's LivingEntity.kill deals generic-kill
     * damage so death handling runs.
     */
    public void kill() { m_142687_(RemovalReason.KILLED); }

    // ---- fire, glowing, freezing, misc flags
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public boolean fireImmune() { return false; }
    public boolean m_6060_() { return !fireImmune() && remainingFireTicks > 0; }
    public boolean m_6051_() { return m_6060_() && !m_5833_(); }
    public void m_146915_(boolean glowing) { this.glowingTag = glowing; }
    public boolean isCurrentlyGlowing() { return glowingTag; }
    /**
     * ticksFrozen is never changed in this stub, so this is always false.
     */
    public boolean m_146890_() { return ticksFrozen >= 140; }
    public boolean m_6144_() { return false; }
    public boolean m_6047_() { return m_6144_(); }
    public boolean m_5833_() { return false; }
    /** The stand-in world has no fluid blocks, so nothing is ever in water. */
    public boolean isInWater() { return false; }

    // ---- teams
    public Team m_5647_() { return level.m_6188_().m_83500_(m_6302_()); }
    public boolean m_7307_(Entity other) {
        Team mine = m_5647_();
        return mine != null && mine.m_83536_(other.m_5647_());
    }

    // ---- sound, network
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!m_5833_()) level.m_6263_(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }
    /** getAddEntityPacket: the stand-in world sends no spawn packets, so there is none. */
    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    // ---- saving
    /** saveWithoutId: the vanilla fields, the Forge persistent data, then addAdditionalSaveData. */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128347_("X", x); tag.m_128347_("Y", y); tag.m_128347_("Z", z);
        tag.m_128347_("MotionX", deltaMovement.f_82479_); tag.m_128347_("MotionY", deltaMovement.f_82480_); tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("YRot", yRot); tag.m_128350_("XRot", xRot);
        tag.m_128350_("FallDistance", fallDistance);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (glowingTag) tag.m_128379_("Glowing", true);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.copy());
        m_7380_(tag);
        return tag;
    }

    /** load: the reverse of m_20240_. */
    public void load(CompoundTag tag) {
        m_6027_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        deltaMovement = new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        m_146922_(tag.m_128457_("YRot")); m_146926_(tag.m_128457_("XRot"));
        f_19859_ = yRot; f_19860_ = xRot;
        fallDistance = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        noGravity = tag.m_128441_("NoGravity") && tag.m_128471_("NoGravity");
        glowingTag = tag.m_128441_("Glowing") && tag.m_128471_("Glowing");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    private static double lerp(float t, double a, double b) { return a + t * (b - a); }

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + type.getName() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
