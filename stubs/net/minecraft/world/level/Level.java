// Stand-in for Minecraft's net.minecraft.world.level.Level, not the real class: only what Summonity uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

// A flat test world: entities in a list, block states in a map (stone at y <= 63, air above unless set).
public class Level {
    public static final ResourceKey<Level> f_46428_ = dimensionKey("overworld");
    public static final ResourceKey<Level> f_46429_ = dimensionKey("the_nether");
    public static final ResourceKey<Level> f_46430_ = dimensionKey("the_end");
    public static final int FLOOR_TOP_Y = 63;
    private static final AtomicInteger NEXT_ENTITY_ID = new AtomicInteger();

    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final GameRules gameRules;
    private final Scoreboard scoreboard;
    protected MinecraftServer server;
    private RegistryAccess registryAccess;
    private DamageSources damageSources;
    private long gameTime, dayTime;
    protected final List<Entity> entities = new ArrayList<>();
    private final java.util.Map<BlockKey, BlockState> blocks = new java.util.HashMap<>();
    // What was played and spawned, in order, for a run to read back.
    public final List<SoundCall> sounds = new ArrayList<>();
    public final List<ParticleCall> particles = new ArrayList<>();

    public record SoundCall(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record ParticleCall(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}
    private record BlockKey(int x, int y, int z) {}

    public Level(ResourceKey<Level> dimension, boolean clientSide, GameRules gameRules, Scoreboard scoreboard, RegistryAccess registryAccess) {
        this.dimension = dimension; this.f_46443_ = clientSide; this.gameRules = gameRules; this.scoreboard = scoreboard;
        this.registryAccess = registryAccess;
    }
    public Level(ResourceKey<Level> dimension, boolean clientSide) { this(dimension, clientSide, new GameRules(), new Scoreboard(), null); }

    private static ResourceKey<Level> dimensionKey(String path) { return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", path)); }

    public boolean m_5776_() { return f_46443_; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public MinecraftServer m_7654_() { return server; }
    public GameRules m_46469_() { return gameRules; }
    public Scoreboard m_6188_() { return scoreboard; }
    public RegistryAccess m_9598_() {
        if (registryAccess == null) registryAccess = server != null ? server.m_206579_() : new RegistryAccess();
        return registryAccess;
    }
    public DamageSources m_269291_() {
        if (damageSources == null) damageSources = new DamageSources(m_9598_());
        return damageSources;
    }

    // Time: game time and day time both advance one a level tick; a day is 24000 ticks.
    public long m_46467_() { return gameTime; }
    public void setDayTime(long time) { dayTime = time; }
    // Night: the sky darkening from the sun's angle is 4 or more (clear weather); the nether and end have fixed time, never night.
    public boolean m_46462_() { return dimension == f_46428_ && skyDarken() >= 4; }
    public int skyDarken() {
        double d0 = Math.floorMod(dayTime, 24000L) / 24000.0 - 0.25;
        d0 -= Math.floor(d0);
        double angle = (d0 * 2.0 + (0.5 - Math.cos(d0 * Math.PI) / 2.0)) / 3.0;
        double f = 1.0 - Math.max(0.0, Math.min(1.0, Math.cos(angle * Math.PI * 2.0) * 2.0 + 0.5));
        return (int) (f * 11.0);
    }

    // Entities. As in the game, only the server side adds fresh entities; a client level gets them through addEntity.
    public boolean m_7967_(Entity entity) { return !f_46443_ && addEntity(entity); }
    public boolean addEntity(Entity entity) {
        if (entity == null || entity.m_213877_() || entities.contains(entity)) return false;
        UUID id = entity.m_20148_();
        for (Entity e : entities) if (!e.m_213877_() && e.m_20148_().equals(id)) return false;
        // The game gives an entity its id when the entity is built; here each add takes a new id
        // from one counter shared by all levels, before the join event can cancel it.
        entity.m_20234_(NEXT_ENTITY_ID.incrementAndGet());
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    // Game time +1, then each entity that is not removed: old position and rotation saved, tickCount +1, tick.
    // Entities removed on the way are dropped afterwards and EntityLeaveLevelEvent is posted for each.
    public void tickLevel() {
        // Day time advances every tick here; the game's server skips that step when the
        // doDaylightCycle rule is off.
        gameTime++; dayTime++;
        // Every entity ticks on its own here, riders included; the game ticks passengers through
        // their vehicle instead.
        for (Entity e : new ArrayList<>(entities)) {
            if (e.m_213877_()) continue;
            e.f_19854_ = e.m_20185_(); e.f_19855_ = e.m_20186_(); e.f_19856_ = e.m_20189_();
            e.f_19859_ = e.m_146908_(); e.f_19860_ = e.m_146909_();
            e.f_19797_++;
            e.m_8119_();
        }
        dropRemoved();
    }

    public void dropRemoved() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_()) continue;
            entities.remove(e);
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
        }
    }

    public List<Entity> allEntities() { return Collections.unmodifiableList(entities); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (e.m_213877_() || !type.isInstance(e) || !e.m_20191_().m_82381_(box)) continue;
            T t = type.cast(e);
            if (filter == null || filter.test(t)) found.add(t);
        }
        return found;
    }
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (!e.m_213877_() && e.m_19879_() == id) return e;
        return null;
    }
    public Entity entityByUuid(UUID id) {
        if (id == null) return null;
        for (Entity e : entities) if (!e.m_213877_() && id.equals(e.m_20148_())) return e;
        return null;
    }
    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) if (!e.m_213877_() && e instanceof Player p) players.add(p);
        return players;
    }
    public Player m_46003_(UUID id) { return entityByUuid(id) instanceof Player p ? p : null; }

    // Blocks
    public BlockState m_8055_(BlockPos pos) { return blockAt(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()); }
    public BlockState blockAt(int x, int y, int z) {
        BlockState s = blocks.get(new BlockKey(x, y, z));
        return s != null ? s : (y <= FLOOR_TOP_Y ? Blocks.STONE : Blocks.f_50016_).m_49966_();
    }
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and no neighbour is notified; this returns true even when the state is
        // unchanged, where the game returns false.
        blocks.put(new BlockKey(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), state);
        return true;
    }
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    // Full-cube shapes of the blocks with collision that the box touches.
    public Iterable<VoxelShape> m_186434_(Entity entity, AABB box) {
        // The game uses each state's own collision shape, so an amethyst cluster blocks a full
        // cube here where the game's box is smaller.
        List<VoxelShape> shapes = new ArrayList<>();
        int x0 = floor(box.f_82288_), y0 = floor(box.f_82289_), z0 = floor(box.f_82290_);
        int x1 = floor(box.f_82291_ - 1.0E-7), y1 = floor(box.f_82292_ - 1.0E-7), z1 = floor(box.f_82293_ - 1.0E-7);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++)
            if (blockAt(x, y, z).m_60734_().hasCollision()) shapes.add(new VoxelShape(new AABB(x, y, z, x + 1, y + 1, z + 1)));
        return shapes;
    }

    // Walks the ray block by block (3D DDA) and stops at the first block with collision (fluids are never hit).
    public BlockHitResult m_45547_(ClipContext ctx) {
        // Hits are taken against full cubes, so the hit point lies on the cell boundary the ray
        // crossed, or at the start when the start cell is solid; the game tests each block's own
        // shape.
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = floor(from.f_82479_), y = floor(from.f_82480_), z = floor(from.f_82481_);
        int ex = floor(to.f_82479_), ey = floor(to.f_82480_), ez = floor(to.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx), tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy),
                tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z);
        double t = 0;
        Direction face = null;
        for (int guard = 0; guard < 100000; guard++) {
            if (blockAt(x, y, z).m_60734_().hasCollision()) {
                Vec3 hit = from.m_165921_(to, t);
                if (face == null) face = Direction.m_122366_(-dx, -dy, -dz);
                return new BlockHitResult(hit, face, new BlockPos(x, y, z), guard == 0);
            }
            if (x == ex && y == ey && z == ez) break;
            if (tx <= ty && tx <= tz) { if (tx > 1) break; t = tx; x += sx; tx += tdx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { if (ty > 1) break; t = ty; y += sy; ty += tdy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { if (tz > 1) break; t = tz; z += sz; tz += tdz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        return BlockHitResult.m_82426_(to, Direction.m_122366_(-dx, -dy, -dz), new BlockPos(ex, ey, ez));
    }

    private static int floor(double v) { return (int) Math.floor(v); }

    // Sounds and particles are recorded.
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new SoundCall(player, x, y, z, sound, source, volume, pitch));
    }
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        if (f_46443_) sounds.add(new SoundCall(null, x, y, z, sound, source, volume, pitch));
    }
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        if (f_46443_) particles.add(new ParticleCall(particle, x, y, z, 0, dx, dy, dz, 0));
    }
}
