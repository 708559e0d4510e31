// Stand-in for the game's dedicated server (start, tick loop, console, stop) and for the loader's calls of
// the mods' entrypoints. Loaded by host.Host's game loader, so it sees the game's classes with their mixins.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.function.Consumer;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3079;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4763;
import net.minecraft.class_5483;
import net.minecraft.class_5485;
import net.minecraft.class_5505;
import net.minecraft.class_7157;
import net.minecraft.class_7225;
import net.minecraft.class_7871;
import net.minecraft.class_7877;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calls the preLaunch, main and server entrypoints, then starts a server on the world folder whose
 * overworld uses the chunk generator and biome source registered as wrg_api:wrg_chunk and
 * wrg_api:wrg_biome, and ticks it 20 times a second. Each input line is run as a command of a player
 * standing at the surface of block column (0, 0); "stop" or the end of the input stops the server,
 * and "tick sprint &lt;ticks&gt;" runs that many ticks at once.
 */
public final class Server {
    private static final Logger LOGGER = LoggerFactory.getLogger("host");
    /** The overworld's generator, as the game reads it from its dimension description. */
    private static final Map<String, Object> OVERWORLD = Map.of("type", "wrg_api:wrg_chunk", "biome_source", Map.of("type", "wrg_api:wrg_biome"), "settings", "minecraft:overworld");
    private static final long TICK_NANOS = 50_000_000L;
    /** The server started last, for tests that run the host in-process. */
    static volatile MinecraftServer current;

    private Server() {}

