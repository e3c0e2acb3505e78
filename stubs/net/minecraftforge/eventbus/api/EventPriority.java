// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority, not the real class: only what Summonity uses.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, NORMAL, LOWEST;

    public net.neoforged.bus.api.EventPriority served() { return net.neoforged.bus.api.EventPriority.valueOf(name()); }
}
