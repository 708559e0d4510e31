package host;

import com.zennolor.registeries.worldtypes.Europa;
import org.junit.jupiter.api.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The player plants saplings on the host's server, on floors of dirt in the air above the terrain at
 * (0, 0); across ticks they grow into a tree, whose branch the player breaks off before felling it
 * at its source, and a bush.
 * A tree's source set far from the player grows by the lazy updates of the loaded chunks, and so
 * does a reed, through its lower piece.
 */
class TreesTest {
    private static Path dir;
    private static final StringBuffer seen = new StringBuffer();
    private static PipedOutputStream typed;
    private static Thread host;
    /** The height of the dirt blocks, above the terrain and the water at the player. */
    private static int y;

    @BeforeAll
    static void plantSaplingsAndLetThemGrow() throws Exception {
        dir = TestWorlds.build("trees-test-" + System.nanoTime(), new Europa());
        typed = new PipedOutputStream();
        PipedInputStream in = new PipedInputStream(typed);
        PrintStream out = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                seen.append((char) b);
                System.out.write(b);
            }
        }, true, UTF_8);
        host = new Thread(() -> assertDoesNotThrow(() -> Host.server(dir, in, out)));
        host.start();
        Matcher m = Pattern.compile("Height: (-?[\\d.]+)\\s+Water level: (-?[\\d.]+)").matcher(type("info", "Biome placement"));
        assertTrue(m.find());
        y = (int) Math.ceil(Math.max(Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2)))) + 32;
        // Only the chunks next to the player's tick (the game's simulation distance 2), which keeps the sprints short.
        var distance = server().getClass().getDeclaredField("viewDistance");
        distance.setAccessible(true);
        distance.set(server(), 2);
    }

    @AfterAll
    static void stopAndDeleteWorld() throws Exception {
        typed.write("stop\n".getBytes(UTF_8));
        typed.close();
        host.join(600_000);
        TestWorlds.delete(List.of(dir));
    }

    @Test
    void saplingGrowsIntoATreeWhoseBranchBreaksOff() throws Exception {
        plant("wrg_vanilla:oak_source_sapling", 8, 8);
        assertEquals("wrg_vanilla:oak_source", block(8, y + 1, 8));
        assertFalse(blocks(8, y + 1, 8, 3, 6, "wrg_vanilla:oak_(log|leaves)").isEmpty());
        // Each growth cycle (an age) starts on a random tick of the source; the trunk splits off its first branches after a few.
        // The branch is broken between two cycles (at the last step, 5), so the tree does not grow while it lets go of it.
        List<int[]> branches = List.of();
        for (int i = 0; i < 60 && (branches.isEmpty() || graph(8, y + 1, 8)[1] != 5); i++) {
            type("tick sprint 2000", "Sprint completed");
            branches = blocks(8, y + 1, 8, 8, 24, "wrg_vanilla:oak_branch").getOrDefault("wrg_vanilla:oak_branch", List.of());
        }
        int[] branch = branches.stream().min(Comparator.comparingInt(p -> Math.abs(p[0] - 8) + Math.abs(p[1] - y - 1) + Math.abs(p[2] - 8))).orElseThrow();
        int nodes = graph(8, y + 1, 8)[0];
        assertTrue(type("break " + branch[0] + " " + branch[1] + " " + branch[2], "Broke").contains("Broke wrg_vanilla:oak_branch"));
        // The tree let go of the branch's nodes, with those growing from it.
        assertTrue(graph(8, y + 1, 8)[0] < nodes, nodes + " " + graph(8, y + 1, 8)[0]);
        // Breaking its source fells the tree: none of its branch and leaf blocks (those within three blocks of its nodes and leaf clusters, so that no other tree's count) stays.
        List<int[]> centres = centres(8, y + 1, 8);
        Set<String> tree = new HashSet<>();
        for (int[] p : blocks(8, y + 1, 8, 16, 32, "wrg_vanilla:oak_(branch|leaves)").values().stream().flatMap(List::stream).toList())
            if (centres.stream().anyMatch(c -> Math.max(Math.abs(p[0] - c[0]), Math.max(Math.abs(p[1] - c[1]), Math.abs(p[2] - c[2]))) <= 3)) tree.add(Arrays.toString(p));
        assertFalse(tree.isEmpty());
        assertTrue(type("break 8 " + (y + 1) + " 8", "Broke").contains("Broke wrg_vanilla:oak_source"));
        for (int[] p : blocks(8, y + 1, 8, 16, 32, "wrg_vanilla:oak_(branch|leaves)").values().stream().flatMap(List::stream).toList()) assertFalse(tree.contains(Arrays.toString(p)), Arrays.toString(p));
    }

    @Test
    void saplingGrowsIntoABush() throws Exception {
        plant("wrg_vanilla:hazel_sapling", -8, -8);
        assertEquals("wrg_vanilla:hazel_source", block(-8, y + 1, -8));
        assertFalse(blocks(-8, y - 3, -8, 7, 7, "wrg_vanilla:hazel_bush_(branch|leaves)").isEmpty());
    }

    @Test
    void bushBranchConnectsToLeavesSetBesideIt() throws Exception {
        // Far from the tree and the bush the other tests grow.
        type("setblock 0 " + (y + 1) + " -40 wrg_vanilla:hazel_bush_branch", "Changed");
        type("setblock 1 " + (y + 1) + " -40 wrg_vanilla:hazel_bush_leaves", "Changed");
        type("setblock 0 " + (y + 2) + " -40 wrg_vanilla:hazel_bush_branch", "Changed");
        String branch = onServer(world -> invoke(world, "method_8320", position(0, y + 1, -40)).toString());
        assertTrue(branch.contains("east=true") && branch.contains("up=true"), branch);
    }

    @Test
    void sourceFarFromThePlayerGrowsByTheLazyUpdates() throws Exception {
        // On the surface of a chunk 20 chunks away, whose blocks never tick; the seasonal manager ticks the loaded chunks far from players, two a tick.
        int x = 20 * 16 + 8, surface = surface(20);
        // Set as the host's setblock sets it, and read in the same server task, before any tick could reach the chunk.
        assertEquals(-1, (int) onServer(world -> {
            setBlock(world, x, surface, 8, "wrg_vanilla:oak_source");
            return graph(world, x, surface, 8)[1];
        }));
        for (int i = 0; i < 20 && graph(x, surface, 8)[1] == -1; i++) type("tick sprint 100", "Sprint completed");
        assertNotEquals(-1, graph(x, surface, 8)[1]);
        assertFalse(blocks(x, surface, 8, 3, 6, "wrg_vanilla:oak_(log|leaves)").isEmpty());
    }

    @Test
    void reedFarFromThePlayerGrowsThroughItsLowerPieceByTheLazyUpdates() throws Exception {
        // On dirt on the surface of another chunk 20 chunks away; the scan from the surface meets the reed's upper piece first.
        int x = -20 * 16 + 8, y = surface(-20) + 1;
        ServerTask<String> pieces = world -> invoke(world, "method_8320", position(x, y, 8)) + " " + invoke(world, "method_8320", position(x, y + 1, 8)) + " " + invoke(world, "method_8320", position(x, y + 2, 8));
        // Set and read in the same server task, before any tick could reach the chunk.
        String planted = onServer(world -> {
            List<String> blocks = List.of("dirt", "reed[half=lower]", "reed[half=middle]", "reed[half=upper]");
            for (int i = 0; i < 4; i++) setBlock(world, x, y - 1 + i, 8, "wrg_vanilla:" + blocks.get(i));
            return pieces.call(world);
        });
        assertEquals("wrg_vanilla:reed[stage=healthy,age=0,half=lower]", planted.split(" ")[0]);
        for (int i = 0; i < 40 && onServer(pieces).equals(planted); i++) type("tick sprint 100", "Sprint completed");
        // The lower piece grew, and the pieces above copied its stage and age.
        String[] grown = onServer(pieces).split(" ");
        assertNotEquals(planted.split(" ")[0], grown[0]);
        assertEquals(grown[0].replace("half=lower", "half=middle") + " " + grown[0].replace("half=lower", "half=upper"), grown[1] + " " + grown[2]);
    }

    /** The surface height (the first air above the topmost block) at the middle column of chunk (chunkX, 0). */
    private static int surface(int chunkX) throws Exception {
        return onServer(world -> (int) invoke(invoke(world, "getChunk", chunkX, 0), "method_12005",
                Class.forName("net.minecraft.class_2902$class_2903", true, Host.gameLoader()).getField("field_13202").get(null), 8, 8));
    }

    /** Sets a block state, given as text, as the host's setblock sets it; called on the server thread. */
    private static void setBlock(Object world, int x, int y, int z, String state) throws ReflectiveOperationException {
        invoke(world, "method_8501", position(x, y, z), Class.forName("net.minecraft.class_2680", true, Host.gameLoader()).getMethod("parse", String.class).invoke(null, state));
    }

    /**
     * Plants the sapling on a floor of three by three dirt blocks (a tree's roots take the middle one)
     * at x, y, z, and ticks until its plant has grown from it.
     */
    private static void plant(String sapling, int x, int z) throws Exception {
        for (int i = 0; i < 9; i++) type("setblock " + (x - 1 + i % 3) + " " + y + " " + (z - 1 + i / 3) + " minecraft:dirt", "Changed");
        type("hold " + sapling, "Holding");
        assertTrue(type("use " + x + " " + y + " " + z, "Used").contains(": SUCCESS"));
        assertEquals(sapling, block(x, y + 1, z));
        // Four random ticks age a sapling into its source (3 per section and tick: one in 1365 ticks each), which grows its plant 180 ticks later.
        for (int i = 0; i < 100 && !block(x, y + 1, z).endsWith("_source"); i++) type("tick sprint 1000", "Sprint completed");
        type("tick sprint 200", "Sprint completed");
    }

    /** Types a line and waits until the feedback after it holds text; returns that feedback. */
    private static String type(String line, String text) throws Exception {
        int from = seen.length();
        typed.write((line + "\n").getBytes(UTF_8));
        typed.flush();
        for (int i = 0; i < 6000 && seen.indexOf(text, from) < 0; i++) Thread.sleep(100);
        assertTrue(seen.indexOf(text, from) >= 0, line + ": " + seen.substring(from));
        return seen.substring(from);
    }

    /** The host's server, in its game loader. */
    private static Object server() throws ReflectiveOperationException {
        var current = Class.forName("host.Server", true, Host.gameLoader()).getDeclaredField("current");
        current.setAccessible(true);
        return current.get(null);
    }

    /** What task answers from the server's overworld, asked on the server thread. */
    private static <T> T onServer(ServerTask<T> task) throws Exception {
        Object world = invoke(server(), "getOverworld");
        CompletableFuture<T> answer = new CompletableFuture<>();
        ((Executor) server()).execute(() -> {
            try {
                answer.complete(task.call(world));
            } catch (Exception e) {
                answer.completeExceptionally(e);
            }
        });
        return answer.get(60, TimeUnit.SECONDS);
    }

    /** The block (id without properties) at a position. */
    private static String block(int x, int y, int z) throws Exception {
        return blocks(x, y, z, 0, 0, ".*").keySet().iterator().next();
    }

    /** The positions of the blocks (ids without properties) matching pattern within radius sideways and height above a position, by block. */
    private static Map<String, List<int[]>> blocks(int x, int y, int z, int radius, int height, String pattern) throws Exception {
        return onServer(world -> {
            Map<String, List<int[]>> found = new TreeMap<>();
            for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) for (int dy = 0; dy <= height; dy++) {
                String id = invoke(world, "method_8320", position(x + dx, y + dy, z + dz)).toString().replaceFirst("\\[.*", "");
                if (id.matches(pattern)) found.computeIfAbsent(id, k -> new ArrayList<>()).add(new int[]{x + dx, y + dy, z + dz});
            }
            return found;
        });
    }

    /** The number of nodes and the growth cycle of the graph of the tree whose source is at a position. */
    private static int[] graph(int x, int y, int z) throws Exception {
        return onServer(world -> graph(world, x, y, z));
    }

    private static int[] graph(Object world, int x, int y, int z) throws Exception {
        Object graph = invoke(invoke(world, "method_8321", position(x, y, z)), "graph");
        return new int[]{(int) Arrays.stream((Object[]) graph.getClass().getField("nodes").get(graph)).filter(Objects::nonNull).count(), graph.getClass().getField("cycle").getInt(graph)};
    }

    /** The positions of the nodes and of the leaf clusters' centres of the graph of the tree whose source is at a position. */
    private static List<int[]> centres(int x, int y, int z) throws Exception {
        return onServer(world -> {
            Object graph = invoke(invoke(world, "method_8321", position(x, y, z)), "graph");
            List<int[]> out = new ArrayList<>();
            for (Object n : (Object[]) graph.getClass().getField("nodes").get(graph)) if (n != null) out.add(new int[]{x + Math.round(n.getClass().getField("posX").getFloat(n)), y + Math.round(n.getClass().getField("posY").getFloat(n)), z + Math.round(n.getClass().getField("posZ").getFloat(n))});
            for (Object c : (Object[]) graph.getClass().getField("clusters").get(graph)) if (c != null) out.add(new int[]{x + c.getClass().getField("x").getInt(c), y + c.getClass().getField("y").getInt(c), z + c.getClass().getField("z").getInt(c)});
            return out;
        });
    }

    private static Object position(int x, int y, int z) throws ReflectiveOperationException {
        return Class.forName("net.minecraft.class_2338", true, Host.gameLoader()).getConstructor(int.class, int.class, int.class).newInstance(x, y, z);
    }

    /** Calls the public method of that name and argument count. */
    private static Object invoke(Object target, String name, Object... args) throws ReflectiveOperationException {
        for (var method : target.getClass().getMethods()) if (method.getName().equals(name) && method.getParameterCount() == args.length) return method.invoke(target, args);
        throw new NoSuchMethodException(name);
    }

    /** A question to the server's overworld. */
    @FunctionalInterface
    private interface ServerTask<T> {
        T call(Object world) throws Exception;
    }
}
