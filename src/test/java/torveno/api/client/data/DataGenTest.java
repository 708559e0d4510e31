/*
 * Runs the host's data generator twice into one temporary directory and snapshots every written
 * file, by relative path, into two sorted maps. Each test then reads files through json(), which
 * fails when a file is missing or when the two runs wrote different bytes, and parses the result.
 * The tests cover the API's block states and models, the content files against the copies kept
 * under the stubs resources, a flower built through FloraLibrary, one biome per climate, and soil
 * and biome tags. All tests share the snapshots taken once before any of them runs.
 */
package torveno.api.client.data;

import com.google.gson.*;
import com.zennolor.api.categorization.Climate;
import host.DataGen;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2960;
import net.minecraft.class_4910;
import net.minecraft.class_4970;
import net.minecraft.class_7923;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import torveno.api.PreWRGApi;
import torveno.api.WRGApi;
import torveno.api.block.properties.WRGProperties;
import torveno.api.client.WRGApiDataGenerator;
import torveno.api.client.data.libraries.FloraLibrary;
import torveno.api.registry.defaults.ApiBlocks;
import torveno.api.world.biomes.builder.WRGBiomeBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/** Runs the host's datagen mode twice; each test checks one kind of file and that both runs wrote the same bytes. */
class DataGenTest {
    @TempDir static Path out;
    /**
     * Keys are paths relative to out, so lookups use forms like
     * "assets/wrg_api/blockstates/x.json".
     */
    static final Map<Path, byte[]> first = new TreeMap<>(), second = new TreeMap<>();

    @BeforeAll
    static void generate() throws Exception {
        assertNotNull(List.of(PreWRGApi.class, WRGApi.class, WRGApiDataGenerator.class)); // makes javac compile the entrypoints
        DataGen.run(out);
        read(first);
        // Both runs write into the same directory, so the second snapshot also holds any file the
        // first run left there.
        DataGen.run(out);
        read(second);
    }

    /**
     * Walks out recursively and keeps only regular files, reading each file's full bytes under its
     * relative path.
     */
    static void read(Map<Path, byte[]> files) throws Exception {
        try (Stream<Path> s = Files.walk(out)) {
            for (Path p : s.filter(Files::isRegularFile).toList()) files.put(out.relativize(p), Files.readAllBytes(p));
        }
    }

    /** The parsed file, after checking both runs wrote it identically. */
    static JsonObject json(String path) {
        Path p = Path.of(path);
        assertTrue(first.containsKey(p), "missing " + path);
        // A file absent from the second snapshot gives null here and fails this check as a
        // difference.
        assertArrayEquals(first.get(p), second.get(p), path + " differs between runs");
        return JsonParser.parseString(new String(first.get(p))).getAsJsonObject();
    }

    @Test
    void blockStatesAndModels() {
        ApiBlocks.initialize();
        for (class_2960 id : class_7923.field_41175.getIds()) {
            // Only this namespace is checked, so blocks registered by other namespaces need no
            // generated files.
            if (!id.getNamespace().equals("wrg_api")) continue; // the API's blocks: every one has a block state
            JsonObject variants = json("assets/wrg_api/blockstates/" + id.method_12832() + ".json").getAsJsonObject("variants");
            // Every such block must have a single variant keyed by the empty string; a block state
            // with properties has no such key and fails here.
            String model = variants.getAsJsonObject("").get("model").getAsString();
            // Strips the 8-character "wrg_api:" prefix, so "wrg_api:block/structure_block" must
            // exist as assets/wrg_api/models/block/structure_block.json; models in other
            // namespaces are not checked.
            if (model.startsWith("wrg_api:")) json("assets/wrg_api/models/" + model.substring(8) + ".json");
        }
        assertEquals("minecraft:block/water", json("assets/wrg_api/blockstates/flowing_water.json").getAsJsonObject("variants").getAsJsonObject("").get("model").getAsString());
        assertEquals("wrg_api:block/structure_block", json("assets/wrg_api/models/block/structure_block.json").getAsJsonObject("textures").get("all").getAsString());
    }

