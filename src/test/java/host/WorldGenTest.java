package host;

import com.zennolor.World;
import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.features.structures.BoundingBox;
import com.zennolor.features.botanic.BotanicPaletteManager;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.worldtypes.CentralLake;
import net.minecraft.class_3898;
import org.junit.jupiter.api.*;

import java.io.*;
import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.UTF_8;
import static host.TestWorlds.regions;
import static net.minecraft.class_1923.*;
import static org.junit.jupiter.api.Assertions.*;

/** The host's server generates the chunks around the player with the mod's generator and saves them; the pre-render commands work on them. */
class WorldGenTest {
    private static final List<Path> worlds = new ArrayList<>();
    private static final Map<String, Method> methods = new HashMap<>();
    /** The chunks the host brought to full status: those within view distance of the player, and those it touched. */
    private static final Set<Long> full = new HashSet<>();
    /** The library's generator of the server that generated the saved chunks (in its game loader). */
    private static Object generator;

    /**
     * A world built once by the world builder; the host started on it saved the chunks within view distance of the player
     * at (0, 0), and the chunks it touched around the structure, tree, bush and river top nearest to him.
     */
    private static synchronized Path generated() throws Exception {
        if (generator == null) {
            worlds.add(TestWorlds.build("worldgen-test-" + System.nanoTime(), new CentralLake()));
            BotanicPaletteManager.initializePalettes();
            World.getInstance().load(worlds.getFirst());
            // Typed at once, so the host runs them before its first tick: the seasonal manager would grow what it ticks.
            List<String> script = new ArrayList<>();
            for (Predicate<Chunk> has : List.<Predicate<Chunk>>of(Chunk::hasStructure, c -> !c.getTrees().isEmpty(), c -> !c.getBushes().isEmpty(), TestWorlds::hasRiverTop)) {
                int[] at = TestWorlds.nearest(World.getInstance().generator, has);
                for (int dx = -16; dx <= 16; dx += 16) for (int dz = -16; dz <= 16; dz += 16) {
                    script.add("/" + TestWorlds.touch(at[0] + dx, at[1] + dz));
                    full.add(method_8331((at[0] + dx) >> 4, (at[1] + dz) >> 4));
                }
            }
            for (int cx = -10; cx <= 10; cx++) for (int cz = -10; cz <= 10; cz++) full.add(method_8331(cx, cz));
            World.getInstance().generator = null;
            host(worlds.getFirst(), script.toArray(String[]::new));
            Class<?> world = Class.forName("com.zennolor.World", true, Host.gameLoader());
            generator = world.getField("generator").get(world.getMethod("getInstance").invoke(null));
        }
        return worlds.getFirst();
    }

    @AfterAll
    static void deleteWorlds() throws IOException {
        TestWorlds.delete(worlds);
    }

