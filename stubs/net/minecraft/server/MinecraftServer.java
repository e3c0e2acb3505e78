// Stand-in for Minecraft's net.minecraft.server.MinecraftServer, not the real class: only what Summonity uses.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

// One process, three flat levels, a player list; ticked by hand (tickServer) instead of a thread.
public class MinecraftServer {
    private final GameRules gameRules = new GameRules();
    private final Scoreboard scoreboard = new Scoreboard();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final PlayerList playerList = new PlayerList(this);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private int tickCount;
    private boolean running = true;

    public MinecraftServer() {
        for (ResourceKey<Level> key : java.util.List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_))
            levels.put(key, new ServerLevel(this, key));
    }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public PlayerList m_6846_() { return playerList; }
    public GameRules m_129900_() { return gameRules; }
    public Scoreboard m_129896_() { return scoreboard; }
    public RegistryAccess m_206579_() { return registryAccess; }

    // A player named `name` at (0.5, 64, 0.5) in the overworld, in the player list and the level; PlayerLoggedInEvent posted.
    public ServerPlayer loginPlayer(String name) {
        ServerLevel level = m_129783_();
        ServerPlayer player = new ServerPlayer(this, level, name);
        player.m_6034_(0.5, 64.0, 0.5);
        playerList.add(player);
        level.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /**
     * This takes no BooleanSupplier and posts no Forge server tick event. In the game, tickServer
     * takes a BooleanSupplier, and Forge fires TickEvent.ServerTickEvent before and after each
     * tick.
     */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tickLevel();
    }

    public void stopServer() {
        if (!running) return;
        running = false;
        // Only each level's saved data is written here. The game's stop also saves players and
        // chunks and closes each level.
        for (ServerLevel level : levels.values()) level.m_8895_().m_78151_();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }
}
