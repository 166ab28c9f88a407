// Stand-in for Forge 47: plain host class, not Forge's code.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        work.add(runnable);
        // Never completed in this stub, unlike Forge's, which completes it after the work runs.
        return new CompletableFuture<>();
    }

    /** The loader runs the queued work on the main thread once every mod has had the event. */
    public void runQueuedWork() { work.forEach(Runnable::run); }
}
