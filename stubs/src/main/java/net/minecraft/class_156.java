// Stand-in for Minecraft's Util (net.minecraft.class_156), only the members this project calls.
package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Shared helpers. */
public final class class_156 {
    private static final AtomicInteger WORKERS = new AtomicInteger();
    /**
     * A fixed thread pool here, unlike the game's fork-join worker pool.
     */
    private static final ExecutorService MAIN_WORKER = Executors.newFixedThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors() - 1), r -> {
        Thread t = new Thread(r, "Worker-Main-" + WORKERS.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    private class_156() {}

    /** getMainWorkerExecutor */
    public static ExecutorService method_18349() {
        return MAIN_WORKER;
    }
}
