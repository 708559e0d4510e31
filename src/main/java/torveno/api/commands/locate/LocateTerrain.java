package torveno.api.commands.locate;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.zennolor.World;
import com.zennolor.api.PosTranslator;
import com.zennolor.api.categorization.Climate;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.generator.WorldGenerator;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.RegistryMap;
import com.zennolor.registeries.WorldRegistries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2321;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import torveno.api.WRGApi;

/**
 * /locate landform|ecosystem|biome|climate &lt;key&gt;: the nearest place whose heightmap position
 * has that landform, ecosystem, biome or climate. It takes the place of the game's own /locate,
 * which LocateCommandDisable removes; LocateFeatures adds tree, bush and structure to the same
 * command. Keys are registry keys ("modid:name") and climates their names ("mixed_forest").
 */
public class LocateTerrain {

    /** How far a search looks, in blocks from the player, before it gives up. */
    public static final int SEARCH_RADIUS = 1600;
    /** Blocks between the heightmap positions a terrain search samples. */
    public static final int STEP = 16;

    public static final SuggestionProvider<class_2168> ALL_LANDFORMS = class_2321.method_10022(class_2960.method_60655(WRGApi.modid, "landforms"),
            (context, builder) -> class_2172.method_9264(WorldRegistries.LANDFORMS.getEntries().keySet().stream().sorted(), builder));

    public static final SuggestionProvider<class_2168> ALL_ECOSYSTEMS = class_2321.method_10022(class_2960.method_60655(WRGApi.modid, "ecosystems"),
            (context, builder) -> class_2172.method_9264(WorldRegistries.ECOSYSTEMS.getEntries().keySet().stream().sorted(), builder));

    public static final SuggestionProvider<class_2168> ALL_BIOMES = class_2321.method_10022(class_2960.method_60655(WRGApi.modid, "biomes"),
            (context, builder) -> class_2172.method_9264(WorldRegistries.BIOMES.getEntries().keySet().stream().sorted(), builder));

    public static final SuggestionProvider<class_2168> ALL_CLIMATES = class_2321.method_10022(class_2960.method_60655(WRGApi.modid, "climates"),
            (context, builder) -> class_2172.method_9264(Arrays.stream(Climate.values()).filter(c -> c != Climate.programmersVoid).map(c -> c.name), builder));

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("locate")

                .requires(class_2168::method_43737)
                .then(class_2170.method_9247("landform")
                        .then(class_2170.method_9244("landform", StringArgumentType.greedyString())
                        .suggests(ALL_LANDFORMS)
                        .executes(context -> locateKey(context.getSource(), "landform", StringArgumentType.getString(context, "landform"),
                                WorldRegistries.LANDFORMS, (generator, x, z, key) -> key.equals(generator.getHeightMapPos(x, z).getLandform())))))

                .then(class_2170.method_9247("ecosystem")
                        .then(class_2170.method_9244("ecosystem", StringArgumentType.greedyString())
                        .suggests(ALL_ECOSYSTEMS)
                        .executes(context -> locateKey(context.getSource(), "ecosystem", StringArgumentType.getString(context, "ecosystem"),
                                WorldRegistries.ECOSYSTEMS, (generator, x, z, key) -> key.equals(generator.getHeightMapPos(x, z).getEcosystem())))))

                .then(class_2170.method_9247("biome")
                        .then(class_2170.method_9244("biome", StringArgumentType.greedyString())
                        .suggests(ALL_BIOMES)
                        .executes(context -> locateKey(context.getSource(), "biome", StringArgumentType.getString(context, "biome"),
                                WorldRegistries.BIOMES, (generator, x, z, key) -> key.equals(generator.getHeightMapPos(x, z).getBiome())))))

