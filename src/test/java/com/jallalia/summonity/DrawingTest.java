/*
 * Boots one client that every test shares and checks what renderers emit into a recording buffer
 * source. The checks cover every registered entity renderer, GeckoLib textures and the drone's
 * rotor animation, the miniature sun's glow layer in the world and as an item, whip segments lying
 * along the lash, lightning sent from the server fading out, the laser beam while in use, and the
 * fuel rod cloud's plume particles. The draw helper renders one entity at zero offset with a fresh
 * pose stack and buffer source, and the named helper pulls out the vertices of one render type by
 * name.
 */
package com.jallalia.summonity;

import static org.junit.jupiter.api.Assertions.*;

import com.jallalia.summonity.client.model.SummonedCopperDroneModel;
import com.jallalia.summonity.client.particle.GreenGeyserPlumeParticle;
import com.jallalia.summonity.entity.FuelRodCloudEntity;
import com.jallalia.summonity.entity.LeatherWhipEntity;
import com.jallalia.summonity.entity.SummonedCopperDroneEntity;
import com.jallalia.summonity.lightning.LightningEffects;
import com.jallalia.summonity.lightning.LightningStyle;
import com.jallalia.summonity.registry.ModEntities;
import com.jallalia.summonity.registry.ModItems;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.launcher.Launcher;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

// Each renderer draws its entity, the miniature sun item, lightning bolts, the laser beam and the geyser plume.
class DrawingTest {
    /**
     * Set once in boot and shared by every test, so entities added and items put in hand by one
     * test stay in place for the next.
     */
    static Launcher game;
    static ClientLevel level;

    @BeforeAll
    static void boot() {
        game = Launcher.boot(Dist.CLIENT);
        level = game.client.f_91073_;
    }

