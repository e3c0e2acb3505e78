// Stand-in for Forge's net.minecraftforge.eventbus.api.Event, not the real class: only what Summonity uses.
package net.minecraftforge.eventbus.api;

import net.neoforged.bus.api.ICancellableEvent;

// Abstract (with nothing abstract in it) so that the served bus accepts abstract event families below it.
// Every event implements the served bus's ICancellableEvent, whose flag the bus reads to skip listeners;
// only classes that override isCancelable() (or carry @Cancelable) may set it.
public abstract class Event extends net.neoforged.bus.api.Event implements ICancellableEvent {
    public enum Result { DEFAULT }

    private Result result = Result.DEFAULT;

    public Event() {}

    public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class); }

    @Override public boolean isCanceled() { return ICancellableEvent.super.isCanceled(); }
    @Override public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type " + getClass().getName());
        ICancellableEvent.super.setCanceled(cancel);
    }

    public Result getResult() { return result; }
}
