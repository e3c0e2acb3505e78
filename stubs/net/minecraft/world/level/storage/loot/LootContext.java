// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootContext, not the real class: only what Summonity uses.
package net.minecraft.world.level.storage.loot;

import java.util.SplittableRandom;
import java.util.random.RandomGenerator;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

// The parameters a loot roll is made with: level, a seeded random, the dropping entity and the
// player who last hurt it (null when not killed by a player).
public class LootContext {
    private final ServerLevel level;
    private final RandomGenerator random;
    private final Entity thisEntity;
    private final Player lastDamagePlayer;

    public LootContext(ServerLevel level, long seed, Entity thisEntity, Player lastDamagePlayer) {
        this.level = level;
        this.random = new SplittableRandom(seed); // well mixed even for neighbouring seeds
        this.thisEntity = thisEntity;
        this.lastDamagePlayer = lastDamagePlayer;
    }

    public ServerLevel getLevel() { return level; }
    public RandomGenerator getRandom() { return random; }
    public Player getLastDamagePlayer() { return lastDamagePlayer; }
}