    /**
     * The content stand-in's block states, models and loot tables, made through the API's data libraries,
     * are the ones committed under its resources; every model its block states and items name is among them.
     */
    @Test
    void contentStandInsFilesAreTheCommittedOnes() throws Exception {
        // Resolved against the working directory the tests run in.
        Path committed = Path.of("stubs/src/main/resources");
        Set<Path> own = new TreeSet<>(), kept = new TreeSet<>();
        for (String dir : List.of("assets/wrg_vanilla", "data/wrg_vanilla/loot_table")) {
            first.keySet().stream().filter(p -> p.startsWith(dir)).forEach(own::add);
            try (Stream<Path> s = Files.walk(committed.resolve(dir))) {
                s.filter(Files::isRegularFile).forEach(p -> kept.add(committed.relativize(p)));
            }
        }
        // Equal sets mean the generator writes no file the committed tree lacks, and misses none
        // that it has.
        assertEquals(kept, own);
        for (Path p : own) {
            json(p.toString());
            assertArrayEquals(Files.readAllBytes(committed.resolve(p)), first.get(p), p + " differs from the committed file");
            // The space after each colon matches the generator's pretty-printed output; a block
            // state line "model": "wrg_vanilla:block/x" requires
            // assets/wrg_vanilla/models/block/x.json to be generated too.
            Matcher model = Pattern.compile("\"model\": \"wrg_vanilla:(.+)\"").matcher(new String(first.get(p)));
            while (model.find()) assertTrue(own.contains(Path.of("assets/wrg_vanilla/models/" + model.group(1) + ".json")), p + " names " + model.group());
        }
        // Each flora has a block state for each of its parts, and drops its fruit only while the API's condition holds.
        assertTrue(json("assets/wrg_vanilla/blockstates/tall_grass.json").getAsJsonObject("variants").has("stage=fruits,age=4,half=upper"));
        // Variant keys list the properties in the order stage, age, half.
        assertTrue(json("assets/wrg_vanilla/blockstates/reed.json").getAsJsonObject("variants").has("stage=healthy,age=3,half=middle"));
        for (String flora : List.of("grass", "tall_grass", "reed")) {
            // Only the first pool's first condition is checked.
            JsonArray conditions = json("data/wrg_vanilla/loot_table/blocks/" + flora + ".json").getAsJsonArray("pools").get(0).getAsJsonObject().getAsJsonArray("conditions");
            assertEquals("wrg_api:is_flora_lootable", conditions.get(0).getAsJsonObject().get("condition").getAsString(), flora);
        }
        assertEquals(8, json("data/wrg_vanilla/loot_table/blocks/dirt_layers.json").getAsJsonArray("pools").get(0).getAsJsonObject().getAsJsonArray("entries").size());
    }

    /** A flower's block state names only models the library writes for it, at every stage and age. */
    @Test
    void flowerBlockStateNamesItsModels() {
        // Registers a throwaway flower with the two flora properties, so its block state has one
        // variant per stage and age combination.
        class_2248 flower = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("wrg_vanilla", "flower"), new class_2248(class_4970.class_2251.create()) {
            @Override
            protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
                builder.method_11667(WRGProperties.FLORA_STAGE, WRGProperties.FLORA_AGE);
            }
        });
        Set<String> models = new HashSet<>();
        List<String> states = new ArrayList<>();
        // The first consumer collects block state JSON, the second ignores what it receives and
        // the third records each model id written.
        FloraLibrary.flower(new class_4910(state -> states.add(state.toJson().toString()), (id, json) -> {}, (id, json) -> models.add(id.toString())), flower, "wrg_vanilla", "flower", false);
        // Compact JSON from toString has no space after the colon, unlike the pretty-printed files
        // matched above; only the first collected block state is scanned.
        Matcher model = Pattern.compile("\"model\":\"(wrg_vanilla:[^\"]+)\"").matcher(states.getFirst());
        int named = 0;
        for (; model.find(); named++) assertTrue(models.contains(model.group(1)), model.group(1));
        // Ensures the loop matched at least once, so a block state naming no models cannot pass.
        assertTrue(named > 0);
    }

    @Test
    void biomes() {
        int count = 0;
        for (Climate climate : Climate.values()) {
            // This climate writes no biome file and is left out of the count.
            if (climate == Climate.programmersVoid) continue;
            JsonObject biome = json("data/wrg_api/worldgen/biome/" + climate.name + ".json");
            assertEquals(WRGBiomeBuilder.temp(climate), biome.get("temperature").getAsFloat(), climate.name);
            assertEquals(WRGBiomeBuilder.rainfall(climate), biome.get("downfall").getAsFloat(), climate.name);
            count++;
        }
        // Equal counts mean no biome file exists beyond those of the climates checked above.
        assertEquals(count, first.keySet().stream().filter(p -> p.startsWith("data/wrg_api/worldgen/biome")).count());
        assertFalse(json("data/wrg_api/worldgen/biome/hot_desert.json").get("has_precipitation").getAsBoolean());
    }

    @Test
    void tags() {
        List<String> soil = new ArrayList<>();
        for (JsonElement e : json("data/wrg_api/tags/block/soil.json").getAsJsonArray("values")) soil.add(e.getAsString());
        // Compared as a list, so the order of the four sub-tags matters.
        assertEquals(List.of("#wrg_api:clay", "#wrg_api:loam", "#wrg_api:peat", "#wrg_api:sand"), soil);
        for (String t : List.of("clay", "loam", "peat", "sand")) {
            assertEquals(0, json("data/wrg_api/tags/block/" + t + ".json").getAsJsonArray("values").size());
            // The item soil tag must name each block sub-tag exactly once.
            assertEquals(1, json("data/wrg_api/tags/item/soil.json").getAsJsonArray("values").asList().stream().filter(e -> e.getAsString().equals("#wrg_api:" + t)).count());
        }
        assertEquals(30, json("data/minecraft/tags/worldgen/biome/is_overworld.json").getAsJsonArray("values").size());
        assertEquals(first.keySet(), second.keySet());
    }
}
