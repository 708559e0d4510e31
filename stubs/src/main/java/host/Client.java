// Stand-in for the game's client (its loop, a person's input, the integrated server it plays worlds on)
// and for the loader's calls of the mods' client entrypoints. Loaded by host.Host's game loader, like
// host.Server, so it sees the game's classes with their mixins.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;
import net.minecraft.ClientPlayNetworkHandler;
import net.minecraft.KeyBinding;
import net.minecraft.SelectionListWidget;
import net.minecraft.TextFieldWidget;
import net.minecraft.TextWidget;
import net.minecraft.class_2338;
import net.minecraft.class_2596;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calls the preLaunch, main and client entrypoints, shows the title screen and runs the client 20
 * times a second until it stops. Nothing is drawn: each screen shown is listed (its title and
 * widgets), and so is the screen after each line that acts on it. A line on a screen is one of
 * <pre>
 *   screen                 list the screen again
 *   press LABEL            press the button with that label
 *   type LABEL: TEXT       set the text of the field with that label
 *   pick [LIST:] ENTRY     select the entry with that label (or the one label it starts with)
 *   back                   leave the screen (the Escape key)
 *   key KEY                press a key, such as tab, for the key bindings bound to it
 *   tooltip ITEM           list the tooltip of an item (such as wrg_vanilla:grass)
 *   quit                   stop the client, as the end of the input does
 * </pre>
 * When a screen plays a world, the client starts the integrated server on its folder (host.Server's
 * server, on a thread of its own) and waits until the player has joined. In the world, with no
 * screen shown, a line is a command the player types (a leading "/" is allowed), run by the server,
 * whose feedback is printed; "leave" leaves the world for the title screen, "tint X Y Z" prints the
 * tint of the block there, "model X Y Z" the quads of the model drawn for it (host.ClientView), and
 * "key", "tooltip" and "quit" work as on a screen. Labels are matched without regard to case. Each
 * tick of the client ends with ClientTickEvents.END_CLIENT_TICK, where mods read the key presses;
 * the player's commands and the payloads the client sends reach the server in the order sent.
 */
public final class Client {
    private static final Logger LOGGER = LoggerFactory.getLogger("host");
    private static final long TICK_NANOS = 50_000_000L;

    private final PrintStream out;
    private final Map<String, List<String>> entrypoints;
    private class_310 client;
    private Session session;
    /** The screen listed last; the world counts as this client's own object. */
    private Object shown;

    private Client(PrintStream out, Map<String, List<String>> entrypoints) {
        this.out = out;
        this.entrypoints = entrypoints;
    }

    /** A world joined: the integrated server's thread and command lines, and the packets of the player delivered so far. */
    private static final class Session {
        final BlockingQueue<String> lines;
        final Path folder;
        Thread thread;
        MinecraftServer server;
        class_3222 player;
        int delivered;

        Session(BlockingQueue<String> lines, Path folder) {
            this.lines = lines;
            this.folder = folder;
        }
    }

    public static void run(InputStream in, PrintStream out, Map<String, List<String>> entrypoints) throws Exception {
        Server.call(entrypoints, "preLaunch", e -> ((PreLaunchEntrypoint) e).onPreLaunch());
        Server.call(entrypoints, "main", e -> ((ModInitializer) e).onInitialize());
        Server.call(entrypoints, "client", e -> ((ClientModInitializer) e).onInitializeClient());
        new Client(out, entrypoints).loop(in);
    }

