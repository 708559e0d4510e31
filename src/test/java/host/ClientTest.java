/*
 * Drives the host's client through piped text input and checks what it prints. One client is
 * started for the whole class, and one world is built once in start. start copies System.err into
 * the log buffer, runs Host.client on its own thread, and builds the world only after "[World
 * Painter]" appears. Tests then chain step, enter, logged and tint, each waiting for text that
 * appears after a buffer size recorded beforehand. Every test that enters a world ends with
 * "leave", so the next one starts back at the title screen.
 */
package host;

import com.zennolor.Calendar;
import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.botanic.flora.config.FloraColorProvider;
import com.zennolor.api.features.tinting.ColorUtil;
import com.zennolor.api.grid.GridLoader;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.registeries.worldtypes.Europa;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import wrg_vanilla.WrgVanilla;

import java.io.*;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

/**
 * A person works the host's client from its input: each step types a line and waits for what it shows.
 * One client runs for the whole class, and the worlds played are one world built once (each test plays it
 * anew, from a fresh calendar): a client that ends keeps its game in memory, through the generator's workers.
 */
class ClientTest {
    /**
     * Both buffers only grow for the whole class. The helpers search from a size taken before each
     * action, so text from earlier steps or tests cannot satisfy a new wait.
     */
    private static final ByteArrayOutputStream shown = new ByteArrayOutputStream(), log = new ByteArrayOutputStream();
    private static final PrintStream err = System.err;
    /**
     * The nanoTime suffix gives each run its own folder names. painted is typed into the World
     * Painter form, and its second creation lands in painted plus " (1)".
     */
    private static final String name = "client-test-" + System.nanoTime(), painted = name + "-painted";
    /**
     * The write end of the pipe the client reads as its input; closing it in stop ends that input.
     */
    private static PipedOutputStream typed;
    private static Thread host;
    private static Path saves;

