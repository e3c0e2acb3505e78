// Stand-in for Minecraft's net.minecraft.world.entity.OwnableEntity, not the real class: only what Summonity uses.
package net.minecraft.world.entity;

public interface OwnableEntity {
    LivingEntity m_269323_();
}