                .then(class_2170.method_9247("climate")
                        .then(class_2170.method_9244("climate", StringArgumentType.greedyString())
                        .suggests(ALL_CLIMATES)
                        .executes(context -> locateClimate(context.getSource(), StringArgumentType.getString(context, "climate"))))));
    }

    /** Whether the heightmap position at (x, z) matches a key. */
    @FunctionalInterface
    private interface TerrainTest {
        boolean test(WorldGenerator generator, int x, int z, String key);
    }

    private static int locateKey(class_2168 source, String kind, String input, RegistryMap<?> registry, TerrainTest test) {
        String key = input.trim();
        if (!registry.contains(key)) {
            source.method_9213(class_2561.method_43470("Unknown " + kind + ": " + key));
            return 0;
        }
        return locate(source, kind, key, key, test);
    }

    private static int locateClimate(class_2168 source, String input) {
        String name = input.trim();
        Climate climate = null;
        for (Climate c : Climate.values()) {
            if (c != Climate.programmersVoid && (c.name.equalsIgnoreCase(name) || c.name().equalsIgnoreCase(name))) climate = c;
        }
        if (climate == null) {
            source.method_9213(class_2561.method_43470("Unknown climate: " + name));
            return 0;
        }
        Climate wanted = climate;
        return locate(source, "climate", climate.name, climate.name, (generator, x, z, key) -> generator.getClimate(x, z) == wanted);
    }

    private static int locate(class_2168 source, String kind, String label, String key, TerrainTest test) {
        WorldGenerator generator = World.getInstance().generator;
        if (generator == null) {
            source.method_9213(class_2561.method_43470("No world grid is loaded."));
            return -1;
        }
        class_3222 player = source.method_44023();
        if (player == null) return -1;
        int originX = MathUtil.floor(player.method_23317());
        int originZ = MathUtil.floor(player.method_23321());

        // The columns of the sample grid, every STEP blocks from the player, that lie in the region.
        Found found = search(originX, originZ, SEARCH_RADIUS, (startX, startZ) -> {
            Found best = null;
            for (int x = startX + Math.floorMod(originX - startX, STEP); x < startX + IHeightMap.areaSize; x += STEP) {
                for (int z = startZ + Math.floorMod(originZ - startZ, STEP); z < startZ + IHeightMap.areaSize; z += STEP) {
                    if (!test.test(generator, x, z, key)) continue;
                    Found f = new Found(x, MathUtil.ceil(generator.getHeightMapPos(x, z).getHeight()), z);
                    if (best == null || f.distance(originX, originZ) < best.distance(originX, originZ)) best = f;
                }
            }
            return best;
        });
        return report(source, kind, label, found, originX, originZ);
    }

    /**
     * Sends where a search found its key, or that it found nothing within SEARCH_RADIUS.
     */
    static int report(class_2168 source, String kind, String label, Found found, int originX, int originZ) {
        if (found == null) {
            source.method_9213(class_2561.method_43470("Could not find a " + kind + " of type " + label + " within " + SEARCH_RADIUS + " blocks"));
            return 0;
        }
        int distance = MathUtil.floor(found.distance(originX, originZ));
        class_2561 text = class_2561.method_43470(String.format(Locale.ROOT, "The nearest %s %s is at [%d, %d, %d] (%d blocks away)",
                kind, label, found.x(), found.y(), found.z(), distance));
        source.method_9226(() -> text, false);
        return 1;
    }

    /** A block position a search found. */
    record Found(int x, int y, int z) {
        double distance(int fromX, int fromZ) {
            double dx = x - fromX;
            double dz = z - fromZ;
            return Math.sqrt(dx * dx + dz * dz);
        }
    }

    /**
     * What a search finds in one height map region, the IHeightMap.areaSize blocks square from
     * (startX, startZ): the found position there nearest to the player, or null.
     */
    @FunctionalInterface
    interface Region {
        Found find(int startX, int startZ);
    }

    /**
     * Searches the height map regions within radius blocks of (originX, originZ), nearest region
     * first, and returns the found position nearest to the origin within radius, or null. Once
     * something is found, regions whose nearest block is farther away are skipped. Each region's
     * height map is read in one go, so the generator builds it once; a search that hops between
     * regions would let its cached maps expire and have them built again.
     */
    static Found search(int originX, int originZ, int radius, Region region) {
        int size = IHeightMap.areaSize;
        List<int[]> regions = new ArrayList<>();
        for (int i = PosTranslator.coordToChunkIdx(originX - radius, size); i <= PosTranslator.coordToChunkIdx(originX + radius, size); i++) {
            for (int j = PosTranslator.coordToChunkIdx(originZ - radius, size); j <= PosTranslator.coordToChunkIdx(originZ + radius, size); j++) {
                int startX = i * size;
                int startZ = j * size;
                // the region's block nearest to the origin
                Found corner = new Found(MathUtil.clamp(originX, startX, startX + size - 1), 0, MathUtil.clamp(originZ, startZ, startZ + size - 1));
                int distance = MathUtil.floor(corner.distance(originX, originZ));
                if (distance <= radius) regions.add(new int[] {startX, startZ, distance});
            }
        }
        regions.sort(Comparator.comparingInt(r -> r[2]));
        Nearest nearest = new Nearest(originX, originZ, radius);
        for (int[] r : regions) {
            if (nearest.best != null && r[2] > nearest.distance) break;
            nearest.offer(region.find(r[0], r[1]));
        }
        return nearest.best;
    }

    /** The nearest position offered so far within the radius. */
    private static final class Nearest {
        private final int originX;
        private final int originZ;
        private final int radius;
        private Found best;
        private double distance = Double.MAX_VALUE;

        private Nearest(int originX, int originZ, int radius) {
            this.originX = originX;
            this.originZ = originZ;
            this.radius = radius;
        }

        private void offer(Found found) {
            if (found == null) return;
            double d = found.distance(originX, originZ);
            if (d < distance && d <= radius) {
                best = found;
                distance = d;
            }
        }
    }
}
