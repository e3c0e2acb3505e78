// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent, not the real class: only what Summonity uses.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.minecraftforge.eventbus.api.Event;

// Work handed to enqueueWork is kept and run by the launcher after every listener of the event has run,
// on the launcher's own thread, in the order it was queued.
public abstract class ParallelDispatchEvent extends Event {
    private final List<Runnable> queued = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        return enqueueWork(() -> { work.run(); return null; });
    }

    public <T> CompletableFuture<T> enqueueWork(Supplier<T> work) {
        CompletableFuture<T> future = new CompletableFuture<>();
        queued.add(() -> {
            try { future.complete(work.get()); }
            catch (RuntimeException | Error e) { future.completeExceptionally(e); throw e; }
        });
        return future;
    }

    /** Stand-in-only: runs and clears the queued work; returns how many jobs ran. */
    public int runEnqueuedWork() {
        List<Runnable> jobs = new ArrayList<>(queued);
        queued.clear();
        jobs.forEach(Runnable::run);
        return jobs.size();
    }
}
