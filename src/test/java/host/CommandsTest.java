/*
 * Runs the mod's commands on the host server in-process and checks the feedback against the same
 * world loaded directly in this class loader. Each run call starts one server fed a fixed list of
 * lines, and the local generator supplies the expected terrain, biomes, trees and structures.
 * Before each run, the previous game's world, calendar and server are cleared through the host's
 * game loader; afterwards, payloads and savedTicks read what that server sent and saved. Calendar
 * tests delete or overwrite calendar.json first, since the file carries the date from one run to
 * the next.
 */
package host;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zennolor.World;
import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.features.botanic.trees.spawn.TreePos;
import com.zennolor.features.botanic.BotanicPaletteManager;
import com.zennolor.generator.WorldGenerator;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.worldtypes.Europa;
import net.minecraft.class_2168;
import org.junit.jupiter.api.*;
import torveno.api.commands.PreRenderCommand;
import wrg_vanilla.WrgVanilla;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The player (at column 0, 0) types the mod's commands on the host in-process. The answers are checked
 * against the library loaded here on the same world, which computes the same terrain on every load.
 */
class CommandsTest {
    private static Path dir;
    /**
     * The generator of the world loaded here, which the tests query for the values the host should
     * report.
     */
    private static WorldGenerator generator;

    @BeforeAll
    static void buildAndLoadWorld() throws Exception {
        WrgVanilla.register();
        BotanicPaletteManager.initializePalettes(); // as the mod does when its server starts
        dir = TestWorlds.build("commands-test-" + System.nanoTime(), new Europa());
        World.getInstance().load(dir);
        generator = World.getInstance().generator;
    }

    @AfterAll
    static void deleteWorld() throws IOException {
        // Clears the loaded world's generator as well as this class's copy.
        World.getInstance().generator = generator = null;
        TestWorlds.delete(List.of(dir));
    }

    @Test
    void calendarShowsAndSetsTheSeasonAndSendsItToThePlayer() throws Exception {
        // Without the file, the date starts at year 1, week 1, day 1, early spring.
        Files.deleteIfExists(dir.resolve("calendar.json"));
        // The answers in order: the date; next, to mid spring; late autumn set; "summer" rejected
        // as not a season name; then the date again at week 4, day 25.
        assertEquals(date(1, 1, 1, "EARLY_SPRING") + "Advanced season to: MID_SPRING\nSet season too: LATE_AUTUMN\nOngeldig seizoen ingevoerd.\n" + date(1, 4, 25, "LATE_AUTUMN"),
                run("/calendar current_date", "/calendar next", "/calendar season late_autumn", "/calendar season summer", "/calendar current_date"));
        // Only the two changes sent a payload, and next moved the date to day 4 of week 1.
        assertEquals(List.of("CalendarPayload[season=1, day=4, week=1]", "CalendarPayload[season=8, day=25, week=4]"), payloads());
    }

    @Test
    void calendarTicksWithTheWorldAndGoesOnAfterARestart() throws Exception {
        // A host tick takes milliseconds, so the calendar starts 100 ticks before the end of day 3, the last of early spring.
        Files.writeString(dir.resolve("calendar.json"), "{\"totalTicks\": 59900, \"currentDay\": 3, \"currentWeek\": 1, \"currentYear\": 1, \"currentSeason\": \"EARLY_SPRING\"}");
        // In this file a day is 20000 ticks, so day 3 ends at 60000. After 100 ticks, day 4
        // starts, and mid spring with it.
        assertEquals(date(1, 1, 3, "EARLY_SPRING") + "Sprint completed: 200 ticks\n" + date(1, 1, 4, "MID_SPRING"), run("/calendar current_date", "/tick sprint 200", "/calendar current_date"));
        assertEquals(List.of("CalendarPayload[season=1, day=4, week=1]"), payloads());
        long saved = savedTicks();
        // 59900 plus the 200 sprinted gives 60100; the upper bound leaves room for ticks run
        // outside the sprint.
        assertTrue(saved >= 60100 && saved < 61000, "" + saved);
        assertEquals(date(1, 1, 4, "MID_SPRING") + "Sprint completed: 200 ticks\n", run("/calendar current_date", "/tick sprint 200"));
        // The second run continues from the saved count, not from the value first written.
        assertTrue(savedTicks() >= saved + 200 && savedTicks() < saved + 1000, saved + " " + savedTicks());
        // 100 ticks before the end of the year: day 36, in late winter.
        Files.writeString(dir.resolve("calendar.json"), "{\"totalTicks\": 719900, \"currentDay\": 36, \"currentWeek\": 6, \"currentYear\": 1, \"currentSeason\": \"LATE_WINTER\"}");
        // 719900 + 200 passes 720000, which is 36 days of 20000 ticks, so year 2 starts at day 1
        // in early spring.
        assertEquals("Sprint completed: 200 ticks\n" + date(2, 1, 1, "EARLY_SPRING"), run("/tick sprint 200", "/calendar current_date"));
        assertEquals(List.of("CalendarPayload[season=0, day=1, week=1]"), payloads());
    }

