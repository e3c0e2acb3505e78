/*
 * Tracks, per player UUID, a projectile-block cycle that allows up to four blocks and then a
 * cooldown, and saves it as level data. Callers query with canBlock or isCoolingDown and spend a
 * block with recordBlock, passing the time from currentTime. Each of these first runs refresh,
 * which starts or ends the cooldown based on that time. A cycle is removed once its cooldown ends,
 * so a missing entry means the player is unrestricted.
 */
package com.jallalia.summonity.player;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistent server-side state for the Psy Fly projectile-block cap. One
 * cycle blocks a maximum of four projectiles and then enters a cooldown
 * proportional to the number of successful blocks.
 */
public final class PsyFlyDefenseData extends SavedData {

    private static final String DATA_NAME = "summonity_psy_fly_defense";
    private static final String PLAYERS_TAG = "Players";
    private static final String OWNER_TAG = "Owner";
    private static final String BLOCKED_TAG = "BlockedProjectiles";
    private static final String WINDOW_END_TAG = "BlockWindowEnd";
    private static final String COOLDOWN_END_TAG = "BlockCooldownEnd";
    private static final int MAX_BLOCKS = 4;
    private static final int WINDOW_TICKS = 200;
    private static final int COOLDOWN_TICKS_PER_BLOCK = 300;

    private final Map<UUID, Cycle> cycles = new HashMap<>();

    /**
     * Both the data and the clock come from the server's main level, whichever level is passed, so
     * every dimension shares one set of cycles and one clock.
     */
    public static PsyFlyDefenseData get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_().m_164861_(
                PsyFlyDefenseData::load,
                PsyFlyDefenseData::new,
                DATA_NAME
        );
    }

    public static long currentTime(ServerLevel level) {
        return level.m_7654_().m_129783_().m_46467_();
    }

    private static PsyFlyDefenseData load(CompoundTag tag) {
        PsyFlyDefenseData data = new PsyFlyDefenseData();
        // 10 = compound tag type
        ListTag players = tag.m_128437_(PLAYERS_TAG, 10);
        for (int i = 0; i < players.size(); i++) {
            CompoundTag player = players.m_128728_(i);
            if (!player.m_128403_(OWNER_TAG)) {
                continue;
            }
            // Stored counts are clamped to 0..4. Missing long values load as 0, which means no
            // window or no cooldown.
            data.cycles.put(
                    player.m_128342_(OWNER_TAG),
                    new Cycle(
                            Math.min(MAX_BLOCKS, Math.max(0, player.m_128451_(BLOCKED_TAG))),
                            player.m_128454_(WINDOW_END_TAG),
                            player.m_128454_(COOLDOWN_END_TAG)
                    )
            );
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag players = new ListTag();
        cycles.forEach((owner, cycle) -> {
            CompoundTag player = new CompoundTag();
            player.m_128362_(OWNER_TAG, owner);
            player.m_128405_(BLOCKED_TAG, cycle.blocked);
            player.m_128356_(WINDOW_END_TAG, cycle.windowEnd);
            player.m_128356_(COOLDOWN_END_TAG, cycle.cooldownEnd);
            players.add(player);
        });
        tag.m_128365_(PLAYERS_TAG, players);
        return tag;
    }

    public void refresh(UUID owner, long now) {
        Cycle cycle = cycles.get(owner);
        if (cycle == null) {
            return;
        }
        // A window that ends with fewer than four blocks starts a cooldown from the window end.
        // For example, two blocks in a window ending at tick 1200 give cooldownEnd 1200 + 2*300 =
        // 1800.
        if (cycle.cooldownEnd == 0L && cycle.blocked > 0 && now >= cycle.windowEnd) {
            cycle.cooldownEnd = cycle.windowEnd + cycle.blocked * (long) COOLDOWN_TICKS_PER_BLOCK;
            m_77762_();
        }
        // This can fire in the same call that just set the cooldown, removing the cycle at once
        // when now is already past the new end.
        if (cycle.cooldownEnd > 0L && now >= cycle.cooldownEnd) {
            cycles.remove(owner);
            m_77762_();
        }
    }

    public boolean canBlock(UUID owner, long now) {
        refresh(owner, now);
        Cycle cycle = cycles.get(owner);
        return cycle == null || (cycle.cooldownEnd == 0L && cycle.blocked < MAX_BLOCKS);
    }

    public boolean isCoolingDown(UUID owner, long now) {
        refresh(owner, now);
        Cycle cycle = cycles.get(owner);
        // After refresh, any cooldown that remains still lies in the future, so this is true only
        // between the cooldown's start and its end.
        return cycle != null && cycle.cooldownEnd > now;
    }

    public boolean recordBlock(UUID owner, long now) {
        if (!canBlock(owner, now)) {
            return false;
        }

        Cycle cycle = cycles.computeIfAbsent(owner, ignored -> new Cycle(0, 0L, 0L));
        // The first block of a cycle opens a 200-tick window; a first block at tick 1000 gives a
        // window ending at 1200.
        if (cycle.blocked == 0) {
            cycle.windowEnd = now + WINDOW_TICKS;
        }
        cycle.blocked++;
        // The fourth block starts the cooldown from now, not from the window end: a fourth block
        // at tick 1100 gives 1100 + 4*300 = 2300.
        if (cycle.blocked >= MAX_BLOCKS) {
            cycle.cooldownEnd = now + cycle.blocked * (long) COOLDOWN_TICKS_PER_BLOCK;
        }
        m_77762_();
        return true;
    }

    /**
     * Imports a cycle from older data if the owner has no stored cycle yet.
     */
    public void restoreLegacy(UUID owner, int blocked, long windowEnd, long cooldownEnd) {
        // Only the upper bound is clamped here. Zero or negative counts, a null owner and owners
        // that are already tracked are skipped.
        if (owner == null || blocked <= 0 || cycles.containsKey(owner)) {
            return;
        }
        cycles.put(owner, new Cycle(Math.min(MAX_BLOCKS, blocked), windowEnd, cooldownEnd));
        m_77762_();
    }

    /**
     * A mutable cycle whose windowEnd and cooldownEnd are absolute game ticks; a cooldownEnd of 0
     * means no cooldown has started.
     */
    private static final class Cycle {
        private int blocked;
        private long windowEnd;
        private long cooldownEnd;

        private Cycle(int blocked, long windowEnd, long cooldownEnd) {
            this.blocked = blocked;
            this.windowEnd = windowEnd;
            this.cooldownEnd = cooldownEnd;
        }
    }
}
