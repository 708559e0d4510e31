package host;

import com.zennolor.World;
import com.zennolor.features.botanic.BotanicPaletteManager;
import com.zennolor.registeries.worldtypes.Europa;
import net.minecraft.class_3898;
import org.junit.jupiter.api.*;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.UTF_8;
import static host.TestWorlds.regions;
import static net.minecraft.class_1923.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Plants, soil and rivers live on in the host's world: the player (at column 0, 0) sets the season,
 * places water and lets the server tick; the saved chunks show what the random ticks made of them.
 */
class PlantsTest {
    private static final List<Path> worlds = new ArrayList<>();
    /** The watered world's saved chunks before and after, and its spots. */
    private static Map<Long, class_3898.States> before, after;
    private static int[][] spots;

    /**
     * A world built by the world builder, whose chunks around the player the host generated and saved once, with the chunk
     * of the river's top water nearest to him, under the river's flowing air.
     */
    @BeforeAll
    static void buildAndGenerateWorld() throws Exception {
        worlds.add(TestWorlds.build("plants-test-" + System.nanoTime(), new Europa()));
        BotanicPaletteManager.initializePalettes();
        World.getInstance().load(worlds.getFirst());
        int[] river = TestWorlds.nearest(World.getInstance().generator, TestWorlds::hasRiverTop);
        World.getInstance().generator = null;
        run(worlds.getFirst(), "calendar season early_spring", TestWorlds.touch(river[0], river[1]));
    }

    @AfterAll
    static void deleteWorlds() throws IOException {
        TestWorlds.delete(worlds);
    }

    @Test
    void grassFlowersInSpringAndDiesInWinter() throws Exception {
        Path dir = copy("flora");
        Map<String, Integer> generated = grass(dir);
        run(dir, "calendar season early_spring", "tick sprint 300");
        Map<String, Integer> spring = grass(dir);
        // Full-grown grass flowers in its season.
        assertTrue(spring.getOrDefault("flowering,4", 0) > generated.getOrDefault("flowering,4", 0), generated + " " + spring);
        run(dir, "calendar season early_winter", "tick sprint 300");
        Map<String, Integer> winter = grass(dir);
        // Winter kills it back to its type's winter age (2 for perennials); being perennial, none is gone (the seasonal
        // manager's lazy updates may still sow some, in a tick before the season is set).
        assertTrue(winter.getOrDefault("death,2", 0) > 0 && living(winter) < living(spring), spring + " " + winter);
        assertTrue(winter.values().stream().mapToInt(Integer::intValue).sum() >= spring.values().stream().mapToInt(Integer::intValue).sum(), spring + " " + winter);
    }

    @Test
    void boneMealAgesGrassThenMakesItFlower() throws Exception {
        Path dir = copy("bone-meal");
        Map<Long, class_3898.States> chunks = regions(dir);
        int y = chunks.get(method_8331(0, 0)).palettes().length * 16 - 1;
        while (state(chunks, 0, y, 0).equals("minecraft:air")) y--;
        String grass = "0 " + (y + 3) + " 0";
        String feedback = run(dir, "setblock 0 " + (y + 2) + " 0 wrg_vanilla:dirt", "setblock " + grass + " wrg_vanilla:grass[age=3]",
                "hold minecraft:bone_meal", "use " + grass, "use " + grass, "hold minecraft:bone_meal", "use " + grass);
        // The first bone meal ages it to full age, which the second (used up by the first, so the hand is empty) cannot; the third makes it flower.
        assertTrue(feedback.contains("Used hand on [0, " + (y + 3) + ", 0]: PASS"), feedback);
        assertEquals("wrg_vanilla:grass[stage=flowering,age=4]", state(regions(dir), 0, y + 3, 0));
    }

    private static int living(Map<String, Integer> grass) {
        return grass.getOrDefault("healthy,4", 0) + grass.getOrDefault("flowering,4", 0);
    }

    @Test
    void soilNextToWaterGetsWetterThanDrySoil() throws Exception {
        watered();
        // Around the water some soil is full now, around the dry spot none: only water (or rain, and it does not rain) fills
        // such soil up.
        int[] filled = new int[2];
        for (int i = 0; i < 2; i++) for (int[] p : ring(spots[i][0], spots[i][1], spots[i][2])) {
            if (notFull(before, p) && state(after, p[0], p[1], p[2]).endsWith("moisture=8]")) filled[i]++;
        }
        assertTrue(filled[0] > 0 && filled[1] == 0, Arrays.toString(filled));
    }