    /**
     * Each call uses its own BufferSource and PoseStack, so the counts read from the result never
     * include earlier draws.
     */
    static MultiBufferSource.BufferSource draw(Entity entity, float partialTick, int light) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        game.client.m_91290_().m_114384_(entity, 0.0, 0.0, 0.0, 0.0F, partialTick, new PoseStack(), buffers, light);
        buffers.m_109911_();
        return buffers;
    }

    /**
     * Concatenates the vertices of every recorded buffer whose render type has exactly this name.
     * An unknown name gives an empty list rather than an error.
     */
    static List<BufferBuilder.Vertex> named(MultiBufferSource.BufferSource buffers, String renderType) {
        return buffers.drawn().stream().filter(b -> b.type().name().equals(renderType)).flatMap(b -> b.vertices().stream()).toList();
    }

    @Test
    void everyRendererDrawsItsEntityAndGeckoModelsRunTheirCustomAnimations() {
        // These three types must draw exactly zero vertices, and every other renderer must draw at
        // least one.
        Set<EntityType<?>> noop = Set.of(ModEntities.IMP_FIREBALL.get(), ModEntities.SUMMONED_CHERRY_BLOSSOM_SWARM.get(), ModEntities.FUEL_ROD_CLOUD.get());
        // Walks the keys of the renderer map, so only entity types that have a renderer are
        // covered.
        for (EntityType<?> type : game.client.m_91290_().renderers().keySet()) {
            Entity entity = type.m_20615_(level);
            // Every entity goes to the same spot and is ticked once before drawing, so each
            // renderer sees an entity that has been added and updated.
            entity.m_6034_(0.5, 64.0, 3.0);
            level.addEntity(entity);
            game.tick(1);
            // 0xF000F0 is the packed light value for full block light and full sky light.
            MultiBufferSource.BufferSource buffers = draw(entity, 0.5F, 0xF000F0);
            String id = ForgeRegistries.ENTITY_TYPES.getKey(type).toString();
            if (noop.contains(type)) assertEquals(0, buffers.drawnVertexCount(), id);
            else assertTrue(buffers.drawnVertexCount() > 0, id);
            // A GeckoLib renderer draws the geometry its model names, with the model's texture.
            if (game.client.m_91290_().m_114382_(entity) instanceof GeoEntityRenderer<?> geo)
                assertEquals(Optional.of(geo.m_5478_(cast(entity))), buffers.drawn().get(0).type().texture(), id);
        }

        // The drone's rotor turns with its age, through the model's setCustomAnimations and the geometry's "rotor" bone.
        SummonedCopperDroneEntity drone = ModEntities.SUMMONED_COPPER_DRONE.get().m_20615_(level);
        level.addEntity(drone);
        game.tick(10);
        @SuppressWarnings("unchecked")
        GeoEntityRenderer<SummonedCopperDroneEntity> renderer = (GeoEntityRenderer<SummonedCopperDroneEntity>) game.client.m_91290_().m_114382_(drone);
        assertInstanceOf(SummonedCopperDroneModel.class, renderer.getGeoModel());
        // 48 vertices is two cubes × six faces × four vertices.
        assertEquals(48, draw(drone, 0.5F, 0xF000F0).drawnVertexCount());   // body and rotor, one cube each
        // The rotor's Y rotation must equal (f_19797_ + partial tick) × 1.8. For example, a value
        // of 10 with partial tick 0.5 gives 10.5 × 1.8 = 18.9.
        assertEquals((drone.f_19797_ + 0.5F) * 1.8F, renderer.getGeoModel().getBone("rotor").orElseThrow().getRotY(), 1e-4);

        // The miniature sun's glow mask layer draws its "bone" a second time, full bright.
        Entity sun = ModEntities.SUMMONED_MINIATURE_SUN.get().m_20615_(level);
        level.addEntity(sun);
        // Light 0 is passed here, so glow vertices at 0xF000F0 show that the layer sets full light
        // itself rather than taking the light it was given.
        MultiBufferSource.BufferSource sunBuffers = draw(sun, 0.0F, 0);
        List<BufferBuilder.Vertex> glow = named(sunBuffers, "summonity_alpha_additive_emissive");
        // 24 glow vertices is one cube. The 48 in total are the model's cube plus this second
        // pass.
        assertEquals(24, glow.size());
        assertTrue(glow.stream().allMatch(v -> v.light() == 0xF000F0));
        assertEquals(48, sunBuffers.drawnVertexCount());
    }

    /**
     * An unchecked generic cast, so the loop can pass a plain Entity to geo.m_5478_, which takes
     * the renderer's own entity type.
     */
    @SuppressWarnings("unchecked")
    static <T> T cast(Object o) { return (T) o; }

    @Test
    void whipSegmentsFollowTheLashAndAnOwnerlessWhipDrawsNothing() {
        // Owned by game.client.f_91074_, unlike the ownerless whip below, which is given the
        // server player.
        LeatherWhipEntity whip = new LeatherWhipEntity(ModEntities.LEATHER_WHIP.get(), level, game.client.f_91074_);
        level.addEntity(whip);
        game.tick(3);
        // The lash points are taken at the whip's own f_19797_, matching the partial tick of 0
        // used to draw it, so the mesh can be compared point by point.
        List<Vec3> lash = whip.createRenderPoints(whip.f_19797_);
        List<BufferBuilder.Vertex> vertices = draw(whip, 0.0F, 0xF000F0).drawn().get(0).vertices();
        // More than 100 vertices means many segments were drawn, not a handful of quads.
        assertTrue(vertices.size() > 100);
        Vec3 origin = whip.m_20182_();
        double farthest = 0;
        for (BufferBuilder.Vertex v : vertices) {
            // Vertices are relative to the entity because draw renders at offset zero, so adding
            // origin puts them at the lash's coordinates.
            Vec3 at = origin.m_82520_(v.x(), v.y(), v.z());
            double nearest = Double.MAX_VALUE;
            for (int i = 0; i < lash.size() - 1; i++) nearest = Math.min(nearest, toSegment(at, lash.get(i), lash.get(i + 1)));
            // Each vertex must lie within 0.3 blocks of some piece of the lash polyline, which
            // leaves room for the thickness of the drawn segments.
            assertTrue(nearest < 0.3, "vertex " + at + " is " + nearest + " off the lash");
            // Tracks the vertex farthest from the first lash point. It must come within 0.35 of
            // the straight first-to-last distance, so the segments are not cut short.
            farthest = Math.max(farthest, at.m_82554_(lash.get(0)));
        }
        double length = lash.get(0).m_82554_(lash.get(lash.size() - 1));
        assertEquals(length, farthest, 0.35, "the segments reach the tip");

        // A whip whose owner is not in the client level (the server player here) draws nothing and does not throw.
        LeatherWhipEntity ownerless = new LeatherWhipEntity(ModEntities.LEATHER_WHIP.get(), level, game.player);
        level.addEntity(ownerless);
        assertNull(ownerless.getOwner());
        assertEquals(0, assertDoesNotThrow(() -> draw(ownerless, 0.0F, 0xF000F0)).drawnVertexCount());
    }

    /**
     * Finds the distance from p to the segment ab. t is the fraction along ab, clamped to [0, 1]
     * so the nearest point stays between the ends, and a zero-length segment uses t = 0 instead of
     * dividing by zero. Example: a = (0,0,0), b = (2,0,0) and p = (3,1,0) give t = 6 / 4 = 1.5,
     * which is clamped to 1, so the nearest point is (2,0,0) and the distance is √2.
     */
    static double toSegment(Vec3 p, Vec3 a, Vec3 b) {
        Vec3 ab = b.m_82546_(a);
        double t = ab.m_82556_() == 0 ? 0 : Math.max(0, Math.min(1, p.m_82546_(a).m_82526_(ab) / ab.m_82556_()));
        return p.m_82554_(a.m_82549_(ab.m_82490_(t)));
    }

    @Test
    void miniatureSunItemRendererDrawsTheModelAndItsGlow() {
        ItemStack stack = new ItemStack(ModItems.MINIATURE_SUN.get());
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // The custom renderer comes from Forge's client item extensions for the stack. It is drawn
        // in the GUI context with light 0 and the OverlayTexture default.
        IClientItemExtensions.of(stack).getCustomRenderer()
                .m_108829_(stack, ItemDisplayContext.GUI, new PoseStack(), buffers, 0, OverlayTexture.f_118083_);
        buffers.m_109911_();
        // The same split as the sun entity: 24 glow vertices out of 48 in total.
        assertEquals(24, named(buffers, "summonity_alpha_additive_emissive").size());
        assertEquals(48, buffers.drawnVertexCount());
    }

    @Test
    void lightningFromTheServerAndTheLaserBeamDrawAfterEntities() {
        // Sent from the server level, so the bolt shows up in the client's frame only after
        // crossing to the client.
        LightningEffects.send(game.level, new Vec3(0.5, 65, 4), new Vec3(0.5, 65, 8), LightningStyle.CONDUCTIVE_BATTERY);
        List<BufferBuilder.Vertex> bolt = named(game.client.renderFrame(0.0F).buffers(), "lightning");
        assertFalse(bolt.isEmpty());
        // Right after the bolt arrives, its brightest vertex has full alpha, 255.
        assertEquals(255, bolt.stream().mapToInt(BufferBuilder.Vertex::alpha).max().orElseThrow());
        game.tick(5);   // two of seven ticks left: the bolt fades to 2/3
        // 255 × 2/3 = 170, with a tolerance of 1 for rounding.
        assertEquals(170, named(game.client.renderFrame(0.0F).buffers(), "lightning").stream().mapToInt(BufferBuilder.Vertex::alpha).max().orElseThrow(), 1);
        game.tick(2);
        // Two more ticks use up the seven, and the bolt draws nothing at all.
        assertTrue(named(game.client.renderFrame(0.0F).buffers(), "lightning").isEmpty());

        // The local player aims the laser pointer: its beam is drawn while the item is in use.
        assertTrue(named(game.client.renderFrame(0.0F).buffers(), "summonity_laser_beam").isEmpty());
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LASER_POINTER.get()));
        // One tick lets the item set on the server player reach the client player before the
        // client's held stack is used.
        game.tick(1);
        game.client.f_91074_.m_21205_().use(level, game.client.f_91074_, InteractionHand.MAIN_HAND);
        assertTrue(game.client.f_91074_.m_6117_());
        assertFalse(named(game.client.renderFrame(0.0F).buffers(), "summonity_laser_beam").isEmpty());
        // The client is shared, so the item is released here and the following tests do not start
        // with it in use.
        game.client.f_91074_.releaseUsingItem();
    }

    @Test
    void fuelRodCloudPlumesReachTheClientGrowFadeAndEndWithTheirLifetime() {
        // The server's cloud sends three columns of three plumes every 4 ticks; they reach the client's particle engine.
        FuelRodCloudEntity cloud = ModEntities.FUEL_ROD_CLOUD.get().m_20615_(game.level);
        cloud.m_6034_(0.5, 64.0, 3.5);
        game.level.m_7967_(cloud);
        List<Particle> engine = game.client.f_91061_.particles();
        // Counts are taken relative to this size because earlier tests may have left particles in
        // the shared client.
        int before = engine.size();
        game.tick(4);
        assertEquals(9, engine.size() - before);
        Particle plume = engine.get(before);
        assertInstanceOf(GreenGeyserPlumeParticle.class, plume);
        // The lifetime is random within 20 to 28 ticks, so the checks below are worked out from
        // the actual lifetime and age.
        int lifetime = plume.m_107273_();
        assertTrue(lifetime >= 20 && lifetime <= 28, "lifetime " + lifetime);
        SingleQuadParticle quad = (SingleQuadParticle) plume;
        // Size at partial tick −age, which is the size at age zero and the base for the growth
        // checks.
        float start = quad.m_5902_(-plume.age());
        game.tick(lifetime / 2);
        float progress = (float) plume.age() / lifetime;
        // Alpha is 0.9 × (1 − p²) with p = age / lifetime. For example, age 12 of 24 gives p = 0.5
        // and an alpha of 0.675.
        assertEquals(0.9F * (1 - progress * progress), plume.alpha(), 1e-5);
        // Size grows linearly from 0.75 to 1.5 of a base, scaled so that age zero gives start. At
        // p = 0.5 that is start × 1.125 / 0.75 = 1.5 × start.
        assertEquals(start * (0.75F + 0.75F * progress) / 0.75F, quad.m_5902_(0.0F), 1e-5);
        assertEquals(start * 2.0F, quad.m_5902_(lifetime), 1e-5);   // from 0.75 to 1.5 times its starting size
        // Another full lifetime after the halfway point is past the end, so the particle must be
        // gone from the engine.
        game.tick(lifetime);
        assertFalse(engine.contains(plume));
    }
}
