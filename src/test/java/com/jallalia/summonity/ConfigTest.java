/*
 * Boots a dedicated server into a temporary game directory and checks that the common config file
 * is written with a [staffs.slime] section and a slime staff cooldown of 10. It then rewrites that
 * value to 7 on disk and reloads the configs. The new value has to reach gameplay: after the staff
 * is used on a block, its cooldown is still running after 6 ticks and is over after the 7th.
 */
package com.jallalia.summonity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModItems;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.launcher.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config file is written with defaults, and an edited value is what the slime staff then uses. */
class ConfigTest {
    /**
     * Static, so JUnit creates one directory that can be handed to the launcher as the game
     * directory before boot.
     */
    @TempDir
    static Path gameDir;

    @Test
    void configIsWrittenWithDefaultsAndAnEditedValueIsUsed() throws Exception {
        // Set before boot, because the config file is looked up under this directory right after
        // booting.
        Launcher.gameDir = gameDir;
        Launcher launcher = Launcher.boot(Dist.DEDICATED_SERVER);
        Path file = gameDir.resolve("config/summonity-common.toml");
        String written = Files.readString(file);
        assertTrue(written.contains("[staffs.slime]"), written);
        assertEquals(10, SummonityConfig.SERVER.slimeStaff.cooldownTicks.get());

        // The pattern starts at the slime section header and crosses only characters that are not
        // "[", so only a cooldownTicks inside that section can match. "$17" means group 1 followed
        // by the digit 7, because no group 17 exists, which turns "cooldownTicks = 10" into
        // "cooldownTicks = 7".
        Files.writeString(file, written.replaceFirst("(\\[staffs\\.slime\\][^\\[]*cooldownTicks = )10", "$17"));
        Launcher.reloadConfigs();
        assertEquals(7, SummonityConfig.SERVER.slimeStaff.cooldownTicks.get());

        ItemStack staff = new ItemStack(ModItems.SLIME_STAFF.get());
        launcher.player.setItemInHand(InteractionHand.MAIN_HAND, staff);
        BlockPos floor = new BlockPos(2, 63, 2);
        staff.m_41720_().m_6225_(new UseOnContext(launcher.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false)));
        // With a 7-tick cooldown, 6 ticks leave one tick to go and the next tick ends it, which
        // tells the edited value apart from the default of 10.
        launcher.tick(6);
        assertTrue(launcher.player.m_36335_().m_41519_(staff.m_41720_()));
        launcher.tick(1);
        assertFalse(launcher.player.m_36335_().m_41519_(staff.m_41720_()));
    }
}