    @Test
    void infoReportsTheLibrarysColumnUnderThePlayer() throws Exception {
        Chunk c = generator.getNoiseChunk(0, 0);
        // Formatted with Locale.ROOT and %n, as the host prints, from column 0 of the library's
        // chunk at the origin.
        assertEquals(String.format(Locale.ROOT, "%nPosition: 0, 0%nHeight: %.2f%nWater level: %.2f%nTemperature: %.2f%nMoisture: %.2f%nFlows: %.2f%nLandform: %s%n"
                + "Ecosystem: %s%nClimate: %s%nBiome: %s%nBiome placement: %d%n", c.height[0], c.waterLevel[0], c.temperature[0], c.moisture[0], c.flow[0],
                c.landform[0], c.ecosystem[0], generator.getClimate(0, 0).name, c.biome[0], c.biomePlacement[0]), run("/info"));
    }

    @Test
    void locateFindsWhatTheLibraryPlacedNearestToThePlayer() throws Exception {
        // Nearest to the player where the library put them: a chunk of another biome (its first column), a tree, a structure.
        Chunk own = generator.getNoiseChunk(0, 0);
        // The nearest chunk whose first column has another biome, and the nearest chunk holding
        // any tree.
        int[] biomeAt = TestWorlds.nearest(generator, c -> !c.biome[0].equals(own.biome[0])), treeAt = TestWorlds.nearest(generator, c -> !c.getTrees().isEmpty());
        int[] structureAt = TestWorlds.nearest(generator, Chunk::hasSpawnRef);
        TreePos first = generator.getNoiseChunk(treeAt[0], treeAt[1]).getTrees().getFirst();
        String biome = generator.getNoiseChunk(biomeAt[0], biomeAt[1]).biome[0], tree = first.getKey(), structure = generator.getNoiseChunk(structureAt[0], structureAt[1]).getSpawnRefs().getFirst().getKey();
        // The tree's distance adds its offsets within its chunk to the chunk's position.
        double biomeDistance = Math.hypot(biomeAt[0], biomeAt[1]), treeDistance = Math.hypot(treeAt[0] + first.getChunkX(), treeAt[1] + first.getChunkZ());
        // The two unknown names answer first, and the four found lines follow in the order the
        // loop below reads them.
        String answer = run("/locate biome nope", "/locate structure nope", "/locate landform " + own.landform[0], "/locate biome " + biome, "/locate tree " + tree, "/locate structure " + structure);
        assertTrue(answer.startsWith("Unknown biome: nope\nUnknown structure: nope\n"), answer);
        // Each is found there or nearer, where the library put one.
        Matcher m = Pattern.compile("The nearest (\\w+) ([\\w:]+) is at \\[(-?\\d+), (-?\\d+), (-?\\d+)] \\((\\d+) blocks away\\)").matcher(answer);
        for (String kind : List.of("landform", "biome", "tree", "structure")) {
            assertTrue(m.find() && m.group(1).equals(kind), answer);
            // Column index within the chunk: x -3, z 18 gives 13 * 16 + 2 = 210, the same form the
            // tree check builds from chunk offsets.
            int x = Integer.parseInt(m.group(3)), y = Integer.parseInt(m.group(4)), z = Integer.parseInt(m.group(5)), column = (x & 15) * 16 + (z & 15);
            Chunk chunk = generator.getNoiseChunk(x, z);
            switch (kind) {
                case "landform" -> assertEquals(List.of(0, MathUtil.ceil(own.height[0]), 0), List.of(x, y, z)); // the surface ColumnDecorator places
                // The biome found is no farther away than the library's nearest chunk of it, and
                // the column there has that biome.
                case "biome" -> assertTrue(Math.hypot(x, z) <= biomeDistance && biome.equals(chunk.biome[column]), answer);
                // A tree is reported one block above its column's ceiled height, where the library
                // lists a tree of that key.
                case "tree" -> assertTrue(Math.hypot(x, z) <= treeDistance && y == MathUtil.ceil(chunk.height[column]) + 1 && chunk.getTrees().stream()
                        .anyMatch(t -> t.getKey().equals(tree) && t.getChunkX() * 16 + t.getChunkZ() == column), answer);
                // For structures, only the key is checked at the chunk found, with no distance
                // bound.
                default -> assertTrue(chunk.getSpawnRefs().stream().anyMatch(spawn -> spawn.getKey().equals(structure)), answer);
            }
        }
    }

