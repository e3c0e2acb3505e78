/*
 * Client HUD for the Hollow mask. While the mask is equipped, it cancels the vanilla health
 * overlay and draws its own hearts from a mask texture. After the experience bar, it also draws a
 * white soul bar whose fill comes from ClientHollowMaskData. Health changes are tracked across
 * frames in static fields, which drive the blink after damage or healing and a lagging
 * displayedHealth that shows recently lost hearts. Tracking resets whenever the hearts are not
 * replaced, and on logout.
 */
package com.jallalia.summonity.client;

import com.jallalia.summonity.Summonity;
import com.jallalia.summonity.item.SummonerMaskItem;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Summonity.MODID, value = Dist.CLIENT)
public final class HollowMaskHudOverlay {
    /**
     * A strip of heart sprites, each 10 wide, in a 200 by 11 texture; drawHeart picks one by
     * column index.
     */
    private static final ResourceLocation MASK_HEALTH = ResourceLocation.fromNamespaceAndPath(Summonity.MODID,
            "textures/gui/mask_health.png");
    private static final ResourceLocation VANILLA_ICONS = ResourceLocation.fromNamespaceAndPath("minecraft",
            "textures/gui/icons.png");
    /**
     * Reseeded from the tick count on every render, so the low-health shake stays fixed within a
     * tick.
     */
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /**
     * -1 means tracking is not started; the next updateHealthTracking call takes the current
     * health as its baseline.
     */
    private static int lastHealth = -1;
    private static int displayedHealth;
    private static long lastHealthChange;
    private static long blinkUntil;

    private HollowMaskHudOverlay() {
    }

    @SubscribeEvent
    public static void replaceHearts(RenderGuiOverlayEvent.Pre event) {
        if (!VanillaGuiOverlay.PLAYER_HEALTH.id().equals(event.getOverlay().id())) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // In any of these states the vanilla hearts draw instead, and tracking resets so the next
        // replaced frame does not blink over an old health value.
        if (player == null
                || minecraft.f_91066_.f_92062_
                || !(minecraft.f_91065_ instanceof ForgeGui gui)
                || !gui.shouldDrawSurvivalElements()
                || !SummonerMaskItem.isEquipped(player, SummonerMaskItem.Type.HOLLOW)) {
            resetHealthTracking();
            return;
        }

        event.setCanceled(true);
        GuiGraphics graphics = event.getGuiGraphics();
        int health = Mth.m_14167_(player.m_21223_());
        updateHealthTracking(player, health);

        // Uses at least the current and displayed health, so hearts lost within the last second
        // still have room.
        float maxHealth = Math.max((float) player.m_21133_(Attributes.f_22276_),
                Math.max(displayedHealth, health));
        int absorption = Mth.m_14167_(player.m_6103_());
        // Each row holds 10 hearts, or 20 points. For example, max 20 plus absorption 8 gives
        // ceil(1.4) = 2 rows at height 10, and 4 rows would give height 8, never less than 3.
        int rows = Mth.m_14167_((maxHealth + absorption) / 2.0F / 10.0F);
        int rowHeight = Math.max(10 - (rows - 2), 3);

        int left = event.getWindow().m_85445_() / 2 - 91;
        int top = event.getWindow().m_85446_() - gui.leftHeight;
        // Raising leftHeight stacks later left-side HUD elements above these hearts, plus extra
        // space when rows are compressed.
        gui.leftHeight += rows * rowHeight;
        if (rowHeight != 10) {
            gui.leftHeight += 10 - rowHeight;
        }

        // The raised heart cycles with the tick modulo ceil(maxHealth + 5). With max health 20
        // that is mod 25, so on values 10 to 24 no heart is lifted, because only indices below
        // normalHearts qualify.
        int regenerationHeart = player.m_21023_(MobEffects.f_19605_)
                ? player.f_19797_ % Mth.m_14167_(maxHealth + 5.0F)
                : -1;
        // Toggles every 3 ticks while the blink window lasts: 4 ticks left gives 4/3 = 1, which is
        // odd, so it blinks; 2 left gives 0, which does not.
        boolean blinking = blinkUntil > player.f_19797_ && (blinkUntil - player.f_19797_) / 3L % 2L == 1L;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        renderHearts(graphics, player, left, top, rowHeight, regenerationHeart, maxHealth, health,
                displayedHealth, absorption, blinking);
        RenderSystem.disableBlend();
    }

