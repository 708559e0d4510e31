/*
 * Stand-in for a content mod that uses this API (mod id "wrg_vanilla"). The library's registries
 * start empty; a content mod registers its materials, landforms, ecosystems, biomes, structures,
 * trees, bushes and flora through WorldRegistries with the library's own builders. This is the
 * smallest such set that gives every job of the library content: building a grid, generating
 * terrain (strata, caves, ores, rivers) and spawning trees, bushes, flora and structures.
 */
package wrg_vanilla;

import com.zennolor.NoiseGenerator;
import com.zennolor.Seed;
import com.zennolor.api.categorization.Climate;
import com.zennolor.api.categorization.Elevation;
import com.zennolor.api.categorization.Placement;
import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.botanic.bush.config.BushConfig;
import com.zennolor.api.features.botanic.bush.config.BushSeasonalRule;
import com.zennolor.api.features.botanic.flora.config.FloraConfig;
import com.zennolor.api.features.botanic.flora.config.FloraSeasonalRule;
import com.zennolor.api.features.botanic.flora.config.FloraType;
import com.zennolor.api.features.botanic.flora.spawn.FloraSpawnRule;
import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.api.features.botanic.trees.config.TreeSeasonalRule;
import com.zennolor.api.features.structures.Structure;
import com.zennolor.api.geology.GeoMaterial;
import com.zennolor.api.terrain.Biome;
import com.zennolor.api.terrain.Ecosystem;
import com.zennolor.api.terrain.Landform;
import com.zennolor.core.list.Pair;
import com.zennolor.features.structures.Fundament;
import com.zennolor.features.structures.Palisade;
import com.zennolor.features.structures.SmoothArea;
import com.zennolor.features.structures.SurfaceLitter;
import com.zennolor.noise2d.Noise;
import com.zennolor.registeries.RegistryContainer;
import com.zennolor.registeries.WorldRegistries;

import java.util.Arrays;
import java.util.function.BiFunction;

public final class WrgVanilla {

    public static final String MOD_ID = "wrg_vanilla";

    // Material indices are the values strata store. The column carver walls wet caves with index 5.
    public static RegistryContainer<GeoMaterial> STONE, AIR, DIRT, SAND, LIMESTONE, GRAVEL, IRON_ORE;
    public static RegistryContainer<TreeConfig> OAK;
    public static RegistryContainer<BushConfig> HAZEL;
    public static RegistryContainer<FloraConfig> GRASS;
    public static RegistryContainer<FloraConfig> TALL_GRASS, REED;
    public static RegistryContainer<Structure> HAMLET;
    public static RegistryContainer<Structure> COTTAGE;
    public static RegistryContainer<Biome> MEADOW, SEA_FLOOR, RIVERBED;

    private static boolean registered;

    private WrgVanilla() {
    }

