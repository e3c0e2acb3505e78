/*
 * Registers the client-only visuals on the mod event bus. On client setup it adds item model
 * properties: mode values for two items, and a 0/1 "swinging" flag for each of the seven whips. It
 * then binds a renderer to every listed entity type, a sprite-based provider to the green geyser
 * particle, and model layer definitions to their layer locations. Forge calls each handler once,
 * for its own event. The handlers share no state and depend only on the registries that ModItems,
 * ModEntities and ModParticles expose.
 */
package com.jallalia.summonity.client;

import com.jallalia.summonity.client.model.LeatherWhipSegmentModel;
import com.jallalia.summonity.client.model.ObsidianArmorModel;
import com.jallalia.summonity.client.model.SnifferArmorModel;
import com.jallalia.summonity.client.model.SoulWhipSegmentModel;
import com.jallalia.summonity.client.model.SpiderArmorModel;
import com.jallalia.summonity.client.model.SpinalWhipSegmentModel;
import com.jallalia.summonity.client.particle.GreenGeyserPlumeParticle;
import com.jallalia.summonity.client.renderer.AmethystWhipRenderer;
import com.jallalia.summonity.client.renderer.ConstellationCelestialRenderer;
import com.jallalia.summonity.client.renderer.ConstellationWhipRenderer;
import com.jallalia.summonity.client.renderer.HemorrhageWhipRenderer;
import com.jallalia.summonity.client.renderer.LanternRingEffectRenderer;
import com.jallalia.summonity.client.renderer.LanternSoulWispRenderer;
import com.jallalia.summonity.client.renderer.LeatherWhipRenderer;
import com.jallalia.summonity.client.renderer.MagicMirrorProjectileRenderer;
import com.jallalia.summonity.client.renderer.MagmaWhipRenderer;
import com.jallalia.summonity.client.renderer.RestlessSpiritRenderer;
import com.jallalia.summonity.client.renderer.ShulklingBulletRenderer;
import com.jallalia.summonity.client.renderer.SolarFlareProjectileRenderer;
import com.jallalia.summonity.client.renderer.SoulWhipRenderer;
import com.jallalia.summonity.client.renderer.SpinalWhipRenderer;
import com.jallalia.summonity.client.renderer.SummonedCopperDroneRenderer;
import com.jallalia.summonity.client.renderer.SummonedCopperGolemRenderer;
import com.jallalia.summonity.client.renderer.SummonedCrystalWispRenderer;
import com.jallalia.summonity.client.renderer.SummonedFairyRenderer;
import com.jallalia.summonity.client.renderer.SummonedGnomeRenderer;
import com.jallalia.summonity.client.renderer.SummonedImpRenderer;
import com.jallalia.summonity.client.renderer.SummonedMagicMirrorRenderer;
import com.jallalia.summonity.client.renderer.SummonedMiniatureSunRenderer;
import com.jallalia.summonity.client.renderer.SummonedPrismaticLanternRenderer;
import com.jallalia.summonity.client.renderer.SummonedPsyFlyRenderer;
import com.jallalia.summonity.client.renderer.SummonedSanguineBatRenderer;
import com.jallalia.summonity.client.renderer.SummonedSculkMiteRenderer;
import com.jallalia.summonity.client.renderer.SummonedShulklingRenderer;
import com.jallalia.summonity.client.renderer.SummonedSimpleTurretRenderer;
import com.jallalia.summonity.client.renderer.SummonedSpiderRenderer;
import com.jallalia.summonity.client.renderer.SummonedStardustDragonRenderer;
import com.jallalia.summonity.client.renderer.SummonedTarotCardRenderer;
import com.jallalia.summonity.client.renderer.SummonedUltraSnifferRenderer;
import com.jallalia.summonity.client.renderer.SummonedVirentiumCubeRenderer;
import com.jallalia.summonity.client.renderer.SummonedWarriorsArsenalRenderer;
import com.jallalia.summonity.entity.AmethystWhipEntity;
import com.jallalia.summonity.entity.ConstellationWhipEntity;
import com.jallalia.summonity.entity.HemorrhageWhipEntity;
import com.jallalia.summonity.entity.LeatherWhipEntity;
import com.jallalia.summonity.entity.MagmaWhipEntity;
import com.jallalia.summonity.entity.SoulWhipEntity;
import com.jallalia.summonity.entity.SpinalWhipEntity;
import com.jallalia.summonity.item.CopperControllerItem;
import com.jallalia.summonity.item.PrismaticLanternItem;
import com.jallalia.summonity.registry.ModEntities;
import com.jallalia.summonity.registry.ModItems;
import com.jallalia.summonity.registry.ModParticles;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.ParrotRenderer;
import net.minecraft.client.renderer.entity.SlimeRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Dist.CLIENT keeps Forge from registering this subscriber on a dedicated server, so renderer and
 * model classes are never loaded there. Bus.MOD is needed because setup, renderer, particle and
 * layer events are all fired on the mod bus.
 */
