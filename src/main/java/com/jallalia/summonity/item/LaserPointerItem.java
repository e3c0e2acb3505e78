/*
 * Targets a creature for the player's minions with a held beam. While the item is in use, each
 * server tick casts a ray of up to 256 blocks. The ray stops at the first block collision shape
 * and takes the first entity along it that resolves to a living entity passing
 * MinionHelper.isValidTarget. A hit focuses the player's minions on it, passes the player to a hit
 * mob, and writes a focus flag and the current game time into the player's persistent data.
 * findBeamEnd repeats the same cast to return a point instead of an entity. Both casts use
 * resolveLivingEntity to map multipart pieces to their owner.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.entity.MinionHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

public final class LaserPointerItem extends Item {

    /**
     * Beam length in blocks. getRange returns it, while findTarget and findBeamEnd take their
     * range as a parameter.
     */
    public static final double RANGE = 256.0D;
    public static final int FOCUS_GRACE_TICKS = 60;
    /**
     * Keys into the player's persistent data. Both are written together on every tick that finds a
     * target.
     */
    public static final String ACTIVE_FOCUS_TAG = "SummonityLaserPointerFocus";
    public static final String LAST_HIT_TAG = "SummonityLaserPointerLastHit";

    public LaserPointerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Starting use here is what makes the per-tick handler below run. It continues until
        // release or until the duration from m_8105_ runs out.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    // Runs every tick while held in use: keeps minions focused on whatever the beam hits.
    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration) {
        if (level instanceof ServerLevel serverLevel && livingEntity instanceof ServerPlayer player) {
            LivingEntity target = findTarget(player, getRange());
            // A tick with no target leaves both tags untouched, so the stored time stays at the
            // last tick the beam landed.
            if (target == null) {
                return;
            }

            MinionHelper.focusTarget(serverLevel, player, target);
            if (target instanceof Mob mob) {
                mob.m_6710_(player);
            }
            player.getPersistentData().m_128379_(ACTIVE_FOCUS_TAG, true);
            // Overwritten on every hit tick, so it always holds the game time of the most recent
            // hit.
            player.getPersistentData().m_128356_(LAST_HIT_TAG, serverLevel.m_46467_());
        }
    }

    public static double getRange() {
        return RANGE;
    }

    /**
     * Returns the living owner of the first valid entity the beam reaches, or null. The block pass
     * uses collision shapes and ignores fluids, and the end point is pulled back to a block hit so
     * targets behind walls are not picked.
     */
    public static LivingEntity findTarget(Player player, double range) {
        Vec3 start = player.m_146892_();
        Vec3 look = player.m_20252_(1.0F);
        Vec3 end = start.m_82549_(look.m_82490_(range));
        HitResult blockHit = player.m_9236_().m_45547_(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        ));

        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            end = blockHit.m_82450_();
        }

        // The player's box is swept along the shortened ray and grown by 1 in every direction. For
        // a 10-block ray along +x, the box stretches 10 blocks in x and gains 1 block of margin on
        // all sides, so it encloses every candidate near the line.
        AABB search = player.m_20191_().m_82369_(end.m_82546_(start)).m_82400_(1.0D);
        // The last argument is the squared segment length, which caps hit distance at the block
        // stop. The filter accepts parts whose parent is a valid living target.
        EntityHitResult entityHit = ProjectileUtil.m_37287_(
                player,
                start,
                end,
                search,
                entity -> {
                    LivingEntity living = resolveLivingEntity(entity);
                    return living != null && MinionHelper.isValidTarget(player, living);
                },
                start.m_82557_(end)
        );
        // The hit entity is resolved again so a part hit returns its owning mob.
        return entityHit == null ? null : resolveLivingEntity(entityHit.m_82443_());
    }

    /**
     * Casts the same beam as findTarget but starts from m_20299_(1.0F) instead of m_146892_(). It
     * returns where the beam visibly ends.
     */
    public static Vec3 findBeamEnd(Player player, double range) {
        Vec3 start = player.m_20299_(1.0F);
        Vec3 end = start.m_82549_(player.m_20252_(1.0F).m_82490_(range));
        HitResult blockHit = player.m_9236_().m_45547_(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        ));

        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            end = blockHit.m_82450_();
        }

        AABB search = player.m_20191_().m_82369_(end.m_82546_(start)).m_82400_(1.0D);
        EntityHitResult entityHit = ProjectileUtil.m_37287_(
                player,
                start,
                end,
                search,
                entity -> {
                    LivingEntity living = resolveLivingEntity(entity);
                    return living != null && MinionHelper.isValidTarget(player, living);
                },
                start.m_82557_(end)
        );
        // The order of preference is the entity hit point, then the block hit, then the full-range
        // end.
        return entityHit != null ? entityHit.m_82450_() : end;
    }

    // Multipart mobs are hit through their parts; map those back to the owning entity.
    private static LivingEntity resolveLivingEntity(Entity entity) {
        if (entity instanceof LivingEntity living) {
            return living;
        }
        if (entity instanceof PartEntity<?> part && part.getParent() instanceof LivingEntity living) {
            return living;
        }
        return null;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // At 20 ticks per second, 72000 ticks is one hour, so in practice use lasts until the
        // player releases.
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        tooltip.add(Component.m_237115_("tooltip.summonity.laser_pointer.target").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("tooltip.summonity.laser_pointer.grace", 3).m_130940_(ChatFormatting.DARK_GRAY));
        super.m_7373_(stack, level, tooltip, tooltipFlag);
    }
}
