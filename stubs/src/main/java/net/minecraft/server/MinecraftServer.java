// Stand-in for Minecraft's MinecraftServer (net.minecraft.server.MinecraftServer), only the members this project calls.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5321;

/**
 * A server on a world folder: its worlds, its players, and a queue of tasks run on the server
 * thread (it is the Executor tasks are handed to).
 */
public class MinecraftServer implements Executor {
    private final Path worldFolder;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile Thread serverThread;
    private int viewDistance = 10;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        this.serverThread = Thread.currentThread();
    }

    /** getSavePath(path): the path inside the world folder */
    public Path method_27050(class_5218 path) {
        return worldFolder.resolve(path.relativePath()).normalize();
    }

    public void addWorld(class_3218 world) {
        worlds.put(world.method_27983(), world);
    }

    /** getWorld(key) */
    public class_3218 getWorld(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    /** getOverworld */
    public class_3218 getOverworld() {
        return worlds.get(class_1937.field_25179);
    }

    /** getWorlds */
    public Iterable<class_3218> getWorlds() {
        return worlds.values();
    }

    /** Every player, in every world. */
    public List<class_3222> getPlayers() {
        List<class_3222> all = new ArrayList<>();
        for (class_3218 w : worlds.values()) all.addAll(w.method_18456());
        return all;
    }

    public int getViewDistance() {
        return viewDistance;
    }

    public void setServerThread(Thread thread) {
        this.serverThread = thread;
    }

    public boolean isOnThread() {
        return Thread.currentThread() == serverThread;
    }

    /** Queues a task for the server thread (runs it at once when already on it). */
    @Override
    public void execute(Runnable task) {
        if (isOnThread()) task.run();
        else tasks.add(task);
    }

    /** submitAndJoin(task): runs the task on the server thread and waits for it */
    public void method_19537(Runnable task) {
        if (isOnThread()) {
            task.run();
            return;
        }
        CompletableFuture<Void> done = new CompletableFuture<>();
        tasks.add(() -> {
            try {
                task.run();
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        done.join();
    }

    /** Runs the queued tasks; called by the server thread between ticks. */
    public void runTasks() {
        Runnable r;
        while ((r = tasks.poll()) != null) r.run();
    }
}
