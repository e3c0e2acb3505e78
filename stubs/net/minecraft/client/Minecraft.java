// Stand-in for Minecraft's net.minecraft.client.Minecraft, not the real class: only what Summonity uses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.ParrotModel;
import net.minecraft.client.model.ShulkerBulletModel;
import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.SpiderModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import org.joml.Matrix4f;

// The client without a window: it holds the local player and level, options, font and renderers; a frame
// posts the HUD and level-render events and records what is drawn (GuiGraphics, BufferSource, ItemRenderer).
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public Gui f_91065_;
    public MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode();
    public Screen f_91080_;
    public final GameRenderer f_91063_ = new GameRenderer();
    public final ParticleEngine f_91061_ = new ParticleEngine();

    private final Window window = new Window(854, 480, 2.0D);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private boolean paused;
    private int frames;

    public Minecraft() {
        f_91065_ = new ForgeGui(this);
        entityModels.register(ModelLayers.f_171245_, SpiderModel.createSpiderBodyLayer());
        entityModels.register(ModelLayers.SLIME, SlimeModel.createInnerBodyLayer());
        entityModels.register(ModelLayers.SLIME_OUTER, SlimeModel.createOuterBodyLayer());
        entityModels.register(ModelLayers.PARROT, ParrotModel.createBodyLayer());
        entityModels.register(ModelLayers.SHULKER_BULLET, ShulkerBulletModel.createBodyLayer());
        entityRenderDispatcher.f_114358_ = f_91063_.m_109153_();
    }

    /**
     * Returns null until setInstance is called, because this constructor does not register itself;
     * the real client sets its instance while it is constructed.
     */
    public static Minecraft m_91087_() { return instance; }
    // Stand-in: the launcher installs the client (null removes it, e.g. on a dedicated server).
    public static void setInstance(Minecraft minecraft) { instance = minecraft; }

    /**
     * Always false here, since nothing in this stub sets paused; the real client can report a
     * pause in single player.
     */
    public boolean m_91104_() { return paused; }
    public Window m_91268_() { return window; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public EntityModelSet m_167973_() { return entityModels; }
    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderDispatcher; }
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    public ItemRenderer m_91291_() { return itemRenderer; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    // Stand-in: joins a level as the given local player (the particle engine follows the level).
    public void setLevel(ClientLevel level, LocalPlayer player) {
        f_91073_ = level;
        f_91074_ = player;
        f_91061_.m_107342_(level);
        if (player != null) MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player));
    }
    // Stand-in: leaves the level, posting LoggingOut as the game does on disconnect.
    public void disconnect() {
        if (f_91074_ != null) MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        f_91074_ = null;
        f_91073_ = null;
        f_91061_.m_107342_(null);
    }

    public EntityRendererProvider.Context rendererContext() {
        return new EntityRendererProvider.Context(entityRenderDispatcher, itemRenderer, blockRenderer, entityModels, f_91062_);
    }

    // Stand-in: posts the client registration events on the mod bus in Forge's order, then bakes what they registered.
    public void runClientRegistration(Consumer<Event> modBus) {
        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        modBus.accept(layers);
        layers.getLayerDefinitions().forEach((location, supplier) -> entityModels.register(location, supplier.get()));
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.accept(renderers);
        entityRenderDispatcher.buildRenderers(renderers.getRenderers(), rendererContext());
        modBus.accept(new RegisterParticleProvidersEvent(f_91061_));
    }

    // One client tick: START, key clicks, the level, particles, END.
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        while (f_91066_.f_92096_.m_90859_()) pressAttack();
        while (f_91066_.f_92095_.m_90859_()) pressUse();
        if (f_91073_ != null && !paused) f_91073_.tickLevel();
        if (!paused) f_91061_.m_107388_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // The attack key as the game handles it: the input event first; cancelled means no vanilla attack.
    public InputEvent.InteractionKeyMappingTriggered pressAttack() { return interact(0, f_91066_.f_92096_); }
    public InputEvent.InteractionKeyMappingTriggered pressUse() { return interact(1, f_91066_.f_92095_); }

    private InputEvent.InteractionKeyMappingTriggered interact(int button, KeyMapping key) {
        if (f_91074_ == null || f_91080_ != null) return null;
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(button, key, InteractionHand.MAIN_HAND);
        boolean cancelled = MinecraftForge.EVENT_BUS.post(event);
        // A trigger that is not cancelled only swings the main hand here; the real client then
        // goes on to the vanilla attack or item use, which this stub never performs.
        if (!cancelled || event.shouldSwingHand()) f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        return event;
    }

    public record Frame(GuiGraphics gui, MultiBufferSource.BufferSource buffers, List<InteractionHand> handsDrawn,
                        List<Entity> entitiesDrawn, List<VanillaGuiOverlay> overlaysDrawn) {}

    // One frame: the level (entities, then the AFTER_* stages), the first-person hands, then the HUD overlays.
    public Frame renderFrame(float partialTick) {
        MultiBufferSource.BufferSource buffers = renderBuffers.m_110104_();
        buffers.clear();
        itemRenderer.clearRecorded();
        blockRenderer.clearRecorded();
        frames++;
        List<Entity> entitiesDrawn = new ArrayList<>();
        List<InteractionHand> hands = new ArrayList<>();
        if (f_91073_ != null && f_91074_ != null) renderLevel(partialTick, buffers, entitiesDrawn, hands);
        GuiGraphics gui = new GuiGraphics(this, buffers);
        List<VanillaGuiOverlay> overlays = new ArrayList<>();
        if (!f_91066_.f_92062_ || f_91080_ != null) renderGui(gui, partialTick, overlays);
        buffers.m_109911_();
        return new Frame(gui, buffers, hands, entitiesDrawn, overlays);
    }

    private void renderLevel(float partialTick, MultiBufferSource.BufferSource buffers, List<Entity> drawn, List<InteractionHand> hands) {
        Camera camera = f_91063_.m_109153_();
        camera.m_90575_(f_91074_, partialTick);
        Matrix4f projection = f_91063_.m_253088_(f_91066_.m_231837_().m_231551_(), window.m_85441_(), window.m_85442_());
        PoseStack pose = new PoseStack();
        // Only pitch and yaw go into the view pose; the real renderer also tilts it for hurt shake
        // and view bobbing.
        pose.m_252781_(com.mojang.math.Axis.f_252529_.m_252977_(camera.m_90589_()));
        pose.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(camera.m_90590_() + 180.0F));
        Frustum frustum = new Frustum(new Matrix4f(pose.m_85850_().m_252922_()), projection);
        Vec3 cam = camera.m_90583_();
        frustum.m_113002_(cam.f_82479_, cam.f_82480_, cam.f_82481_);
        for (Entity entity : new ArrayList<>(f_91073_.allEntities())) {
            if (entity.m_213877_() || (entity == f_91074_ && f_91066_.m_92176_().m_90612_())) continue;
            EntityRenderer<? super Entity> renderer = entityRenderDispatcher.m_114382_(entity);
            if (renderer == null || !renderer.m_5523_(entity, frustum, cam.f_82479_, cam.f_82480_, cam.f_82481_)) continue;
            Vec3 at = entity.m_20318_(partialTick).m_82546_(cam);
            entityRenderDispatcher.m_114384_(entity, at.f_82479_, at.f_82480_, at.f_82481_, entity.m_146908_(), partialTick, pose, buffers,
                    renderer.m_114505_(entity, partialTick));
            drawn.add(entity);
        }
        // No sky, terrain or block entities are drawn between the stages, so each stage event sees
        // only the entities and particles drawn here.
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ORDER) {
            if (stage == RenderLevelStageEvent.Stage.AFTER_PARTICLES) f_91061_.render(buffers, camera, partialTick);
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, projection, frames, partialTick, camera, frustum));
        }
        if (!f_91066_.m_92176_().m_90612_()) return;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = hand == InteractionHand.MAIN_HAND ? f_91074_.m_21205_() : f_91074_.m_21206_();
            PoseStack handPose = new PoseStack();
            // Light is the fixed full-bright value 0xF000F0, where the real hand renderer uses the
            // light at the player.
            if (MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, handPose, buffers, 0xF000F0, partialTick,
                    camera.m_90589_(), 0.0F, 0.0F, stack))) continue;
            hands.add(hand);
            // Each hand gets a fixed offset, with none of the equip, swing or bob motion the real
            // hand renderer applies.
            handPose.m_252880_(hand == InteractionHand.MAIN_HAND ? 0.56F : -0.56F, -0.52F, -0.72F);
            itemRenderer.m_269128_(stack, hand == InteractionHand.MAIN_HAND ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                    : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, 0xF000F0, net.minecraft.client.renderer.texture.OverlayTexture.f_118083_,
                    handPose, buffers, f_91073_, 0);
        }
    }

    private void renderGui(GuiGraphics gui, float partialTick, List<VanillaGuiOverlay> drawn) {
        ForgeGui forgeGui = f_91065_ instanceof ForgeGui g ? g : null;
        if (forgeGui != null) forgeGui.resetHeights();
        // Only vanilla overlays are walked, and nothing is drawn for them, so a frame records only
        // what Pre and Post handlers draw; the real ForgeGui also renders the vanilla content and
        // mod-registered overlays.
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, gui, partialTick, overlay.type()))) continue;
            drawn.add(overlay);
            // The vanilla hearts and food rows take their height above the hotbar.
            if (forgeGui != null && forgeGui.shouldDrawSurvivalElements()) {
                // Each row adds a fixed 10 here; the real ForgeGui raises leftHeight further for
                // extra heart rows, and also for armor and air.
                if (overlay == VanillaGuiOverlay.PLAYER_HEALTH) forgeGui.leftHeight += 10;
                if (overlay == VanillaGuiOverlay.FOOD_LEVEL) forgeGui.rightHeight += 10;
            }
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, gui, partialTick, overlay.type()));
        }
    }
}
