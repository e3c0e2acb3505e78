// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer, not the real class: only what Summonity uses.
package net.minecraft.network.syncher;

@FunctionalInterface
public interface EntityDataSerializer<T> {
    /** Copy of a value, so a later change to a mutable value (an ItemStack) does not reach the stored one. */
    T copy(T value);
}
