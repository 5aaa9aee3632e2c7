// Stand-in for FML's net.neoforged.fml.event.lifecycle.FMLClientSetupEvent: client setup on the mod bus. Work given
// to enqueueWork is queued and run by the loader right after the event has been posted (on the one host thread).
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        work.add(() -> {
            try {
                runnable.run();
                future.complete(null);
            } catch (RuntimeException | Error error) {
                future.completeExceptionally(error);
                throw error;
            }
        });
        return future;
    }

    public <T> CompletableFuture<T> enqueueWork(Supplier<T> supplier) {
        CompletableFuture<T> future = new CompletableFuture<>();
        work.add(() -> {
            try {
                future.complete(supplier.get());
            } catch (RuntimeException | Error error) {
                future.completeExceptionally(error);
                throw error;
            }
        });
        return future;
    }

    /** Host side: runs the queued work in the order it was given, then forgets it. */
    public void runQueuedWork() {
        List<Runnable> queued = new ArrayList<>(work);
        work.clear();
        for (Runnable runnable : queued) runnable.run();
    }
}
