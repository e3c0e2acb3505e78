// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher, not the real class: only what Summonity uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    public Camera f_114358_;

    // Stand-in: builds every registered renderer once, as the game does when resources load.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void buildRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers, EntityRendererProvider.Context context) {
        renderers.clear();
        providers.forEach((type, provider) -> renderers.put(type, ((EntityRendererProvider) provider).m_174009_(context)));
    }
    public Map<EntityType<?>, EntityRenderer<?>> renderers() { return Collections.unmodifiableMap(renderers); }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    public void m_114384_(Entity entity, double x, double y, double z, float yaw, float partialTick, PoseStack pose,
                          MultiBufferSource buffers, int light) {
        EntityRenderer<? super Entity> renderer = m_114382_(entity);
        if (renderer == null) throw new IllegalStateException("No renderer registered for " + entity.m_6095_());
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        // Only the entity's own renderer draws here; the game's dispatcher also adds the
        // renderer's offset, flames on burning entities and the shadow.
        renderer.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        pose.m_85849_();
    }
}
