package host;

import com.zennolor.api.grid.ConfigLoader;
import com.zennolor.api.grid.GridLoader;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.builder.WorldBuilder;
import com.zennolor.core.util.PathFinder;
import com.zennolor.registeries.worldtypes.Europa;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import wrg_vanilla.WrgVanilla;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

/** A person works the host's client from its input: each step types a line and waits for what it shows. */
class ClientTest {
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream(), log = new ByteArrayOutputStream();
    private final PrintStream err = System.err;
    private final String name = "client-test-" + System.nanoTime();
    private PipedOutputStream typed;
    private Thread host;
    private Path saves;

    @BeforeEach
    void start() throws Exception {
        Path classes = Paths.get(PathFinder.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        saves = Files.createDirectories(classes.getParent().resolve("saves"));
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                log.write(b);
                err.write(b);
            }
        }, true));
        typed = new PipedOutputStream();
        PipedInputStream in = new PipedInputStream(typed);
        host = new Thread(() -> assertDoesNotThrow(() -> Host.client(in, new PrintStream(shown, true, UTF_8))));
        host.start();
        step(null, "[World Painter]");
    }

    /** Types line (unless null) and waits, up to five minutes, until the client shows expected. */
    private void step(String line, String expected) throws Exception {
        int from = shown.size();
        if (line != null) typed.write((line + "\n").getBytes(UTF_8));
        typed.flush();
        for (int i = 0; i < 3000 && shown.toString(UTF_8).indexOf(expected, from) < 0; i++) Thread.sleep(100);
        assertTrue(shown.toString(UTF_8).indexOf(expected, from) >= 0, "no " + expected + " after " + line + ":\n" + shown.toString(UTF_8));
    }

    @Test
    void createsWorldsWithTheChosenTypeAndPreset() throws Exception {
        for (String folder : new String[] {name, name + " (1)"}) {
            step("press World Painter", "== World Painter (WorldTypeScreen)");
            step("pick Europa", "* Europa");
            step("pick Gold", "* Gold, Small and fast");
            step("pick 256", "* 256");
            step("type Seed: 1234", "[Seed]: 1234");
            step("type Name: " + name, "[Name]: " + name);
            step("press Create World", "== Title Screen");
            WorldGrid grid = GridLoader.loadGrid(saves.resolve(folder));
            assertEquals(name, grid.getName());
            assertEquals(1234, grid.getSeed());
            assertEquals(256, grid.getSize());
            assertEquals(0.5f, grid.getConfig().scaleMultiplier()); // gold's
            assertTrue(Files.size(saves.resolve(folder).resolve("map.png")) > 0);
        }
        assertTrue(log.toString(UTF_8).contains("Building " + name + ": Europa, size 256"));
    }

    @Test
    void playsTheWorldChosenInSelectWorld() throws Exception {
        WrgVanilla.register();
        WorldBuilder builder = new WorldBuilder();
        builder.setWorldType(new Europa());
        builder.setConfig(ConfigLoader.listConfigs().getFirst().v1);
        builder.setName(name);
        builder.setSeed(1234);
        builder.setSize(256);
        builder.build();

        step("press Singleplayer", "== Select World (SelectWorld)");
        step("pick " + name, "* " + name);
        step("press Play Selected World", "== In world " + name);
        step("calendar current_date", "Season: EARLY_SPRING");
        step("leave", "== Title Screen");
        assertTrue(log.toString(UTF_8).contains("Loaded world grid '" + name + "'"));
        assertTrue(Files.exists(saves.resolve(name).resolve("calendar.json"))); // saved as the server stopped
    }

    @AfterEach
    void stop() throws Exception {
        try {
            typed.close();
            host.join(120_000);
            assertFalse(host.isAlive());
        } finally {
            System.setErr(err);
            for (Path dir : new Path[] {saves.resolve(name), saves.resolve(name + " (1)")}) {
                if (!Files.exists(dir)) continue;
                try (Stream<Path> files = Files.walk(dir)) {
                    files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
        }
    }
}