@Mod.EventBusSubscriber(modid = "summonity", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SummonityClient {
    /**
     * Only holds static event handlers, so it is never instantiated.
     */
    private SummonityClient() {
    }

    @SubscribeEvent
    public static void clientSetup(final FMLClientSetupEvent event) {
        // FMLClientSetupEvent handlers can run in parallel with other mods' setup, so the
        // ItemProperties registrations are deferred with enqueueWork to run later on the main
        // thread instead of the parallel worker.
        event.enqueueWork(() -> {
            // The value CopperControllerItem.getMode returns for the stack becomes the
            // "support_mode" property, which model overrides compare against to pick the
            // controller's model; the lambda ignores level, holder and seed.
            ItemProperties.register(
                    ModItems.COPPER_CONTROLLER.get(),
                    ResourceLocation.fromNamespaceAndPath("summonity", "support_mode"),
                    (stack, level, entity, seed) -> CopperControllerItem.getMode(stack));
            // Same pattern as the controller: PrismaticLanternItem.getMode(stack) is exposed as
            // "flame_mode" for the lantern's model overrides.
            ItemProperties.register(
                    ModItems.PRISMATIC_LANTERN.get(),
                    ResourceLocation.fromNamespaceAndPath("summonity", "flame_mode"),
                    (stack, level, entity, seed) -> PrismaticLanternItem.getMode(stack));
            // The whip's "swinging" property is 1.0 while at least one LeatherWhipEntity owned by
            // the holder lies inside the holder's m_20191_() box widened by m_82400_(2.0D), and
            // 0.0 otherwise. It is evaluated each time the item model is resolved, so it follows
            // the whip entity's lifetime without any stored flag.
            ItemProperties.register(
                    ModItems.LEATHER_WHIP.get(),
                    ResourceLocation.fromNamespaceAndPath("summonity", "swinging"),
                    (stack, level, entity, seed) -> {
                        // Without a level there is nothing to search, and a non-player holder
                        // cannot own a whip here, so both cases report 0.0 rather than failing.
                        if (level == null || !(entity instanceof Player player)) {
                            return 0.0F;
                        }
                        // Ownership is tested by reference (==) against this player, so another
                        // player's whip passing through the same box leaves this stack at 0.0.
                        boolean swinging = !level.m_6443_(LeatherWhipEntity.class,
                                player.m_20191_().m_82400_(2.0D),
                                whip -> whip.getOwner() == player).isEmpty();
                        return swinging ? 1.0F : 0.0F;
                    });
            // Same search as the leather whip, written as an inverted ternary: an empty result
            // gives 0.0 and a non-empty one 1.0, so the outcome is identical.
            ItemProperties.register(
                    ModItems.AMETHYST_WHIP.get(),
                    ResourceLocation.fromNamespaceAndPath("summonity", "swinging"),
                    (stack, level, entity, seed) -> {
                        if (level == null || !(entity instanceof Player player)) {
                            return 0.0F;
                        }
                        return level.m_6443_(AmethystWhipEntity.class,
                                player.m_20191_().m_82400_(2.0D),
                                whip -> whip.getOwner() == player).isEmpty() ? 0.0F : 1.0F;
                    });
            // Spinal whip variant: the only change is the entity class passed to m_6443_. Any edit
            // to the search radius or owner test has to be repeated in every whip block to keep
            // them consistent.
            ItemProperties.register(
                    ModItems.SPINAL_WHIP.get(),
                    ResourceLocation.fromNamespaceAndPath("summonity", "swinging"),
                    (stack, level, entity, seed) -> {
                        if (level == null || !(entity instanceof Player player)) {
                            return 0.0F;
                        }
                        return level.m_6443_(SpinalWhipEntity.class,
                                player.m_20191_().m_82400_(2.0D),
                                whip -> whip.getOwner() == player).isEmpty() ? 0.0F : 1.0F;
                    });
            // Soul whip variant of the same owner-and-box query.
            ItemProperties.register(
                    ModItems.SOUL_WHIP.get(),
                    ResourceLocation.fromNamespaceAndPath("summonity", "swinging"),
                    (stack, level, entity, seed) -> {
                        if (level == null || !(entity instanceof Player player)) {
                            return 0.0F;
                        }
                        return level.m_6443_(SoulWhipEntity.class,
                                player.m_20191_().m_82400_(2.0D),
                                whip -> whip.getOwner() == player).isEmpty() ? 0.0F : 1.0F;
                    });
            // Magma whip variant of the same owner-and-box query.
            ItemProperties.register(
                    ModItems.MAGMA_WHIP.get(),
                    ResourceLocation.fromNamespaceAndPath("summonity", "swinging"),
                    (stack, level, entity, seed) -> {
                        if (level == null || !(entity instanceof Player player)) {
                            return 0.0F;
                        }
                        return level.m_6443_(MagmaWhipEntity.class,
                                player.m_20191_().m_82400_(2.0D),
                                whip -> whip.getOwner() == player).isEmpty() ? 0.0F : 1.0F;
                    });
            // Hemorrhage whip variant of the same owner-and-box query.
            ItemProperties.register(
                    ModItems.HEMORRHAGE_WHIP.get(),
                    ResourceLocation.fromNamespaceAndPath("summonity", "swinging"),
                    (stack, level, entity, seed) -> {
                        if (level == null || !(entity instanceof Player player)) {
                            return 0.0F;
                        }
                        return level.m_6443_(HemorrhageWhipEntity.class,
                                player.m_20191_().m_82400_(2.0D),
                                whip -> whip.getOwner() == player).isEmpty() ? 0.0F : 1.0F;
                    });
            // Constellation whip, the last of the seven "swinging" registrations. It reuses the
            // property name under a different item, and that is allowed because ItemProperties
            // keys its entries per item.
            ItemProperties.register(
                    ModItems.CONSTELLATION_WHIP.get(),
                    ResourceLocation.fromNamespaceAndPath("summonity", "swinging"),
                    (stack, level, entity, seed) -> {
                        if (level == null || !(entity instanceof Player player)) {
                            return 0.0F;
                        }
                        return level.m_6443_(ConstellationWhipEntity.class,
                                player.m_20191_().m_82400_(2.0D),
                                whip -> whip.getOwner() == player).isEmpty() ? 0.0F : 1.0F;
                    });
        });
    }

    @SubscribeEvent
    public static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // Summoned slimes and parrots reuse the vanilla SlimeRenderer and ParrotRenderer, so these
        // two entity types must stay compatible with the entity classes those renderers are typed
        // for.
        event.registerEntityRenderer(ModEntities.SUMMONED_SLIME.get(), SlimeRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_PARROT.get(), ParrotRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_GNOME.get(), SummonedGnomeRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_SIMPLE_TURRET.get(), SummonedSimpleTurretRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_COPPER_GOLEM.get(), SummonedCopperGolemRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_IMP.get(), SummonedImpRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_SANGUINE_BAT.get(), SummonedSanguineBatRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_STARDUST_DRAGON.get(), SummonedStardustDragonRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_WARRIORS_ARSENAL.get(), SummonedWarriorsArsenalRenderer::new);
        // Each whip entity type gets its own renderer. The leather, spinal and soul whip renderers
        // rely on the segment model layers registered in registerLayerDefinitions.
        event.registerEntityRenderer(ModEntities.LEATHER_WHIP.get(), LeatherWhipRenderer::new);
        event.registerEntityRenderer(ModEntities.SPINAL_WHIP.get(), SpinalWhipRenderer::new);
        event.registerEntityRenderer(ModEntities.AMETHYST_WHIP.get(), AmethystWhipRenderer::new);
        event.registerEntityRenderer(ModEntities.SOUL_WHIP.get(), SoulWhipRenderer::new);
        event.registerEntityRenderer(ModEntities.MAGMA_WHIP.get(), MagmaWhipRenderer::new);
        event.registerEntityRenderer(ModEntities.HEMORRHAGE_WHIP.get(), HemorrhageWhipRenderer::new);
        event.registerEntityRenderer(ModEntities.CONSTELLATION_WHIP.get(), ConstellationWhipRenderer::new);
        event.registerEntityRenderer(ModEntities.CONSTELLATION_CELESTIAL.get(), ConstellationCelestialRenderer::new);
        // NoopRenderer draws nothing for the imp fireball. A registration is still needed because
        // the client looks up a renderer for every entity type it receives.
        event.registerEntityRenderer(ModEntities.IMP_FIREBALL.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_ULTRA_SNIFFER.get(), SummonedUltraSnifferRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_VIRENTIUM_CUBE.get(), SummonedVirentiumCubeRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_MINIATURE_SUN.get(), SummonedMiniatureSunRenderer::new);
        event.registerEntityRenderer(ModEntities.SOLAR_FLARE.get(), SolarFlareProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_MAGIC_MIRROR.get(), SummonedMagicMirrorRenderer::new);
        event.registerEntityRenderer(ModEntities.MAGIC_MIRROR_PROJECTILE.get(), MagicMirrorProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_FAIRY.get(), SummonedFairyRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_PSY_FLY.get(), SummonedPsyFlyRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_PRISMATIC_LANTERN.get(), SummonedPrismaticLanternRenderer::new);
        event.registerEntityRenderer(ModEntities.LANTERN_SOUL_WISP.get(), LanternSoulWispRenderer::new);
        event.registerEntityRenderer(ModEntities.LANTERN_RING_EFFECT.get(), LanternRingEffectRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_COPPER_DRONE.get(), SummonedCopperDroneRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_SPIDER.get(), SummonedSpiderRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_SCULK_MITE.get(), SummonedSculkMiteRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_CRYSTAL_WISP.get(), SummonedCrystalWispRenderer::new);
        // The cherry blossom swarm is also bound to NoopRenderer, so the entity itself produces no
        // model on screen.
        event.registerEntityRenderer(ModEntities.SUMMONED_CHERRY_BLOSSOM_SWARM.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_SHULKLING.get(), SummonedShulklingRenderer::new);
        event.registerEntityRenderer(ModEntities.SHULKLING_BULLET.get(), ShulklingBulletRenderer::new);
        // The fuel rod cloud gets the third NoopRenderer; the remaining types below have dedicated
        // renderers.
        event.registerEntityRenderer(ModEntities.FUEL_ROD_CLOUD.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.RESTLESS_SPIRIT.get(), RestlessSpiritRenderer::new);
        event.registerEntityRenderer(ModEntities.SUMMONED_TAROT_CARD.get(), SummonedTarotCardRenderer::new);
    }

    @SubscribeEvent
    public static void registerParticles(final RegisterParticleProvidersEvent event) {
        // registerSpriteSet hands the provider constructor the sprite set loaded for
        // GREEN_GEYSER_PLUME, so the particle type needs a matching particle definition listing
        // its textures.
        event.registerSpriteSet(ModParticles.GREEN_GEYSER_PLUME.get(), GreenGeyserPlumeParticle.Provider::new);
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(final EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each LAYER_LOCATION is the key a renderer uses to bake its model. The three whip segment
        // models build theirs with createLayer, and the three armor models below use
        // createBodyLayer.
        event.registerLayerDefinition(LeatherWhipSegmentModel.LAYER_LOCATION, LeatherWhipSegmentModel::createLayer);
        event.registerLayerDefinition(SpinalWhipSegmentModel.LAYER_LOCATION, SpinalWhipSegmentModel::createLayer);
        event.registerLayerDefinition(SoulWhipSegmentModel.LAYER_LOCATION, SoulWhipSegmentModel::createLayer);
        event.registerLayerDefinition(SpiderArmorModel.LAYER_LOCATION, SpiderArmorModel::createBodyLayer);
        event.registerLayerDefinition(ObsidianArmorModel.LAYER_LOCATION, ObsidianArmorModel::createBodyLayer);
        event.registerLayerDefinition(SnifferArmorModel.LAYER_LOCATION, SnifferArmorModel::createBodyLayer);
    }
}
