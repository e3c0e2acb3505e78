// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer, not the real class: only what Summonity uses.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public interface EntityDataSerializer<T> {
    /** Copy of a value so a later change to a mutable value (an ItemStack) is seen as a change. */
    default T copy(T value) { return value; }

    static <T> EntityDataSerializer<T> simple(UnaryOperator<T> copier) { return copier::apply; }
}
