// Stand-in for FML's setup event base whose queued work runs on the main thread; here it runs at once.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // An exception thrown here reaches the caller, unlike FML, which reports it through the
        // future.
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