    @SubscribeEvent
    public static void renderSoulBar(RenderGuiOverlayEvent.Post event) {
        if (!VanillaGuiOverlay.EXPERIENCE_BAR.id().equals(event.getOverlay().id())
                || !ClientHollowMaskData.shouldShow()) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null
                || minecraft.f_91066_.f_92062_
                || minecraft.f_91072_ == null
                || !minecraft.f_91072_.m_105288_()
                || player.m_245714_() != null
                || !SummonerMaskItem.isEquipped(player, SummonerMaskItem.Type.HOLLOW)) {
            return;
        }

        int maximum = ClientHollowMaskData.getMaximum();
        if (maximum <= 0) {
            return;
        }
        int x = event.getWindow().m_85445_() / 2 - 91;
        int y = event.getWindow().m_85446_() - 29;
        // Fill width in pixels across the 180-pixel interior of the 182-pixel frame; a progress of
        // 0.5 gives 90.
        int filled = Mth.m_14045_(Math.round(ClientHollowMaskData.getProgress(event.getPartialTick()) * 180.0F), 0, 180);

        GuiGraphics graphics = event.getGuiGraphics();
        graphics.m_280218_(VANILLA_ICONS, x, y, 0, 64, 182, 5);
        if (filled > 0) {
            // Inset by one pixel on each side, filling the interior 3 pixels high.
            graphics.m_280509_(x + 1, y + 1, x + 1 + filled, y + 4, 0xFFFFFFFF);
        }