    /**
     * Registers everything once; later calls do nothing, so tests may call it freely.
     */
    public static synchronized void register() {
        if (registered) return;
        registered = true;

        // index, id, name, rgb, density, friction, thalus angle, weathers, collapses, transports.
        // The first material registered is the registry default.
        STONE = WorldRegistries.MATERIALS.register(new GeoMaterial(0, MOD_ID, "stone", 0x7f7f7f, 0.9f, 0.8f, 0.9f, 5, 5, 3));
        AIR = WorldRegistries.MATERIALS.registerAir(new GeoMaterial(1, MOD_ID, "air", 0xffffff, 0f, 0f, 0f, 1, 1, 1));
        DIRT = WorldRegistries.MATERIALS.registerSoil(new GeoMaterial(2, MOD_ID, "dirt", 0x79553a, 0.5f, 0.6f, 0.6f, 2, 2, 2));
        SAND = WorldRegistries.MATERIALS.registerSoil(new GeoMaterial(3, MOD_ID, "sand", 0xdbd3a0, 0.4f, 0.3f, 0.4f, 3, 3, 3));
        LIMESTONE = WorldRegistries.MATERIALS.registerSoluble(new GeoMaterial(4, MOD_ID, "limestone", 0xc9c1a8, 0.8f, 0.7f, 0.85f, 5, 5, 3));
        GRAVEL = WorldRegistries.MATERIALS.register(new GeoMaterial(5, MOD_ID, "gravel", 0x8a817c, 0.6f, 0.5f, 0.5f, 5, 5, 3));
        IRON_ORE = WorldRegistries.MATERIALS.register(new GeoMaterial(6, MOD_ID, "iron_ore", 0x8f6b5a, 0.95f, 0.85f, 0.9f, 5, 5, 5));

        OAK = WorldRegistries.TREES.register(new TreeConfig.Builder(MOD_ID, "oak")
                .setSeasonalRule(Season.EARLY_SPRING, new TreeSeasonalRule.Builder().setAllowFlowering())
                .setSeasonalRule(Season.EARLY_WINTER, new TreeSeasonalRule.Builder().setGrowthModifier(0.1f))
                .build());
        HAZEL = WorldRegistries.BUSHES.register(new BushConfig.Builder(MOD_ID, "hazel")
                .setSeasonalRule(Season.EARLY_SPRING, new BushSeasonalRule.Builder().setAllowFlowering().setAllowFruits())
                .build());
        GRASS = WorldRegistries.FLORA.register(new FloraConfig.Builder(MOD_ID, "grass")
                .setType(FloraType.perennial)
                .setSeasonalRule(Season.EARLY_SPRING, new FloraSeasonalRule.Builder().allowGermination().allowFlowering())
                .build());
        // Two blocks tall, and three (its block classes make them so).
        TALL_GRASS = WorldRegistries.FLORA.register(new FloraConfig.Builder(MOD_ID, "tall_grass")
                .setType(FloraType.perennial)
                .setSeasonalRule(Season.EARLY_SPRING, new FloraSeasonalRule.Builder().allowGermination().allowFlowering())
                .build());
        REED = WorldRegistries.FLORA.register(new FloraConfig.Builder(MOD_ID, "reed")
                .setType(FloraType.perennial)
                .setSeasonalRule(Season.EARLY_SPRING, new FloraSeasonalRule.Builder().allowGermination().allowFlowering())
                .build());

        // A small flattened square on a gravel footing; spawn radius in grid cells, the rest in blocks.
        Structure hamlet = new Structure(MOD_ID, "hamlet", "structures", -8, 0, -8, 8, 12, 8, 6f, 24, 0) {
        };
        hamlet.register(new SmoothArea(6));
        hamlet.register(new Fundament(new Pair<>(GRAVEL.getKey(), 2), new Pair<>(STONE.getKey(), 3)));
        // Oak posts of one to three blocks along its edges, and gravel and dirt strewn around it.
        hamlet.register(new Palisade(MOD_ID + ":" + OAK.getInstance().family() + "_log", 1f, 3f));
        hamlet.register(new SurfaceLitter(0.9f, 4, GRAVEL.getKey(), DIRT.getKey() + "_layers"));
        HAMLET = WorldRegistries.STRUCTURES.register(hamlet);
        // Its child: one to three cottages around it, each a smaller square on a footing, levelled by the terrain blending
        // alone (a SmoothArea's blur would reach the middle of so small a footprint), far enough (its spawn radius, in grid
        // cells) to lie beyond the hamlet's blended ground.
        Structure cottage = new Structure(MOD_ID, "cottage", "structures", -4, 0, -4, 4, 8, 4, 4f, 8, 0) {
        };
        cottage.register(new Fundament(new Pair<>(GRAVEL.getKey(), 1), new Pair<>(STONE.getKey(), 2)));
        COTTAGE = WorldRegistries.STRUCTURES.register(cottage);
        hamlet.registerChild(COTTAGE, 1, 2);

        MEADOW = WorldRegistries.BIOMES.register(new Biome.Builder(MOD_ID, "meadow")
                .setBiomeKey("wrg_api:mixed_forest")
                .setTreeDensity(0.5f)
                .setSurfaceKey(DIRT)
                .setSurfaceDepth(2f)
                .setSurfaceNoise(s -> NoiseGenerator.simplex(s.next(), 64).fbm(3))
                .addTree(OAK, 0.6f, 0.2f, 1f)
                .addBush(HAZEL, 0.4f, 6f, 0.2f, 1f)
                .addFlora(GRASS, FloraSpawnRule.coverage)
                .addFlora(TALL_GRASS, FloraSpawnRule.small_groups)
                .addFlora(REED, FloraSpawnRule.dotted)
                .addStructure(HAMLET)
                .build());
        SEA_FLOOR = WorldRegistries.BIOMES.register(new Biome.Builder(MOD_ID, "sea_floor")
                .setBiomeKey("wrg_api:temperate_ocean")
                .setOvergrown(false)
                .setSurfaceKey(SAND)
                .setSurfaceDepth(3f)
                .build());
        RIVERBED = WorldRegistries.BIOMES.register(new Biome.Builder(MOD_ID, "riverbed")
                .setBiomeKey("wrg_api:temperate_coast")
                .setOvergrown(false)
                .setSurfaceKey(GRAVEL)
                .setSurfaceDepth(1f)
                .build());

        // One ecosystem per climate: land grows meadows, coasts and waters lie on sand, and every
        // one lines its rivers and lakes with gravel.
        for (Climate climate : Climate.values()) {
            if (climate == Climate.programmersVoid) continue;
            boolean land = climate.elevationLower > Elevation.coast.elevation;
            WorldRegistries.ECOSYSTEMS.register(new Ecosystem.Builder(MOD_ID, climate.name, climate)
                    .addBiome(Placement.Biome.normal, land ? MEADOW : SEA_FLOOR)
                    .addBiome(Placement.Biome.river, RIVERBED)
                    .addBiome(Placement.Biome.lake, RIVERBED)
                    .build());
        }

        // One landform per elevation band, for every climate; its noise is the shape in [0, 1], v the
        // world's scale multiplier, and the scale runs from a single rise (0) to a whole region (1).
        Climate[] climates = Arrays.stream(Climate.values()).filter(c -> c != Climate.programmersVoid).toArray(Climate[]::new);
        landform(Elevation.mountain, 0.3f, climates, (s, v) -> NoiseGenerator.perlin(s.next(), (int) (384 * v)).ridged(5));
        landform(Elevation.highland, 0.6f, climates, (s, v) -> NoiseGenerator.perlin(s.next(), (int) (256 * v)).fbm(4));
        landform(Elevation.lowland, 1f, climates, (s, v) -> NoiseGenerator.simplex(s.next(), (int) (256 * v)).fbm(3).scalebias(0.5f, 0f));
        landform(Elevation.coast, 1f, climates, (s, v) -> NoiseGenerator.simplex(s.next(), (int) (128 * v)).fbm(2).scalebias(0.25f, 0f));
        landform(Elevation.sea, 1f, climates, (s, v) -> NoiseGenerator.perlin(s.next(), (int) (256 * v)).scalebias(0.2f, 0f));
        landform(Elevation.ocean, 1f, climates, (s, v) -> NoiseGenerator.perlin(s.next(), (int) (512 * v)).scalebias(0.2f, 0f));
        // The grid puts cliffs only on its border ring; no climate region names the empty one.
        WorldRegistries.LANDFORMS.register(new Landform.Builder(MOD_ID, "cliffs", Elevation.ocean)
                .addClimate(Climate.programmersVoid)
                .addStrata(STONE, 24, 64, 1)
                .setNoise((s, v) -> NoiseGenerator.cubic(s.next(), (int) (64 * v)).fbm(3))
                .setDepthNoise(s -> NoiseGenerator.simplex(s.next(), 96))
                .build());
    }

    private static void landform(Elevation elevation, float scale, Climate[] climates, BiFunction<Seed, Float, Noise> noise) {
        Landform.Builder builder = new Landform.Builder(MOD_ID, elevation.name(), elevation)
                .addClimate(climates)
                .setScale(scale)
                .setNoise(noise)
                .setDepthNoise(s -> NoiseGenerator.simplex(s.next(), 128));
        if (elevation.elevation >= Elevation.lowland.elevation) {
            builder.addStrata(STONE, 16, 48, 2).addStrata(LIMESTONE, 8, 32, 1);
        } else {
            builder.addStrata(SAND, 4, 12, 1).addStrata(GRAVEL, 4, 16, 1).addStrata(STONE, 16, 48, 1);
        }
        WorldRegistries.LANDFORMS.register(builder.build());
    }
}