    @BeforeAll
    static void start() throws Exception {
        // Every byte written to System.err goes both into log and to the real stream, so tests can
        // search the log while the output still shows.
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                log.write(b);
                err.write(b);
            }
        }, true));
        typed = new PipedOutputStream();
        PipedInputStream in = new PipedInputStream(typed);
        // Host.client reads the piped input and blocks the thread that calls it, so it gets its
        // own thread; its output goes into shown with autoflush.
        host = new Thread(() -> assertDoesNotThrow(() -> Host.client(in, new PrintStream(shown, true, UTF_8))));
        host.start();
        // A null line types nothing and only waits, so the world is built after the client is up.
        step(null, "[World Painter]");
        saves = TestWorlds.build(name, new Europa()).getParent();
    }

    /** Plays the world built, from its calendar file if there is one (else a new one): the player is in it, told the calendar, when this returns. */
    private static void enter() throws Exception {
        // Taken before the screens, so the calendar line must be logged during this entry and
        // cannot be matched from an earlier test.
        int from = log.size();
        step("press Singleplayer", "== Select World (SelectWorld)");
        step("pick " + name, "* " + name);
        step("press Play Selected World", "== In world " + name);
        // Waiting for this log line means the client has the calendar before a test asks for
        // anything that depends on the season.
        logged("Recieved calender payload", from);
    }

    /** Types line (unless null) and waits, up to five minutes, until the client shows expected. */
    private static void step(String line, String expected) throws Exception {
        // The search starts at this size. With 1000 bytes shown, indexOf looks from 1000 on, so
        // only output after this line was typed counts.
        int from = shown.size();
        if (line != null) typed.write((line + "\n").getBytes(UTF_8));
        typed.flush();
        // At most 3000 polls of 100 ms, which is the five minutes; the loop stops as soon as the
        // text appears.
        for (int i = 0; i < 3000 && shown.toString(UTF_8).indexOf(expected, from) < 0; i++) Thread.sleep(100);
        assertTrue(shown.toString(UTF_8).indexOf(expected, from) >= 0, "no " + expected + " after " + line + ":\n" + shown.toString(UTF_8));
    }

    /** Waits, up to five minutes, until the log has text after its first characters. */
    private static void logged(String text, int from) throws Exception {
        for (int i = 0; i < 3000 && log.toString(UTF_8).indexOf(text, from) < 0; i++) Thread.sleep(100);
        assertTrue(log.toString(UTF_8).indexOf(text, from) >= 0, "not logged: " + text);
    }

    @Test
    void createsWorldsWithTheChosenTypeAndPreset() throws Exception {
        // Two passes use the same typed name. The first world goes into painted and the second
        // into painted " (1)", and both must carry the chosen settings.
        for (String folder : new String[] {painted, painted + " (1)"}) {
            step("press World Painter", "== World Painter (WorldTypeScreen)");
            step("pick Europa", "* Europa");
            step("pick Gold", "* Gold, Small and fast");
            step("pick 256", "* 256");
            step("type Seed: 1234", "[Seed]: 1234");
            step("type Name: " + painted, "[Name]: " + painted);
            // Create World returns to the title screen, and only then is the grid read from its
            // folder.
            step("press Create World", "== Title Screen");
            WorldGrid grid = GridLoader.loadGrid(saves.resolve(folder));
            assertEquals(painted, grid.getName());
            assertEquals(1234, grid.getSeed());
            assertEquals(256, grid.getSize());
            assertEquals(0.5f, grid.getConfig().scaleMultiplier()); // gold's
            assertTrue(Files.size(saves.resolve(folder).resolve("map.png")) > 0);
        }
        assertTrue(log.toString(UTF_8).contains("Building " + painted + ": Europa, size 256"));
    }

    @Test
    void playsTheWorldChosenInSelectWorld() throws Exception {
        // Without the file the server starts a new calendar, so the date reads early spring
        // however earlier tests left it.
        Files.deleteIfExists(saves.resolve(name).resolve("calendar.json"));
        enter();
        step("calendar current_date", "Season: EARLY_SPRING");
        step("leave", "== Title Screen");
        assertTrue(log.toString(UTF_8).contains("Loaded world grid '" + name + "'"));
        assertTrue(Files.exists(saves.resolve(name).resolve("calendar.json"))); // saved as the server stopped
    }

    /** Types "tint X Y Z" and returns the line shown: the block's tint by tint index, then its biome's colours. */
    private static String tint(String xyz) throws Exception {
        int from = shown.size();
        step("tint " + xyz, "Tint of ");
        String text = shown.toString(UTF_8);
        int at = text.indexOf("Tint of ", from);
        return text.substring(at, text.indexOf('\n', at));
    }

    /** The biome colour named so ("foliage", "water") in a tint line. */
    private static int biome(String tint, String colour) {
        // For example, "foliage #4A7F2C" matches and gives 0x4A7F2C. A missing colour fails with
        // the whole line as the message.
        Matcher m = Pattern.compile(colour + " #(\\p{XDigit}{6})").matcher(tint);
        assertTrue(m.find(), tint);
        return Integer.parseInt(m.group(1), 16);
    }

    private static String hex(int color) {
        // Keeps the low 24 bits as six upper-case digits, so 0xFF4A7F2C becomes "#4A7F2C", the
        // form the tint line uses.
        return String.format("#%06X", color & 0xFFFFFF);
    }

    /** Writes the world's calendar file at the start of a season, which the server loads as it starts. */
    private static void season(Season season) {
        // Must be written before enter, since the server reads the file as it starts.
        Calendar calendar = new Calendar(null);
        calendar.setSeason(season);
        calendar.saveToFile(saves.resolve(name).resolve("calendar.json").toFile());
    }

    @Test
    void radialMenuChoosesTheBlockAndStateTheWoodItemPlaces() throws Exception {
        enter();
        step("setblock 0 150 0 wrg_vanilla:stone", "Changed the block");
        step("hold wrg_vanilla:oak_wood", "Holding wrg_vanilla:oak_wood");
        step("use 0 150 0", "on [0, 150, 0]: PASS"); // no stance chosen yet
        // Tab opens the radial menu for the held wood. Pressing oak_branch and then parent lists
        // directions, and up picks parent=up.
        step("key tab", "== wood (RadialScreen)\n  button [oak_log]\n  button [oak_branch]");
        step("press oak_branch", "== oak_branch (RadialScreen)\n  button [parent]\n  button [age]");
        step("press parent", "button [north_west_down]");
        step("press up", "== oak_branch (RadialScreen)");
        step("back", "== In world " + name);
        // With a choice made, the same use now places the block on top of the stone, at y 151.
        step("use 0 150 0", "SUCCESS");
        step("break 0 151 0", "Broke wrg_vanilla:oak_branch[parent=up");
        step("leave", "== Title Screen");
    }

    @Test
    void structureBlockUseOpensItsScreen() throws Exception {
        enter();
        step("setblock 3 150 -2 wrg_api:structure_block", "Changed the block");
        step("use 3 150 -2", "== Structure Block (StructureBlockScreen)\n  text: Position: 3, 150, -2\n  button [Done]");
        step("press Done", "== In world " + name);
        step("leave", "== Title Screen");
    }

    @Test
    void tintsPlantsBySeasonAndWaterByItsBiome() throws Exception {
        season(Season.MID_SUMMER); // the server tells the client its season as the player joins
        enter();
        String sapling = "wrg_vanilla:" + WrgVanilla.OAK.getInstance().name() + "_source_sapling";
        String leaves = "wrg_vanilla:" + WrgVanilla.OAK.getInstance().family() + "_leaves";
        step("setblock 168 200 8 " + sapling, "Changed the block at [168, 200, 8]");
        // This soil sits under the grass, and its moisture selects the grass colours checked
        // below.
        step("setblock 170 199 8 wrg_vanilla:dirt_layers[moisture=6]", "Changed the block at [170, 199, 8]");
        step("setblock 170 200 8 wrg_vanilla:grass", "Changed the block at [170, 200, 8]");
        step("setblock 172 200 8 " + leaves + "[moisture=5]", "Changed the block at [172, 200, 8]");
        step("setblock 174 200 8 wrg_api:flowing_water", "Changed the block at [174, 200, 8]");
        String summer = tint("168 200 8");
        // The foliage colour read from the summer line is the base for every later expectation in
        // this test.
        int foliage = biome(summer, "foliage"), winter = Season.EARLY_WINTER.colorTone;
        // In summer, the sapling's index 0 is the foliage glass-filtered by the season tone at
        // 0.618, and it has no index 1.
        assertTrue(summer.contains(": index 0 " + hex(ColorUtil.glassFilter(foliage, Season.MID_SUMMER.colorTone, 0.618f)) + ", index 1 none"), summer);

        // The offset is taken before the season change, so the wait can only match the reload that
        // change causes.
        int from = log.size();
        step("calendar season early_winter", "Set season too: EARLY_WINTER");
        logged("World renderer reloaded", from);
        String tint = tint("168 200 8");
        // In winter the sapling's colour is a blend of the foliage and the winter tone at 0.618,
        // not the glass filter used in summer.
        assertTrue(tint.contains(": index 0 " + hex(ColorUtil.blend(foliage, winter, 0.618f)) + ", index 1 none"), tint);
        FloraColorProvider grass = WrgVanilla.GRASS.getInstance().colorProvider(); // by the soil's moisture, 6
        tint = tint("170 200 8");
        // The stem colour at moisture 6 is blended into the foliage at 0.385 and then filtered by
        // winter at 0.618. The flower colour at moisture 6 is filtered by winter at 0.385.
        assertTrue(tint.contains(": index 0 " + hex(ColorUtil.glassFilter(ColorUtil.blend(foliage, grass.stemLut()[6], 0.385f), winter, 0.618f))
                + ", index 1 " + hex(ColorUtil.glassFilter(grass.flowerLut()[6], winter, 0.385f))), tint);
        tint = tint("172 200 8");
        // Leaves blend the foliage with the oak provider's early-winter colour at moisture 5, with
        // weight 0.785.
        assertTrue(tint.contains(": index 0 " + hex(ColorUtil.blend(foliage, WrgVanilla.OAK.getInstance().colorProvider().getColor(Season.EARLY_WINTER, 5), 0.785f)) + ", index 1 none"), tint);
        tint = tint("174 200 8");
        String water = hex(biome(tint, "water"));
        // Water gives both indices the biome's water colour, read from the same line.
        assertTrue(tint.contains(": index 0 " + water + ", index 1 " + water), tint);
        step("leave", "== Title Screen");
    }

    /** The colour providers the client registered (in its game loader) give flora and leaves no tint outside a world. */
    @Test
    void floraAndLeavesHaveNoTintWithoutAWorld() throws Exception {
        // Classes are looked up through the game loader because the client registered on that
        // loader's copies; the same names loaded here would be different classes.
        ClassLoader game = Host.gameLoader();
        Object blocks = Class.forName("net.minecraft.class_7923", true, game).getField("field_41175").get(null);
        Object colors = Class.forName("net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry", true, game).getField("BLOCK").get(null);
        Class<?> provider = Class.forName("net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry$BlockColorProvider", true, game);
        Method id = Class.forName("net.minecraft.class_2960", true, game).getMethod("method_60655", String.class, String.class);
        for (String name : List.of("grass", WrgVanilla.OAK.getInstance().family() + "_leaves")) {
            // Looks each block up by namespace "wrg_vanilla" and its name, then takes a state from
            // it for the provider call.
            Object block = blocks.getClass().getMethod("method_63535", id.getReturnType()).invoke(blocks, id.invoke(null, "wrg_vanilla", name));
            Object state = block.getClass().getMethod("method_9564").invoke(block);
            // Calls the provider interface's first public method with the state, two nulls and
            // index 0; -1 is the value taken as no tint.
            assertEquals(-1, provider.getMethods()[0].invoke(colors.getClass().getMethod("get", Object.class).invoke(colors, block), state, null, null, 0), name);
        }
    }

    @Test
    void raisesFloraModelsByTheLayersOfTheSoil() throws Exception {
        enter();
        // Three layers of soil below put the grass model 1 - 3/8 = 0.625 lower, so its 0 to 1 span
        // becomes -0.625 to 0.375.
        step("setblock 168 199 8 wrg_vanilla:dirt_layers[layers=3]", "Changed the block at [168, 199, 8]");
        step("setblock 168 200 8 wrg_vanilla:grass", "Changed the block at [168, 200, 8]");
        step("model 168 200 8", "DynamicFloraBlockStateModel, 6 quads, y from -0.625 to 0.375"); // 3 of 8 layers, a block below
        step("model 168 199 8", "Cube, 6 quads, y from 0.0 to 1.0"); // the soil's own model is left alone
        step("leave", "== Title Screen");
    }

    @Test
    void listsTheTypeAndSeasonsOfAFloraItem() throws Exception {
        // Needs no world, so the tooltip is asked from the title screen. The expected text is
        // exact, including its spacing and the empty fruit list.
        step("tooltip wrg_vanilla:grass", "Tooltip of wrg_vanilla:grass:\n  Type: perennial\n  Germinates:  early_spring\n  Flowers:  early_spring\n  Fruits: \n");
    }

    @AfterAll
    static void stop() throws Exception {
        try {
            typed.close();
            host.join(120_000);
            assertFalse(host.isAlive());
        } finally {
            // This runs in finally, so System.err is restored and the worlds deleted even when the
            // client thread is still alive.
            System.setErr(err);
            TestWorlds.delete(List.of(saves.resolve(name), saves.resolve(painted), saves.resolve(painted + " (1)")));
        }
    }
}