        // Four black copies offset by one pixel form an outline before the colored number is drawn
        // on top.
        if (player.f_36078_ > 0) {
            String level = Integer.toString(player.f_36078_);
            int levelX = (event.getWindow().m_85445_() - minecraft.f_91062_.m_92895_(level)) / 2;
            int levelY = event.getWindow().m_85446_() - 35;
            graphics.m_280056_(minecraft.f_91062_, level, levelX + 1, levelY, 0, false);
            graphics.m_280056_(minecraft.f_91062_, level, levelX - 1, levelY, 0, false);
            graphics.m_280056_(minecraft.f_91062_, level, levelX, levelY + 1, 0, false);
            graphics.m_280056_(minecraft.f_91062_, level, levelX, levelY - 1, 0, false);
            graphics.m_280056_(minecraft.f_91062_, level, levelX, levelY, 8453920, false);
        }
    }

    /**
     * Health lost or gained while the hurt timer is active starts a blink of 20 or 10 ticks and
     * restarts the clock. displayedHealth only catches up once more than 1000 milliseconds pass on
     * Util's clock with no such change. For example, 20 dropping to 14 keeps displayedHealth at 20
     * for about a second, so the blinking layer shows the lost hearts.
     */
    private static void updateHealthTracking(LocalPlayer player, int health) {
        if (lastHealth < 0) {
            lastHealth = health;
            displayedHealth = health;
            lastHealthChange = Util.m_137550_();
            return;
        }

        long now = Util.m_137550_();
        if (health < lastHealth && player.f_19802_ > 0) {
            lastHealthChange = now;
            blinkUntil = player.f_19797_ + 20L;
        } else if (health > lastHealth && player.f_19802_ > 0) {
            lastHealthChange = now;
            blinkUntil = player.f_19797_ + 10L;
        }
        if (now - lastHealthChange > 1000L) {
            displayedHealth = health;
            lastHealthChange = now;
        }
        lastHealth = health;
    }

    /**
     * Hearts are drawn from the last index down to 0, so lower hearts are painted last and sit on
     * top where rows overlap. Each heart gets a container, then an absorption layer or a layer for
     * recently lost health, then the current health layer.
     */
    private static void renderHearts(GuiGraphics graphics,
                                      LocalPlayer player,
                                      int left,
                                      int top,
                                      int rowHeight,
                                      int regenerationHeart,
                                      float maxHealth,
                                      int health,
                                      int healthLast,
                                      int absorption,
                                      boolean blinking) {
        HeartStyle style = HeartStyle.forPlayer(player);
        int normalHearts = Mth.m_14165_(maxHealth / 2.0D);
        int absorptionHearts = Mth.m_14165_(absorption / 2.0D);
        int normalHealthPoints = normalHearts * 2;

        RANDOM.m_188584_((long) player.f_19797_ * 312871L);
        for (int heart = normalHearts + absorptionHearts - 1; heart >= 0; heart--) {
            int row = heart / 10;
            int column = heart % 10;
            int x = left + column * 8;
            int y = top - row * rowHeight;
            if (health + absorption <= 4) {
                y += RANDOM.m_188503_(2);
            }
            if (heart < normalHearts && heart == regenerationHeart) {
                y -= 2;
            }

            drawHeart(graphics, x, y, blinking ? 1 : 0);
            int healthPoint = heart * 2;

            if (heart >= normalHearts) {
                // Absorption counts from the first heart after the normal ones. With absorption 3,
                // point 2 is the last and 2 + 1 == 3, so that heart is drawn as a half.
                int absorptionPoint = healthPoint - normalHealthPoints;
                if (absorptionPoint < absorption) {
                    boolean half = absorptionPoint + 1 == absorption;
                    // Withered absorption keeps the withered look; every other style uses the
                    // absorbing sprites.
                    HeartStyle absorptionStyle = style == HeartStyle.WITHERED ? style : HeartStyle.ABSORBING;
                    drawHeart(graphics, x, y, absorptionStyle.column(false, half));
                }
            }

            // Uses displayedHealth, so hearts lost in the last second flash beneath the current
            // health layer.
            if (blinking && healthPoint < healthLast) {
                drawHeart(graphics, x, y, style.column(true, healthPoint + 1 == healthLast));
            }
            if (healthPoint < health) {
                drawHeart(graphics, x, y, style.column(false, healthPoint + 1 == health));
            }
        }
    }

    private static void drawHeart(GuiGraphics graphics, int x, int y, int column) {
        // Draws a 10 by 11 source region at u = column * 10, scaled to 9 by 9. Column 0 is the
        // empty container and column 1 its blinking form.
        graphics.m_280411_(MASK_HEALTH, x, y, 9, 9, column * 10.0F, 0.0F, 10, 11, 200, 11);
    }

    private static void resetHealthTracking() {
        lastHealth = -1;
        displayedHealth = 0;
        lastHealthChange = 0L;
        blinkUntil = 0L;
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        resetHealthTracking();
    }

    /**
     * Each style names its full-heart column, both normal and blinking; the half heart is always
     * the next column.
     */
    private enum HeartStyle {
        NORMAL(4, 6),
        POISONED(8, 10),
        WITHERED(12, 14),
        ABSORBING(16, 16),
        FROZEN(18, 18);

        private final int normalColumn;
        private final int blinkingColumn;

        HeartStyle(int normalColumn, int blinkingColumn) {
            this.normalColumn = normalColumn;
            this.blinkingColumn = blinkingColumn;
        }

        private int column(boolean blinking, boolean half) {
            return (blinking ? this.blinkingColumn : this.normalColumn) + (half ? 1 : 0);
        }

        /**
         * Checks run in priority order: poison first, then wither, then the frozen state.
         */
        private static HeartStyle forPlayer(LocalPlayer player) {
            if (player.m_21023_(MobEffects.f_19614_)) {
                return POISONED;
            }
            if (player.m_21023_(MobEffects.f_19615_)) {
                return WITHERED;
            }
            if (player.m_146890_()) {
                return FROZEN;
            }
            return NORMAL;
        }
    }
}