    @Test
    void chunksHoldWhatTheNoiseChunksPutWhereTheyPutIt() throws Exception {
        Map<Long, class_3898.States> saved = regions(generated());
        String rock = "wrg_vanilla:(stone|dirt|sand|limestone|gravel|iron_ore)", water = "minecraft:water|wrg_api:flowing_water";
        int[] found = new int[7]; // water, aquifer tops, flora, trees and bushes, structures, posts, litter
        // A template's blocks (in its middle three by three columns) go over the structure features there.
        Set<List<Integer>> templates = new HashSet<>();
        for (long packed : full) for (Object piece : (List<?>) call(call(generator, "getNoiseChunk", method_8325(packed) * 16, method_8332(packed) * 16), "getStructures")) {
            for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) templates.add(List.of(middle(piece)[0] + dx, middle(piece)[1] + dz));
        }
        for (long packed : full) {
            int cx = method_8325(packed), cz = method_8332(packed);
            class_3898.States chunk = saved.get(packed);
            Object noise = call(generator, "getNoiseChunk", cx * 16, cz * 16);
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
                int i = x * 16 + z, top = MathUtil.ceil((float) call(call(generator, "getHeightMapPos", cx * 16 + x, cz * 16 + z), "getHeight"));
                String where = "column " + (cx * 16 + x) + ", " + (cz * 16 + z), above = block(chunk, x, top + 1, z);
                assertTrue(top == MathUtil.ceil((float) at(noise, "height", i)) && block(chunk, x, 0, z).equals("minecraft:bedrock"), where);
                // The surface block tops the strata, each holding its material (columns under a structure's footing aside).
                if (((List<?>) at(noise, "features", i)).isEmpty()) {
                    assertTrue(block(chunk, x, top, z).matches(rock) && !above.matches(rock), where);
                    for (Object stratum : (List<?>) at(noise, "strata", i)) {
                        String key = (String) call(stratum, "getKey");
                        for (int y = Math.max(5, (int) call(stratum, "getFloor") + 1); y < Math.min(top, (int) call(stratum, "getCeil")) && key.matches(rock); y++) {
                            assertEquals(key, block(chunk, x, y, z), where + " at " + y);
                        }
                    }
                }
                int level = MathUtil.ceil((float) at(noise, "waterLevel", i));
                if (level > top + 1 && found[0]++ >= 0) assertTrue(block(chunk, x, level, z).matches(water), where);
                for (Object aquifer : (List<?>) at(noise, "aquifers", i)) {
                    int y = MathUtil.ceil((float) call(aquifer, "too"));
                    if (y > top + 1 && found[1]++ >= 0) assertTrue(block(chunk, x, y, z).matches(water), where);
                }
                String flora = (String) call(at(noise, "flora", i), "key");
                if (!flora.isEmpty() && !above.matches("minecraft:water|.*_source") && found[2]++ >= 0) assertEquals(flora, above, where);
                // Each structure feature's blocks, a later feature over an earlier one: footings, the palisade's posts, the litter.
                Map<Integer, String> features = new TreeMap<>();
                for (Object f : (List<?>) at(noise, "features", i)) for (int y = (int) call(f, "from"); y < (int) call(f, "to"); y++) features.put(y, (String) call(f, "key"));
                for (Map.Entry<Integer, String> f : features.entrySet()) {
                    if (templates.contains(List.of(cx * 16 + x, cz * 16 + z))) break;
                    assertEquals(f.getValue(), block(chunk, x, f.getKey(), z), where + " at " + f.getKey());
                    if (f.getValue().endsWith("_log")) found[5]++;
                    if (f.getValue().endsWith("_layers")) found[6]++;
                }
            }
            for (String kind : List.of("Trees", "Bushes")) for (Object plant : (List<?>) call(noise, "get" + kind)) {
                int x = (int) call(plant, "getChunkX"), z = (int) call(plant, "getChunkZ"), y = MathUtil.ceil((float) at(noise, "height", x * 16 + z)) + 1;
                assertEquals(kind.equals("Trees") ? "wrg_vanilla:oak_source" : "wrg_vanilla:hazel_source", block(chunk, x, y, z));
                found[3]++;
            }
            // The template's middle ((8, 8) of the hamlet's, (4, 4) of its cottages') lands on the spawn, turned with the
            // structure: footing, two logs, the cleared structure block.
            for (Object piece : (List<?>) call(noise, "getStructures")) {
                int x = middle(piece)[0], y = (int) call(piece, "getY"), z = middle(piece)[1];
                List<String> column = new ArrayList<>();
                for (int dy = 0; dy < 4; dy++) column.add(block(saved.get(method_8331(x >> 4, z >> 4)), x & 15, y + dy, z & 15));
                assertEquals(List.of("wrg_vanilla:limestone", "wrg_vanilla:oak_log", "wrg_vanilla:oak_log", "minecraft:air"), column);
                found[4]++;
            }
        }
        assertTrue(Arrays.stream(found).allMatch(n -> n > 0), Arrays.toString(found));
    }

    @Test
    void botanicalPassGrowsTheSavedTreesAndBushes() throws Exception {
        Path dir = copy(generated(), "botanical");
        assertTrue(host(dir, "Server started", "/wrg prerender botanical", "Task completed successfully.").contains("Started pre-rendering grid region..."));
        Map<Long, class_3898.States> before = regions(generated()), after = regions(dir);
        int sources = 0;
        for (Map.Entry<Long, class_3898.States> saved : before.entrySet()) for (int n = 0; n < saved.getValue().palettes().length << 12; n++) {
            if (Arrays.stream(saved.getValue().palettes()[n >> 12]).noneMatch(s -> s.endsWith("_source"))) n |= 4095; // no source in this section
            else if (block(saved.getValue(), n & 15, n >> 8, (n >> 4) & 15).endsWith("_source")) {
                int x = method_8325(saved.getKey()) * 16 + (n & 15), y = n >> 8, z = method_8332(saved.getKey()) * 16 + ((n >> 4) & 15);
                String wood = block(saved.getValue(), n & 15, y, (n >> 4) & 15).equals("wrg_vanilla:oak_source") ? "wrg_vanilla:oak_(branch|leaves)" : "wrg_vanilla:hazel_bush_(branch|leaves)";
                // Its wood and leaves, within two blocks sideways and twelve above the source: none before the pass, some after.
                int[] found = new int[2];
                for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) for (int dy = 0; dy <= 12; dy++) for (int i = 0; i < 2; i++) {
                    class_3898.States chunk = (i == 0 ? before : after).get(method_8331((x + dx) >> 4, (z + dz) >> 4));
                    if (chunk != null && block(chunk, (x + dx) & 15, y + dy, (z + dz) & 15).matches(wood)) found[i]++;
                }
                assertTrue(found[0] == 0 && found[1] > 0, wood + " at " + x + ", " + y + ", " + z + ": " + Arrays.toString(found) + " under " + block(saved.getValue(), n & 15, y + 1, (n >> 4) & 15));
                sources++;
            }
        }
        assertTrue(sources > 0);
        // The chunks around those within view distance of the player, which the host generated only in part, are not the
        // pass's to bring to full: some stay so.
        Map<Long, String> partly = TestWorlds.statuses(generated()), now = TestWorlds.statuses(dir);
        assertTrue(partly.entrySet().stream().anyMatch(e -> e.getValue().equals("minecraft:noise") && now.get(e.getKey()).equals("minecraft:noise")
                && Math.max(Math.abs(method_8325(e.getKey())), Math.abs(method_8332(e.getKey()))) == 11));
    }

    @Test
    void heightmapPreRenderReportsItsStartAndItsCancel() throws Exception {
        Path dir = copy(generated(), "heightmap");
        String out = host(dir, "Server started", "/wrg prerender heightmap", "Processing heightmap at", "/wrg prerender cancel",
                "Pre-render task completed successfully.", "/wrg prerender cancel", "No active pre-render task found.");
        int started = out.indexOf("Started pre-rendering grid region...");
        assertTrue(started >= 0 && started < out.indexOf("Pre-render task cancelled."), out);
        // The chunk it began with was generated and saved.
        Matcher m = Pattern.compile("Processing heightmap at: (-?\\d+) / (-?\\d+)").matcher(out);
        assertTrue(m.find());
        int x = Integer.parseInt(m.group(1)) >> 4, z = Integer.parseInt(m.group(2)) >> 4;
        assertEquals("minecraft:bedrock", block(class_3898.readStates(class_3898.regionFile(dir, x, z)).get(method_8331(x, z)), 0, 0, 0));
    }

    /** The block column of a structure piece's template middle ((8, 8) of the hamlet's, (4, 4) of its cottages'), turned with it. */
    private static int[] middle(Object piece) throws ReflectiveOperationException {
        BoundingBox.Rotation r = BoundingBox.getRotation((int) call(piece, "getRotation"));
        int m = -(int) call(call(call(piece, "getStructure"), "getBoundingBox"), "getX0");
        return new int[]{(int) call(piece, "getX") + r.rotateX(m, m), (int) call(piece, "getZ") + r.rotateZ(m, m)};
    }

    /** Runs the host on a world folder: a "/command" is typed once the log and feedback hold the text before it, "stop" once they hold the last. */
    private static String host(Path dir, String... script) throws Exception {
        StringBuffer seen = new StringBuffer();
        PrintStream err = System.err, both = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                seen.append((char) b);
                err.write(b);
            }
        }, true, UTF_8);
        PipedOutputStream typed = new PipedOutputStream();
        PipedInputStream in = new PipedInputStream(typed);
        Thread host = new Thread(() -> assertDoesNotThrow(() -> Host.server(dir, in, both)));
        System.setErr(both);
        try {
            host.start();
            for (String step : script) {
                if (step.startsWith("/")) typed.write((step + "\n").getBytes(UTF_8));
                typed.flush();
                for (int i = 0; i < 3000 && !step.startsWith("/") && seen.indexOf(step) < 0; i++) Thread.sleep(100);
            }
            typed.write("stop\n".getBytes(UTF_8));
            typed.close();
            host.join(600_000);
        } finally {
            System.setErr(err);
        }
        assertFalse(host.isAlive());
        // The generator's idle workers keep each game reachable: the later ones let go of their maps (the first one's are compared).
        if (generator != null) {
            Object world = Class.forName("com.zennolor.World", true, Host.gameLoader()).getMethod("getInstance").invoke(null);
            world.getClass().getField("generator").set(world, null);
        }
        return seen.toString();
    }

    private static Path copy(Path from, String suffix) throws IOException {
        worlds.add(TestWorlds.copy(from, suffix));
        return worlds.getLast();
    }

    /** The block (id without properties) at local x, z and height y of a saved chunk. */
    private static String block(class_3898.States chunk, int x, int y, int z) {
        return chunk.get(x, y, z).replaceFirst("\\[.*", "");
    }

    /** A column of a noise chunk's array field. */
    private static Object at(Object chunk, String field, int column) throws ReflectiveOperationException {
        return Array.get(chunk.getClass().getField(field).get(chunk), column);
    }

    /** Calls a public method of an object of the game loader. */
    private static Object call(Object target, String name, Object... args) throws ReflectiveOperationException {
        Method method = methods.get(target.getClass().getName() + "." + name);
        for (Method m : method == null ? target.getClass().getMethods() : new Method[0]) if (m.getName().equals(name) && m.getParameterCount() == args.length) method = m;
        methods.put(target.getClass().getName() + "." + name, Objects.requireNonNull(method, name));
        return method.invoke(target, args);
    }
}
