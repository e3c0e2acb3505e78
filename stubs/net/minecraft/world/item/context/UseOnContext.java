// Stand-in for Minecraft's net.minecraft.world.item.context.UseOnContext, not the real class: only what Summonity uses.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

// A click with an item on a block: who, with which hand and stack, where.
public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final Level level;
    private final ItemStack itemStack;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this(player.m_9236_(), player, hand, player.m_21120_(hand), hit);
    }

    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.player = player; this.hand = hand; this.hitResult = hit; this.level = level; this.itemStack = stack;
    }

    public BlockPos m_8083_() { return hitResult.m_82425_(); }          // getClickedPos
    public ItemStack m_43722_() { return itemStack; }                    // getItemInHand
    public Player m_43723_() { return player; }                          // getPlayer
    public InteractionHand getHand() { return hand; }
    public Level m_43725_() { return level; }                            // getLevel
}