    @Test
    void waterPlacedOnARiverFlowsWithIt() throws Exception {
        watered();
        String river = state(before, spots[2][0], spots[2][1], spots[2][2]), flow = river.replaceFirst(".*(vector=\\d+,velocity=\\d+).*", "$1");
        // The water became the river's flowing water, with its vector and velocity, and both keep them.
        assertEquals("wrg_api:flowing_water[level=0," + flow + "]", state(after, spots[2][0], spots[2][1] + 1, spots[2][2]));
        assertEquals(river, state(after, spots[2][0], spots[2][1], spots[2][2]));
    }

    /**
     * A world where the player put water on two spots and let the server tick 1000 times: on a surface block with much
     * topmost soil short of full (8) within three blocks on its layer, and on the saved river's top water nearest to him,
     * under the flowing air that carries the same flow. The spots are the watered block, a dry one like it (no water within
     * four blocks of either) and the river's.
     */
    private static synchronized void watered() throws Exception {
        if (after != null) return;
        Path dir = copy("water");
        before = regions(dir);
        List<int[]> candidates = new ArrayList<>();
        for (int x = -24; x <= 24; x += 3) for (int z = -24; z <= 24; z += 3) {
            int y = surface(before, x, z), dry = 0;
            boolean water = state(before, x, y + 1, z).startsWith("wrg_api:flowing");
            for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++) water |= state(before, x + dx, y, z + dz).contains("water");
            for (int[] p : ring(x, y, z)) if (notFull(before, p)) dry++;
            if (!water) candidates.add(new int[]{x, y, z, dry});
        }
        candidates.sort(Comparator.comparingInt(c -> -c[3]));
        int[] wet = candidates.getFirst(), dry = candidates.stream().filter(c -> Math.abs(c[0] - wet[0]) + Math.abs(c[2] - wet[2]) > 12).findFirst().orElseThrow();
        assertTrue(wet[3] >= 8 && dry[3] >= 8, wet[3] + " " + dry[3]);
        int[] river = null;
        for (Map.Entry<Long, class_3898.States> chunk : before.entrySet()) for (int n = 0; n < chunk.getValue().palettes().length << 12; n++) {
            if (Arrays.stream(chunk.getValue().palettes()[n >> 12]).noneMatch(s -> s.startsWith("wrg_api:flowing_air"))) n |= 4095;
            else if (chunk.getValue().get(n & 15, n >> 8, (n >> 4) & 15).matches("wrg_api:flowing_air\\[vector=\\d+,velocity=[1-7]]")) {
                int x = method_8325(chunk.getKey()) * 16 + (n & 15), y = (n >> 8) - 1, z = method_8332(chunk.getKey()) * 16 + ((n >> 4) & 15);
                if (state(before, x, y, z).startsWith("wrg_api:flowing_water") && (river == null || Math.hypot(x, z) < Math.hypot(river[0], river[2]))) river = new int[]{x, y, z};
            }
        }
        spots = new int[][]{wet, dry, Objects.requireNonNull(river)};
        run(dir, "setblock " + wet[0] + " " + wet[1] + " " + wet[2] + " minecraft:water", "setblock " + river[0] + " " + (river[1] + 1) + " " + river[2] + " minecraft:water", "tick sprint 1000");
        after = regions(dir);
    }

    /** The soil positions within three blocks of one on its layer. */
    private static List<int[]> ring(int x, int y, int z) {
        List<int[]> ring = new ArrayList<>();
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) if ((dx != 0 || dz != 0) && Math.abs(dx) + Math.abs(dz) <= 3) ring.add(new int[]{x + dx, y, z + dz});
        return ring;
    }

    /** Whether soil short of full moisture is at a position, with no soil above it to seep down into it. */
    private static boolean notFull(Map<Long, class_3898.States> chunks, int[] p) {
        return state(chunks, p[0], p[1], p[2]).matches("wrg_vanilla:(dirt|sand)\\[moisture=[0-7]]") && !state(chunks, p[0], p[1] + 1, p[2]).matches("wrg_vanilla:(dirt|sand).*");
    }

    /** The grass blocks of a saved world, counted by "stage,age". */
    private static Map<String, Integer> grass(Path dir) throws IOException {
        Map<String, Integer> counts = new TreeMap<>();
        Pattern grass = Pattern.compile("wrg_vanilla:grass\\[stage=(\\w+),age=(\\d)]");
        for (class_3898.States chunk : regions(dir).values()) for (int n = 0; n < chunk.palettes().length << 12; n++) {
            if (Arrays.stream(chunk.palettes()[n >> 12]).noneMatch(s -> s.startsWith("wrg_vanilla:grass"))) n |= 4095;
            else {
                Matcher m = grass.matcher(chunk.get(n & 15, n >> 8, (n >> 4) & 15));
                if (m.matches()) counts.merge(m.group(1) + "," + m.group(2), 1, Integer::sum);
            }
        }
        return counts;
    }

    /** The height of the topmost block of a column that is neither air nor a plant. */
    private static int surface(Map<Long, class_3898.States> chunks, int x, int z) {
        int y = chunks.get(method_8331(x >> 4, z >> 4)).palettes().length * 16 - 1;
        while (state(chunks, x, y, z).matches("minecraft:air|wrg_api:flowing_air.*|wrg_vanilla:grass.*")) y--;
        return y;
    }

    private static String state(Map<Long, class_3898.States> chunks, int x, int y, int z) {
        return chunks.get(method_8331(x >> 4, z >> 4)).get(x & 15, y, z & 15);
    }

    private static Path copy(String suffix) throws IOException {
        worlds.add(TestWorlds.copy(worlds.getFirst(), suffix));
        return worlds.getLast();
    }

    /** Runs the host on a world in-process, the lines typed, until the input ends; the feedback. */
    private static String run(Path dir, String... lines) throws Exception {
        // The generator's idle worker threads keep the last game reachable: let go of its maps and server.
        if (Host.gameLoader() != null) {
            Class<?> world = Class.forName("com.zennolor.World", true, Host.gameLoader());
            for (String name : List.of("generator", "calendar")) field(world, name).set(world.getMethod("getInstance").invoke(null), null);
            field(Class.forName("host.Server", true, Host.gameLoader()), "current").set(null, null);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Host.server(dir, new ByteArrayInputStream(String.join("\n", lines).getBytes(UTF_8)), new PrintStream(out, true, UTF_8));
        String feedback = out.toString(UTF_8);
        assertFalse(feedback.contains("error") || feedback.contains("Unknown"), feedback);
        return feedback;
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    void breakingTheTopOfFruitingTallGrassDropsTheLowerPartsFruit() throws Exception {
        Path dir = copy("loot");
        int y = clear();
        List<String> lines = new ArrayList<>();
        for (int x = -12; x < 0; x++) for (int z : new int[]{0, 2}) {
            String stage = z == 0 ? "fruits" : "flowering";
            lines.addAll(List.of(at("setblock", x, y, z) + " wrg_vanilla:dirt", at("setblock", x, y + 1, z) + " wrg_vanilla:tall_grass[stage=" + stage + ",age=4,half=lower]",
                    at("setblock", x, y + 2, z) + " wrg_vanilla:tall_grass[stage=" + stage + ",age=4,half=upper]", at("break", x, y + 2, z)));
        }
        String feedback = run(dir, lines.toArray(String[]::new));
        // The top's own table finds no flora left at its place; the lower part, broken by the top's going, rolls its fruit
        // (0 to 5) while it still stands, only when fruiting. Twelve rolls of none in a row would take 1 in 6^12.
        Matcher drop = Pattern.compile("Dropped (\\d) (\\S+) at \\[-?\\d+, (-?\\d+), (-?\\d+)]").matcher(feedback);
        int drops = 0;
        for (; drop.find(); drops++) assertEquals("wrg_vanilla:tall_grass " + (y + 1) + " 0", drop.group(2) + " " + drop.group(3) + " " + drop.group(4), feedback);
        assertTrue(drops > 0, feedback);
    }

    @Test
    void flowingAirAndWaterPushThePlayerAlongTheirFlow() throws Exception {
        Path dir = copy("push");
        int y = clear();
        List<String> lines = new ArrayList<>();
        // Vector 16 points to +x; velocity 7 is full speed. Plain air stands at z 8.
        for (int x = 0; x < 16; x++) {
            lines.add(at("setblock", x, y, 0) + " wrg_api:flowing_air[vector=16,velocity=7]");
            lines.add(at("setblock", x, y, 4) + " wrg_api:flowing_water[level=0,vector=16,velocity=7]");
        }
        for (int z : new int[]{8, 0, 4}) lines.addAll(List.of("tp 0.5 " + y + " " + z + ".5", "tick sprint 40", "info"));
        Matcher position = Pattern.compile("Position: (-?\\d+), (-?\\d+)").matcher(run(dir, lines.toArray(String[]::new)));
        int[][] at = new int[3][];
        for (int i = 0; i < 3 && position.find(); i++) at[i] = new int[]{Integer.parseInt(position.group(1)), Integer.parseInt(position.group(2))};
        assertArrayEquals(new int[]{0, 8}, at[0]);
        assertTrue(at[1][0] >= 4 && at[1][1] == 0 && at[2][0] >= 2 && at[2][1] == 4, Arrays.deepToString(at));
    }

    @Test
    void tallAndSoaringFloraGrowAsOneAndBreakAsAWhole() throws Exception {
        Path dir = copy("tall-flora");
        int y = clear();
        // Tall grass (lower, upper) at z 6 and 10, reeds (lower, middle, upper) at z 8 and 12: planted, then set full-grown at
        // the lower part only. Sixteen of each grow; four of each are broken at once, at their second part.
        Map<Integer, String> rows = Map.of(6, "tall_grass", 8, "reed", 10, "tall_grass", 12, "reed");
        List<String> lines = new ArrayList<>(List.of("calendar season early_winter"));
        for (int z : rows.keySet()) for (int x = -12; x < (z > 8 ? -8 : 4); x++) {
            lines.addAll(List.of(at("setblock", x, y, z) + " wrg_vanilla:dirt", "hold wrg_vanilla:" + rows.get(z), at("use", x, y, z),
                    at("setblock", x, y + 1, z) + " wrg_vanilla:" + rows.get(z) + "[stage=healthy,age=4,half=lower]"));
            if (z > 8) lines.add(at("break", x, y + 2, z));
        }
        // In winter the first random tick of a lower part sets it dying, back to age 2.
        lines.add("tick sprint 1200");
        run(dir, lines.toArray(String[]::new));
        Map<Long, class_3898.States> chunks = regions(dir);
        int dying = 0;
        for (int z : rows.keySet()) for (int x = -12; x < (z > 8 ? -8 : 4); x++) {
            List<String> halves = rows.get(z).equals("reed") ? List.of("lower", "middle", "upper") : List.of("lower", "upper");
            String lower = state(chunks, x, y + 1, z);
            for (int h = 0; h < halves.size(); h++) {
                String part = state(chunks, x, y + 1 + h, z);
                if (z > 8) assertEquals("minecraft:air", part, x + " " + z);
                else assertEquals(lower.replace("half=lower", "half=" + halves.get(h)), part, x + " " + z);
            }
            if (z < 10) assertTrue(lower.matches("wrg_vanilla:\\w+\\[stage=(healthy,age=4|death,age=2),half=lower]"), lower);
            if (lower.contains("death")) dying++;
        }
        assertTrue(dying > 0);
    }

    /** A host line acting on a block position. */
    private static String at(String act, int x, int y, int z) {
        return act + " " + x + " " + y + " " + z;
    }

    /** Two blocks above the built world's topmost block at x -12 to 15, z 0 to 12, where the tests above set their blocks. */
    private static int clear() throws IOException {
        Map<Long, class_3898.States> chunks = regions(worlds.getFirst());
        int y = 0;
        for (int x = -12; x < 16; x++) for (int z = 0; z <= 12; z++) {
            int top = chunks.get(method_8331(x >> 4, z >> 4)).palettes().length * 16 - 1;
            while (state(chunks, x, top, z).equals("minecraft:air")) top--;
            y = Math.max(y, top + 2);
        }
        return y;
    }
}
