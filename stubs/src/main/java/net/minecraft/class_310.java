// Stand-in for Minecraft's MinecraftClient (net.minecraft.class_310), only the members this project calls.
package net.minecraft;

import java.nio.file.Path;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The client: the screen it shows, the connection to the world it joined, and a queue of tasks run
 * on the client thread (it is the Executor tasks are handed to). It draws nothing; its window is
 * 854 x 480 at a GUI scale of 2, so screens are 427 x 240. The launcher runs its loop and starts
 * the integrated server a world is played on (WorldStarter).
 */
public class class_310 implements Executor {
    private static final Logger LOGGER = LoggerFactory.getLogger("client");
    public static final int SCREEN_WIDTH = 427;
    public static final int SCREEN_HEIGHT = 240;
    private static volatile class_310 instance;

    /** worldRenderer */
    public final class_761 field_1769 = new class_761();
    /**
     * player: the player in the world joined, or null. The launcher's client and its integrated
     * server share the one player object, so what the server puts in its hands is what it holds here.
     */
    public volatile class_1657 field_1724;
    private final WorldStarter worldStarter;
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile class_437 currentScreen;
    private volatile ClientPlayNetworkHandler networkHandler;
    private volatile boolean running = true;

    public class_310(WorldStarter worldStarter) {
        this.worldStarter = worldStarter;
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /**
     * setScreen: shows the screen, made at the screen size. Null leaves screens for the world
     * joined, or shows the title screen when there is none.
     */
    public void method_1507(class_437 screen) {
        if (screen == null && networkHandler == null) screen = new class_442();
        currentScreen = screen;
        if (screen != null) screen.init(this, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    /** The screen shown, or null in a world without one. */
    public class_437 getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Plays the world in the folder: the integrated server starts on it and the player joins it.
     * False, with the failure logged, when it could not start.
     */
    public boolean startIntegratedServer(Path worldFolder) {
        try {
            worldStarter.play(this, worldFolder);
            return true;
        } catch (Exception e) {
            LOGGER.error("Could not play the world in {}", worldFolder, e);
            return false;
        }
    }

    /** The connection to the world joined, or null. */
    public ClientPlayNetworkHandler getNetworkHandler() {
        return networkHandler;
    }

    public void setNetworkHandler(ClientPlayNetworkHandler networkHandler) {
        this.networkHandler = networkHandler;
    }

    /** Queues a task for the client thread; the loop runs the queue between ticks. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks; called by the client thread. */
    public void runTasks() {
        Runnable r;
        while ((r = tasks.poll()) != null) r.run();
    }

    /** Ends the client's loop after the current tick. */
    public void scheduleStop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts the integrated server on a world folder and joins it as the player; provided by the launcher. */
    @FunctionalInterface
    public interface WorldStarter {
        void play(class_310 client, Path worldFolder) throws Exception;
    }
}