    public static void run(Path folder, InputStream in, PrintStream out, Map<String, List<String>> entrypoints) throws Exception {
        call(entrypoints, "preLaunch", e -> ((PreLaunchEntrypoint) e).onPreLaunch());
        call(entrypoints, "main", e -> ((ModInitializer) e).onInitialize());
        call(entrypoints, "server", e -> ((DedicatedServerModInitializer) e).onInitializeServer());

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> read(in, lines), "Server console handler");
        reader.setDaemon(true);
        reader.start();
        serve(folder, lines, out, entrypoints, (server, player) -> {});
    }

    /**
     * Runs the server on the world folder until "stop": each line taken from lines is a command of
     * the player, whose feedback is printed to out. Once the player is in the world, joined is
     * told on the server thread (host.Client runs an integrated server so, on a thread of its own).
     */
    static void serve(Path folder, BlockingQueue<String> lines, PrintStream out, Map<String, List<String>> entrypoints, BiConsumer<MinecraftServer, class_3222> joined) throws Exception {
        MinecraftServer server = new MinecraftServer(folder);
        current = server;
        boolean[] running = {true};
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        dispatcher.register(class_2170.method_9247("stop").executes(ctx -> {
            ctx.getSource().method_9226(() -> class_2561.method_43470("Stopping the server"), true);
            running[0] = false;
            return 1;
        }));
        // The game's "tick sprint <ticks>", run at once: that many ticks without waiting between them.
        dispatcher.register(class_2170.method_9247("tick").then(class_2170.method_9247("sprint").then(class_2170.method_9244("ticks", StringArgumentType.word()).executes(ctx -> {
            String ticks = StringArgumentType.getString(ctx, "ticks");
            if (!ticks.matches("\\d{1,9}")) {
                ctx.getSource().method_9213(class_2561.method_43470("Invalid tick count: " + ticks));
                return 0;
            }
            for (int i = Integer.parseInt(ticks); i > 0; i--) {
                tick(server);
                server.runTasks();
            }
            ctx.getSource().method_9226(() -> class_2561.method_43470("Sprint completed: " + ticks + " ticks"), true);
            return 1;
        }))));
        acts(dispatcher);
        class_3079.method_13443(dispatcher, new class_7157());
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), CommandRegistrationCallback.RegistrationEnvironment.DEDICATED);

        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        class_5505.setLookup(class_7924.field_41236, class_7871.of(biomes(entrypoints)));
        class_2794 generator = class_2794.CODEC.decode(OVERWORLD);
        // The terrain comes from the world grid, so the world seed is left at 0.
        class_3218 world = new class_3218(server, class_1937.field_25179, generator, 0L, generator.method_33730(), generator.method_12104());
        server.addWorld(world);
        class_3222 player = new class_3222(world, "Player");
        player.setPosition(0.5, generator.method_16397(0, 0, class_2902.class_2903.field_13194, world, null), 0.5);
        world.method_18456().add(player);
        world.setDrops((pos, stack) -> out.println("Dropped " + stack.getCount() + " " + class_7923.field_41178.method_10221(stack.method_7909()) + " at " + pos));
        // The game prepares the chunks around the spawn before it reports the start.
        world.method_14178().tick();
        // The player is the server's operator (level 4), as the owner of a single-player world is.
        class_2168 source = new class_2168(server, world, player, text -> out.println(text.getString()), null, 4);
        player.shown = text -> out.println(text.getString());
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        LOGGER.info("Server started on {}", folder);
        joined.accept(server, player);

        long next = System.nanoTime();
        while (running[0]) {
            for (String line; running[0] && (line = lines.poll()) != null; ) execute(dispatcher, source, line, out);
            if (!running[0]) break;
            tick(server);
            server.runTasks();
            next += TICK_NANOS;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
        }
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        for (class_3218 w : server.getWorlds()) {
            w.method_14176(null, true, false);
            w.close();
        }
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        LOGGER.info("Server stopped");
        out.flush();
    }

    /**
     * The player's acts, as host lines: "hold ITEM" puts one of the item in the main hand; "use X Y Z"
     * uses the held stack on the top face of that block, the block first, then the item (a block item
     * places its block above); "setblock X Y Z BLOCK" sets the block's default state there (or, as
     * BLOCK[NAME=VALUE,...], the state with those values), as the game's command does; "break X Y Z"
     * breaks the block as the player, whose loot drops once it is gone; "tp X Y Z" (the game's
     * command) puts the player there.
     */
    private static void acts(CommandDispatcher<class_2168> dispatcher) {
        act(dispatcher, "hold", "(\\S+)", (source, m) -> {
            class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60654(m.group(1)));
            if (item == null) return "Unknown item: " + m.group(1);
            source.getPlayer().method_6122(class_1268.MAIN_HAND, new class_1799(item, 1));
            return "Holding " + m.group(1);
        });
        act(dispatcher, "use", "(-?\\d+) (-?\\d+) (-?\\d+)", (source, m) -> {
            class_2338 pos = position(m);
            class_3222 player = source.getPlayer();
            class_1799 stack = player.method_5998(class_1268.MAIN_HAND);
            class_3965 hit = new class_3965(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5), class_2350.field_11036, pos);
            class_1269 result = source.method_9225().method_8320(pos).useWithItem(stack, source.method_9225(), player, class_1268.MAIN_HAND, hit);
            if (!result.isAccepted() && !stack.method_7960()) result = stack.method_7909().method_7884(new class_1838(source.method_9225(), player, class_1268.MAIN_HAND, stack, hit));
            return "Used " + (stack.method_7960() ? "hand" : stack.method_7909()) + " on " + pos + ": " + result;
        });
        act(dispatcher, "setblock", "(-?\\d+) (-?\\d+) (-?\\d+) (\\S+)", (source, m) -> {
            class_2680 state = class_2680.parse(m.group(4));
            if (state == null) return "Unknown block: " + m.group(4);
            source.method_9225().method_8501(position(m), state);
            return "Changed the block at " + position(m);
        });
        act(dispatcher, "break", "(-?\\d+) (-?\\d+) (-?\\d+)", (source, m) -> {
            class_2338 pos = position(m);
            class_2680 state = source.method_9225().method_8320(pos);
            state = state.method_26204().method_9576(source.method_9225(), pos, state, source.getPlayer());
            source.method_9225().method_8501(pos, class_2246.field_10124.method_9564());
            class_2248.dropStacks(state, source.method_9225(), pos);
            return "Broke " + state + " at " + pos;
        });
        act(dispatcher, "tp", "(-?\\d+(?:\\.\\d+)?) (-?\\d+(?:\\.\\d+)?) (-?\\d+(?:\\.\\d+)?)", (source, m) -> {
            source.getPlayer().setPosition(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3)));
            return "Teleported " + source.getPlayer().getName() + " to " + m.group(1) + ", " + m.group(2) + ", " + m.group(3);
        });
    }

    /** Registers an act: its arguments must match pattern; what it does returns its feedback. */
    private static void act(CommandDispatcher<class_2168> dispatcher, String name, String pattern, BiFunction<class_2168, Matcher, String> act) {
        dispatcher.register(class_2170.method_9247(name).then(class_2170.method_9244("arguments", StringArgumentType.greedyString()).executes(ctx -> {
            Matcher m = Pattern.compile(pattern).matcher(StringArgumentType.getString(ctx, "arguments"));
            if (!m.matches()) {
                ctx.getSource().method_9213(class_2561.method_43470("Usage: " + name + " " + pattern));
                return 0;
            }
            String feedback = act.apply(ctx.getSource(), m);
            ctx.getSource().method_9226(() -> class_2561.method_43470(feedback), true);
            return 1;
        })));
    }

    /** The block position of an act's first three arguments. */
    private static class_2338 position(Matcher m) {
        return new class_2338(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    /** Calls each entrypoint of a kind: "pkg.Class" is made and handed to initializer, "pkg.Class::method" is a static method called as it. */
    static void call(Map<String, List<String>> entrypoints, String kind, Consumer<Object> initializer) throws ReflectiveOperationException {
        for (String value : entrypoints.getOrDefault(kind, List.of())) {
            int ref = value.indexOf("::");
            if (ref >= 0) Class.forName(value.substring(0, ref)).getMethod(value.substring(ref + 2)).invoke(null);
            else initializer.accept(Class.forName(value).getDeclaredConstructor().newInstance());
        }
    }

    /**
     * The biomes of the game's data packs: those the mods' data generation writes as biome files
     * (built here with the same registry bootstrap of each mod's "fabric-datagen" entrypoint), and
     * the game's own biome the mods name, minecraft:dripstone_caves.
     */
    private static class_2378<class_1959> biomes(Map<String, List<String>> entrypoints) throws ReflectiveOperationException {
        class_2378<class_1959> registry = new class_2378<>(class_7924.field_41236);
        for (String value : entrypoints.getOrDefault("fabric-datagen", List.of())) {
            class_7877 builder = new class_7877();
            ((DataGeneratorEntrypoint) Class.forName(value).getDeclaredConstructor().newInstance()).buildRegistry(builder);
            class_7225.class_7874 built = builder.createWrapperLookup();
            if (!built.wrappers().containsKey(class_7924.field_41236)) continue;
            built.<class_1959>getOrThrow(class_7924.field_41236).streamEntries().forEach(e -> registry.add(e.key().getValue(), e.value()));
        }
        registry.add(class_2960.method_60656("dripstone_caves"), new class_1959.class_1960().method_48164(true).method_8747(0.8F).method_8727(0.4F)
                .method_24379(new class_4763(0x91BD59, 0x77AB2F, 0x3F76E4, class_4763.class_5486.field_26426))
                .method_30973(new class_5485(List.of())).method_30974(class_5483.EMPTY).build());
        return registry;
    }

    /** One server tick: each world ticks between the world tick events. */
    private static void tick(MinecraftServer server) {
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(server);
        for (class_3218 world : server.getWorlds()) {
            ServerTickEvents.START_WORLD_TICK.invoker().onStartTick(world);
            world.tick();
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    /** Runs one console line as a command (a leading "/" is allowed); errors are printed like feedback. */
    private static void execute(CommandDispatcher<class_2168> dispatcher, class_2168 source, String line, PrintStream out) {
        String command = line.strip();
        if (command.startsWith("/")) command = command.substring(1);
        if (command.isEmpty()) return;
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            out.println(e.getMessage());
        } catch (RuntimeException e) {
            LOGGER.error("Command failed: {}", command, e);
            out.println("An unexpected error occurred trying to execute that command");
        }
        out.flush();
    }

    /** Queues the lines of the input; its end queues "stop". */
    private static void read(InputStream in, BlockingQueue<String> lines) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) lines.add(line);
        } catch (IOException e) {
            LOGGER.error("Console input failed", e);
        }
        lines.add("stop");
    }
}
