// Stand-in for Minecraft's net.minecraft.world.entity.EntityType, not the real class: only what Summonity uses.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    // Players are made by the server, never by the type, so the factory is empty.
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20704_(null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;
    private final int trackingRange, updateInterval;
    private final boolean noSave;
    private final String name;

    EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, int trackingRange, int updateInterval, boolean noSave, String name) {
        this.factory = factory; this.category = category; this.width = width; this.height = height;
        this.trackingRange = trackingRange; this.updateInterval = updateInterval; this.noSave = noSave; this.name = name;
    }

    /** create: a new entity of this type from the registered factory (null when the type has none). */
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    public MobCategory getCategory() { return category; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public String getName() { return name; }
    @Override public String toString() { return "EntityType[" + name + "]"; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private int trackingRange = 5, updateInterval = 3;
        private boolean noSave;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> m_20702_(int range) { this.trackingRange = range; return this; }
        public Builder<T> m_20717_(int interval) { this.updateInterval = interval; return this; }
        /** The whips' builder flag: entities of the type are not written to saves. */
        public Builder<T> m_20716_() { this.noSave = true; return this; }
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, category, width, height, trackingRange, updateInterval, noSave, name); }
    }
}
