// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage, not the real class: only what Summonity uses.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

// Live data by name, and the tags saved from it (kept in memory instead of data/<name>.dat files).
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag tag = saved.get(name);
            data = tag != null ? load.apply(tag) : create.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    // Writes every dirty entry's tag (what saving the world does).
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (data.m_77764_()) { saved.put(name, data.m_7176_(new CompoundTag())); data.m_77760_(false); }
        });
    }
    // Forgets the live objects so the next look-up loads from the saved tags (like a server restart).
    public void dropLoaded() { cache.clear(); }
}
