// Stand-in for Minecraft's ServerCommandSource (net.minecraft.class_2168), only the members this project calls.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Who runs a command on the server and where: a player (or the console when player is null), the
 * world, where feedback goes and its permission level. Feedback sent with broadcastToOps also goes
 * to the ops' sink.
 */
public class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final class_3218 world;
    private final class_3222 player;
    private final Consumer<class_2561> output;
    private final Consumer<class_2561> opsOutput;
    private final int level;

    public class_2168(MinecraftServer server, class_3218 world, class_3222 player, Consumer<class_2561> output, Consumer<class_2561> opsOutput, int level) {
        this.server = server;
        this.world = world;
        this.player = player;
        this.output = output;
        this.opsOutput = opsOutput;
        this.level = level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** getWorld */
    public class_3218 method_9225() {
        return world;
    }

    /** getPlayer */
    public class_3222 getPlayer() {
        return player;
    }

    /** getPlayer: the player running the command, or null */
    public class_3222 method_44023() {
        return player;
    }

    /** hasPermissionLevel */
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** isExecutedByPlayer */
    public boolean method_43737() {
        return player != null;
    }

    /** sendFeedback(text, broadcastToOps) */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        class_2561 text = feedback.get();
        output.accept(text);
        if (broadcastToOps && opsOutput != null) opsOutput.accept(text);
    }

    /** sendError(text) */
    public void method_9213(class_2561 message) {
        output.accept(message);
    }
}