    @Test
    void preRenderIsForOperatorsOnly() {
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        PreRenderCommand.register(dispatcher);
        class_2168 nonOperator = new class_2168(null, null, null, text -> {}, null, 0);
        // Each of the three subcommands must fail for this source, built with 0 as its last
        // argument.
        for (String task : List.of("heightmap", "botanical", "cancel")) assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("wrg prerender " + task, nonOperator));
    }

    /** Runs the host on the world in-process, the lines typed, until the input ends; the feedback, without the stop's. */
    private static String run(String... lines) throws Exception {
        // The generator's idle worker threads keep the last game reachable: let go of its maps and server.
        if (Host.gameLoader() != null) {
            // Until a first run the game loader is null and there is nothing to clear. These
            // classes are that loader's copies, so their fields are set through reflection.
            Class<?> world = Class.forName("com.zennolor.World", true, Host.gameLoader());
            for (String name : List.of("generator", "calendar")) field(world, name).set(world.getMethod("getInstance").invoke(null), null);
            field(Class.forName("host.Server", true, Host.gameLoader()), "current").set(null, null);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Joined with newlines, so each command becomes one input line.
        Host.server(dir, new ByteArrayInputStream(String.join("\n", lines).getBytes(UTF_8)), new PrintStream(out, true, UTF_8));
        // The stop line is dropped so that answers compare exactly.
        return out.toString(UTF_8).replace("Stopping the server\n", "");
    }

    /** The payloads sent to the player of the server started last (in its game loader), as text. */
    private static List<String> payloads() throws ReflectiveOperationException {
        // Reads the last server's static current field, so this must run before the next run
        // clears it.
        Object server = field(Class.forName("host.Server", true, Host.gameLoader()), "current").get(null);
        Object player = ((List<?>) server.getClass().getMethod("getPlayers").invoke(server)).getFirst();
        Object connection = player.getClass().getField("field_13987").get(player);
        List<String> sent = new ArrayList<>();
        // Each packet's payload is turned into text, such as "CalendarPayload[season=0, day=1,
        // week=1]".
        for (Object packet : (List<?>) connection.getClass().getMethod("getSentPackets").invoke(connection)) sent.add(packet.getClass().getMethod("payload").invoke(packet).toString());
        return sent;
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields the class declares itself, and setAccessible opens
        // private ones.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static long savedTicks() throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve("calendar.json"))).getAsJsonObject().get("totalTicks").getAsLong();
    }

    private static String date(int year, int week, int day, String season) {
        // date(1, 1, 3, "EARLY_SPRING") gives "\nYear: 1\nWeek: 1\nDay: 3\nSeason:
        // EARLY_SPRING\n", the block that /calendar current_date prints.
        return "\nYear: " + year + "\nWeek: " + week + "\nDay: " + day + "\nSeason: " + season + "\n";
    }

    @Test
    void calendarFullPassLoadsTheWorldsChunksAndTellsThePlayer() throws Exception {
        // A tick of the pass loads six chunks, from the corner of the square the grid covers.
        int corner = -(World.getInstance().getGrid().getSize() * 16 / 2 >> 4);
        // For a grid of size 256, 256 * 16 / 2 = 2048, shifted right by 4 gives 128, so corner is
        // -128.
        String answer = run("/calendar full_pass", "/tick sprint 1");
        assertTrue(answer.startsWith("running\nProcessed: [" + corner + ", " + corner + "] / "), answer);
        // At least six chunk lines come from the single tick.
        assertTrue(answer.lines().filter(l -> l.startsWith("Processed: ")).count() >= 6, answer);
        // Nothing else may appear but the start line, chunk lines and the sprint result.
        assertTrue(answer.lines().allMatch(l -> l.equals("running") || l.startsWith("Processed: ") || l.equals("Sprint completed: 1 ticks")), answer);
    }
}
