/*
 * Keeps each player's summoned minions near them on the server. Minions are indexed by owner id as
 * they join or leave a level, and each player's position is stored every tick. A jump of more than
 * 16 blocks in one tick, or a change of dimension, recalls all of that player's minions. On
 * ordinary ticks, only minions beyond the recall range and without a commanded target are brought
 * back. Both maps are static and server-wide and are cleared when the server stops.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class MinionTravelEvents {
    /**
     * Maps an owner UUID to its live minions. Only SummonedMinion mobs are added, which lets
     * recallMinions cast without a check. An owner's entry is dropped once its set becomes empty.
     */
    private static final Map<UUID, Set<Mob>> OWNED_MINIONS = new HashMap<>();
    /**
     * Holds each player's position from their previous start-of-tick, used to detect teleports.
     */
    private static final Map<UUID, Vec3> LAST_PLAYER_POSITIONS = new HashMap<>();

    private MinionTravelEvents() {}

    @SubscribeEvent
    public static void trackMinion(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_() || !(event.getEntity() instanceof Mob mob)) {
            return;
        }
        if (mob instanceof SummonedMinion minion && minion.summonity$getOwnerId() != null) {
            OWNED_MINIONS.computeIfAbsent(minion.summonity$getOwnerId(), id -> new HashSet<>()).add(mob);
        }
    }

    @SubscribeEvent
    public static void untrackMinion(EntityLeaveLevelEvent event) {
        if (event.getLevel().m_5776_() || !(event.getEntity() instanceof SummonedMinion minion)) {
            return;
        }
        Set<Mob> minions = OWNED_MINIONS.get(minion.summonity$getOwnerId());
        if (minions == null) {
            return;
        }
        minions.remove(event.getEntity());
        if (minions.isEmpty()) {
            OWNED_MINIONS.remove(minion.summonity$getOwnerId());
        }
    }

    @SubscribeEvent
    public static void followDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            recallMinions(player, true);
            // Storing the new position after the move stops the next tick from comparing
            // coordinates from two dimensions and recalling a second time.
            LAST_PLAYER_POSITIONS.put(player.m_20148_(), player.m_20182_());
        }
    }

    @SubscribeEvent
    public static void followTeleport(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.START || !(event.player instanceof ServerPlayer player) || !player.m_6084_()) {
            return;
        }
        Vec3 previous = LAST_PLAYER_POSITIONS.put(player.m_20148_(), player.m_20182_());
        // Compares squared distance, so 256 means 16 blocks: a move of 20 blocks (400) counts as a
        // teleport, and 10 blocks (100) does not. The first tick after login has no previous
        // position and never counts.
        boolean teleported = previous != null && previous.m_82557_(player.m_20182_()) > 256.0D;
        recallMinions(player, teleported);
    }

    private static void recallMinions(ServerPlayer player, boolean recallAll) {
        Set<Mob> minions = OWNED_MINIONS.get(player.m_20148_());
        if (minions == null || minions.isEmpty()) {
            return;
        }

        if (recallAll) {
            MinionHelper.clearFocus(player.m_284548_(), player);
        }

        // The range is at least 32 blocks. A minion range of 24 gives 48, which is compared below
        // as 2304 against the squared distance.
        double recallRange = Math.max(32.0D, SummonityPlayerData.getMinionRange(player) * 2.0D);
        int index = 0;
        // Iterates over a copy because changing dimension makes the mob leave its level, and
        // untrackMinion then removes it from this set during the loop.
        for (Mob mob : new ArrayList<>(minions)) {
            if (mob.m_213877_()) {
                continue;
            }
            SummonedMinion minion = (SummonedMinion) mob;
            boolean inPlayerDimension = mob.m_9236_() == player.m_9236_();
            // Minions in another dimension are always recalled. In the same dimension, a partial
            // recall skips minions within range or busy with a commanded target.
            if (!recallAll && inPlayerDimension) {
                boolean outOfRange = mob.m_20280_(player) > recallRange * recallRange;
                if (!outOfRange || minion.summonity$hasCommandedTarget()) {
                    continue;
                }
            }
            minion.clearFocus();
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
            // Golden angle spreads recalled minions evenly around the player
            double angle = (index++) * 2.399963229728653;
            Vec3 destination = player.m_20182_().m_82520_(
                    Math.cos(angle) * 2.0D,
                    mob.m_20068_() ? 1.5D : 0.0D,
                    Math.sin(angle) * 2.0D);
            Entity moved = mob;
            if (!inPlayerDimension) {
                // If changeDimension returns null, the teleport below is skipped.
                moved = mob.changeDimension(player.m_284548_(), new ITeleporter() {
                    @Override
                    public PortalInfo getPortalInfo(Entity entity, ServerLevel destWorld, Function<ServerLevel, PortalInfo> defaultPortalInfo) {
                        return new PortalInfo(destination, Vec3.f_82478_, entity.m_146908_(), entity.m_146909_());
                    }

                    @Override
                    public Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld, float yaw,
                            Function<Boolean, Entity> repositionEntity) {
                        Entity result = repositionEntity.apply(false);
                        if (result != null) {
                            result.m_7678_(destination.f_82479_, destination.f_82480_, destination.f_82481_,
                                    entity.m_146908_(), entity.m_146909_());
                        }
                        return result;
                    }
                });
            }
            if (moved != null) {
                // Applied on both paths, so the minion ends at the spot with no momentum and no
                // stored fall distance.
                moved.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
                moved.m_20256_(Vec3.f_82478_);
                moved.m_183634_();
            }
        }
    }

    @SubscribeEvent
    public static void forgetPlayer(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping the position on logout stops the first tick of the next login from being
        // compared with where the player left.
        LAST_PLAYER_POSITIONS.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void clearTracking(ServerStoppedEvent event) {
        OWNED_MINIONS.clear();
        LAST_PLAYER_POSITIONS.clear();
    }

}
