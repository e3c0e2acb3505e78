// Stand-in for Forge's net.minecraftforge.entity.PartEntity, not the real class: only what Summonity uses.
package net.minecraftforge.entity;

import net.minecraft.world.entity.Entity;

/** A part of a multi-part entity; it lives as long as its parent. */
public abstract class PartEntity<T extends Entity> extends Entity {
    private final T parent;

    public PartEntity(T parent) { super(parent.m_6095_(), parent.m_9236_()); this.parent = parent; }

    public T getParent() { return parent; }
    @Override public boolean m_6084_() { return parent.m_6084_() && super.m_6084_(); }
}