    private void loop(InputStream in) throws InterruptedException {
        client = new class_310(this::play);
        client.method_1507(null);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> read(in, lines), "Client input");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (client.isRunning()) {
            tick();
            for (String line; client.isRunning() && (line = lines.poll()) != null; ) {
                act(line.strip());
                tick();
            }
            next += TICK_NANOS;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
        }
        if (session != null) leave();
        out.flush();
    }

    /** The client's work between lines: its tasks, the packets the server sent, the end of a world, a new screen. */
    private void tick() {
        client.runTasks();
        if (session != null) {
            List<class_2596<?>> sent = session.player.field_13987.getSentPackets();
            for (; session.delivered < sent.size(); session.delivered++) {
                if (sent.get(session.delivered) instanceof ServerPlayNetworking.PayloadPacket(var payload)) ClientPlayNetworking.receive(client, payload);
            }
            client.runTasks();
            if (!session.thread.isAlive()) left();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        Object now = client.getCurrentScreen() != null ? client.getCurrentScreen() : this;
        if (now != shown) list();
    }

    private void act(String line) {
        if (line.isEmpty()) return;
        String word = line.split(" ", 2)[0].toLowerCase(Locale.ROOT);
        String rest = line.substring(word.length()).strip();
        class_437 screen = client.getCurrentScreen();
        switch (word) {
            case "quit" -> client.scheduleStop();
            case "key" -> key(rest);
            case "tooltip" -> out.println(ClientView.tooltip(rest));
            case "screen" -> list();
            default -> {
                if (screen == null && session != null) {
                    if (line.equalsIgnoreCase("leave")) leave();
                    else if (word.equals("tint") || word.equals("model")) look(word, rest);
                    else client.getNetworkHandler().sendChatCommand(line.startsWith("/") ? line.substring(1) : line);
                } else if (screen != null) {
                    if (onScreen(screen, word, rest)) list();
                } else {
                    out.println("Not in a world and no screen shown");
                }
            }
        }
        out.flush();
    }

    /** Acts on a widget of the screen; false (with the reason printed) when the line names none. */
    private boolean onScreen(class_437 screen, String word, String rest) {
        switch (word) {
            case "press" -> {
                class_4185 button = find(screen, class_4185.class, rest);
                if (button == null) return false;
                if (!button.active) {
                    out.println("Button [" + rest + "] is inactive");
                    return false;
                }
                button.onPress();
            }
            case "type" -> {
                int colon = rest.indexOf(':');
                TextFieldWidget field = colon < 0 ? null : find(screen, TextFieldWidget.class, rest.substring(0, colon).strip());
                if (colon < 0) out.println("Use: type LABEL: TEXT");
                if (field == null) return false;
                field.setText(rest.substring(colon + 1).strip());
            }
            case "pick" -> {
                return pick(screen, rest);
            }
            case "back" -> screen.close();
            default -> {
                out.println("Unknown: " + word + " (screen, press, type, pick, back, key, tooltip, quit)");
                return false;
            }
        }
        return true;
    }

    /** The widget of a kind with the label, or null with the reason printed. */
    private <T extends class_364> T find(class_437 screen, Class<T> kind, String label) {
        for (class_364 widget : screen.children()) {
            if (kind.isInstance(widget) && widget.getMessage().getString().strip().equalsIgnoreCase(label)) return kind.cast(widget);
        }
        out.println("No " + kind.getSimpleName() + " [" + label + "] on " + screen.getTitle().getString());
        return null;
    }

    /**
     * Selects the entry labelled so in the lists of the screen (or in the list named before a
     * colon); an entry whose label starts with the text counts when no label equals it and it is
     * the only one.
     */
    private boolean pick(class_437 screen, String rest) {
        List<SelectionListWidget<?>> lists = new ArrayList<>();
        for (class_364 widget : screen.children()) {
            if (widget instanceof SelectionListWidget<?> list) lists.add(list);
        }
        int colon = rest.indexOf(':');
        if (colon >= 0) {
            String name = rest.substring(0, colon).strip();
            List<SelectionListWidget<?>> named = lists.stream().filter(l -> l.getMessage().getString().equalsIgnoreCase(name)).toList();
            if (!named.isEmpty()) {
                lists = named;
                rest = rest.substring(colon + 1).strip();
            }
        }
        String label = rest.toLowerCase(Locale.ROOT);
        for (boolean prefix : new boolean[] {false, true}) {
            List<Runnable> found = new ArrayList<>();
            for (SelectionListWidget<?> list : lists) select(list, label, prefix, found);
            if (found.size() == 1) {
                found.getFirst().run();
                return true;
            }
            if (found.size() > 1) {
                out.println("More than one entry [" + rest + "]: name the list, as in pick LIST: ENTRY");
                return false;
            }
        }
        out.println("No entry [" + rest + "] on " + screen.getTitle().getString());
        return false;
    }

    private static <T> void select(SelectionListWidget<T> list, String label, boolean prefix, List<Runnable> found) {
        for (SelectionListWidget.Entry<T> entry : list.children()) {
            String text = entry.label().getString().strip().toLowerCase(Locale.ROOT);
            if (prefix ? text.startsWith(label) : text.equals(label)) found.add(() -> list.setSelected(entry));
        }
    }

    /** Prints the tint or the model of the block at "X Y Z", read on the server thread, where the world is. */
    private void look(String word, String rest) {
        if (!rest.matches("-?\\d+ -?\\d+ -?\\d+")) {
            out.println("Use: " + word + " X Y Z");
            return;
        }
        String[] xyz = rest.split(" ");
        class_2338 pos = new class_2338(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
        class_3218 world = session.server.getOverworld();
        session.server.method_19537(() -> out.println(word.equals("tint") ? ClientView.tint(world, pos) : ClientView.model(world, pos)));
    }

    /** A press of the key for every key binding bound to it. */
    private void key(String key) {
        List<KeyBinding> bound = KeyBindingHelper.getKeyBindings().stream().filter(b -> b.getBoundKey().equalsIgnoreCase(key)).toList();
        if (bound.isEmpty()) out.println("No key binding on [" + key + "]");
        for (KeyBinding binding : bound) {
            binding.press();
            out.println("Pressed " + key + " (" + binding.getTranslationKey() + ")");
        }
    }

    /** Prints the screen shown and its widgets, or the world the player is in. */
    private void list() {
        class_437 screen = client.getCurrentScreen();
        shown = screen != null ? screen : this;
        if (screen == null) {
            out.println("== In world " + (session == null ? "?" : session.folder.getFileName()) + ": type commands, or leave");
            out.flush();
            return;
        }
        out.println("== " + screen.getTitle().getString() + " (" + screen.getClass().getSimpleName() + ")");
        for (class_364 widget : screen.children()) {
            String label = widget.getMessage().getString();
            switch (widget) {
                case class_4185 button -> out.println("  button [" + label + "]" + (button.active ? "" : " (inactive)"));
                case TextFieldWidget field -> out.println("  field [" + label + "]: " + field.getText());
                case SelectionListWidget<?> list -> {
                    out.println("  list [" + label + "]");
                    for (SelectionListWidget.Entry<?> entry : list.children()) {
                        out.println("    " + (entry == list.getSelected() ? "* " : "  ") + entry.label().getString());
                    }
                }
                case TextWidget text -> {
                    if (!label.isEmpty()) out.println("  text: " + label);
                }
                default -> out.println("  " + widget.getClass().getSimpleName() + " [" + label + "]");
            }
        }
        out.flush();
    }

    /**
     * Starts the integrated server on the folder and waits until the player has joined; then the
     * game shows no screen and the loader tells ClientPlayConnectionEvents.JOIN. The player's
     * payloads go to the server thread, and the commands typed to the server's command lines.
     */
    private void play(class_310 client, Path folder) throws Exception {
        if (session != null) throw new IllegalStateException("Already in the world in " + session.folder);
        Session playing = new Session(new LinkedBlockingQueue<>(), folder);
        CompletableFuture<Void> joined = new CompletableFuture<>();
        playing.thread = new Thread(() -> {
            try {
                Server.serve(folder, playing.lines, out, entrypoints, (server, player) -> {
                    playing.server = server;
                    playing.player = player;
                    joined.complete(null);
                });
            } catch (Exception e) {
                if (!joined.completeExceptionally(e)) LOGGER.error("The integrated server failed", e);
            }
            joined.completeExceptionally(new IllegalStateException("The server stopped before the player joined"));
        }, "Server thread");
        playing.thread.start();
        try {
            joined.get();
        } catch (ExecutionException e) {
            playing.thread.join();
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
        session = playing;
        ClientPlayNetworkHandler handler = new ClientPlayNetworkHandler(
                payload -> playing.server.execute(() -> ServerPlayNetworking.receive(playing.server, playing.player, payload)),
                command -> playing.server.execute(() -> playing.lines.add(command)));
        client.setNetworkHandler(handler);
        client.field_1724 = playing.player;
        client.method_1507(null);
        LOGGER.info("Joined the world in {}", folder);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, handler::sendPayload, client);
    }

    /** Leaves the world: the server stops (saving it), and the title screen shows. */
    private void leave() {
        session.lines.add("stop");
        try {
            session.thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        left();
    }

    /** The server thread has ended: the client is in no world, at the title screen. */
    private void left() {
        LOGGER.info("Left the world in {}", session.folder);
        session = null;
        client.setNetworkHandler(null);
        client.field_1724 = null;
        client.method_1507(null);
    }

    /** Queues the lines of the input; its end queues "quit". */
    private static void read(InputStream in, BlockingQueue<String> lines) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) lines.add(line);
        } catch (IOException e) {
            LOGGER.error("Input failed", e);
        }
        lines.add("quit");
    }
}
