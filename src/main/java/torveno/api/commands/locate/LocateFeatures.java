/*
 * Each subcommand first checks the key against its registry. It then gives LocateTerrain.search a
 * region callback that walks every 16-block noise chunk of a height map region and collects
 * matches through a FeatureSource. The callback keeps only the match nearest the player, and
 * LocateTerrain.report prints the outcome. Trees and bushes share botanic, which places them by
 * the chunk's per-column heights, while structures uses spawn positions translated through the
 * world grid.
 */
package torveno.api.commands.locate;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.zennolor.World;
import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.features.botanic.BotanicSpawnPos;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.generator.WorldGenerator;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.RegistryMap;
import com.zennolor.registeries.WorldRegistries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2321;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import torveno.api.WRGApi;
import torveno.api.commands.locate.LocateTerrain.Found;

/**
 * /locate tree|bush|structure &lt;key&gt;: the nearest tree, bush or structure of that registry key
 * the library placed, found by searching the noise chunks around the player, nearest first. Adds
 * to the /locate of LocateTerrain.
 */
public class LocateFeatures {

    /** Chunk width: a region is searched one noise chunk at a time. */
    private static final int CHUNK = 16;

    /**
     * Each provider suggests its registry's keys in alphabetical order. Each is registered under
     * its own id in the mod's namespace.
     */
    public static final SuggestionProvider<class_2168> ALL_TREES = class_2321.method_10022(class_2960.method_60655(WRGApi.modid, "trees"),
            (context, builder) -> class_2172.method_9264(WorldRegistries.TREES.getEntries().keySet().stream().sorted(), builder));

    public static final SuggestionProvider<class_2168> ALL_BUSHES = class_2321.method_10022(class_2960.method_60655(WRGApi.modid, "bushes"),
            (context, builder) -> class_2172.method_9264(WorldRegistries.BUSHES.getEntries().keySet().stream().sorted(), builder));

    public static final SuggestionProvider<class_2168> ALL_STRUCTURES = class_2321.method_10022(class_2960.method_60655(WRGApi.modid, "structures"),
            (context, builder) -> class_2172.method_9264(WorldRegistries.STRUCTURES.getEntries().keySet().stream().sorted(), builder));

    /**
     * The subcommands require a player source. greedyString lets the key take the rest of the
     * input, spaces included, so locate trims it before the lookup.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("locate")

                .requires(class_2168::method_43737)
                .then(class_2170.method_9247("tree")
                        .then(class_2170.method_9244("tree", StringArgumentType.greedyString())
                        .suggests(ALL_TREES)
                        .executes(context -> locate(context.getSource(), "tree", StringArgumentType.getString(context, "tree"),
                                WorldRegistries.TREES, (at, key) -> botanic(at.chunk().getTrees(), at, key)))))

                .then(class_2170.method_9247("bush")
                        .then(class_2170.method_9244("bush", StringArgumentType.greedyString())
                        .suggests(ALL_BUSHES)
                        .executes(context -> locate(context.getSource(), "bush", StringArgumentType.getString(context, "bush"),
                                WorldRegistries.BUSHES, (at, key) -> botanic(at.chunk().getBushes(), at, key)))))

                .then(class_2170.method_9247("structure")
                        .then(class_2170.method_9244("structure", StringArgumentType.greedyString())
                        .suggests(ALL_STRUCTURES)
                        .executes(context -> locate(context.getSource(), "structure", StringArgumentType.getString(context, "structure"),
                                WorldRegistries.STRUCTURES, LocateFeatures::structures)))));
    }

    /** The positions of one noise chunk's features that have a key. */
    @FunctionalInterface
    private interface FeatureSource {
        /**
         * Returns every match in the chunk, possibly none; choosing the nearest is left to the
         * caller.
         */
        List<Found> find(ChunkAt chunk, String key);
    }

    /** A noise chunk with the global block coordinates of its first column. */
    private record ChunkAt(Chunk chunk, int startX, int startZ) {
    }

    /**
     * Returns 0 for an unknown key and -1 without a generator or player. Otherwise it returns
     * report's result: 1 when something is found, 0 when not.
     */
    private static int locate(class_2168 source, String kind, String input, RegistryMap<?> registry, FeatureSource features) {
        String key = input.trim();
        // The key is checked before the generator, so a misspelt key is reported even while no
        // world grid is loaded.
        if (!registry.contains(key)) {
            source.method_9213(class_2561.method_43470("Unknown " + kind + ": " + key));
            return 0;
        }
        WorldGenerator generator = World.getInstance().generator;
        if (generator == null) {
            source.method_9213(class_2561.method_43470("No world grid is loaded."));
            return -1;
        }
        class_3222 player = source.method_44023();
        if (player == null) return -1;
        int originX = MathUtil.floor(player.method_23317());
        int originZ = MathUtil.floor(player.method_23321());

        // Every chunk of the region, so its features are found wherever they stand in it.
        Found found = LocateTerrain.search(originX, originZ, LocateTerrain.SEARCH_RADIUS, (regionX, regionZ) -> {
            List<Found> all = new ArrayList<>();
            // The loops start at the region's corner and step one chunk at a time. With an
            // areaSize of 256, for example, a region covers 16 x 16 = 256 chunks.
            for (int startX = regionX; startX < regionX + IHeightMap.areaSize; startX += CHUNK) {
                for (int startZ = regionZ; startZ < regionZ + IHeightMap.areaSize; startZ += CHUNK) {
                    all.addAll(features.find(new ChunkAt(generator.getNoiseChunk(startX, startZ), startX, startZ), key));
                }
            }
            // Only the region's nearest match goes back to search, as Region requires. The result
            // is null when the region holds none.
            return nearest(all, originX, originZ);
        });
        return LocateTerrain.report(source, kind, key, found, originX, originZ);
    }

    /**
     * Trees and bushes of the key, each at its column of the chunk, one block above the ground,
     * where BotanicDecorator places its source block (at the ceiling of the height, plus 1).
     */
    private static List<Found> botanic(List<? extends BotanicSpawnPos> positions, ChunkAt at, String key) {
        List<Found> found = new ArrayList<>();
        for (BotanicSpawnPos pos : positions) {
            if (!key.equals(pos.getKey())) continue;
            // Heights are stored row by chunk x: the column at (3, 5) reads height[3 * 16 + 5],
            // which is height[53].
            int index = pos.getChunkX() * CHUNK + pos.getChunkZ();
            // A height of 63.2 ceils to 64, so the reported y is 65. The x and z are the chunk's
            // start plus the column offset.
            found.add(new Found(at.startX() + pos.getChunkX(), MathUtil.ceil(at.chunk().height[index]) + 1, at.startZ() + pos.getChunkZ()));
        }
        return found;
    }

    /**
     * Structures of the key whose spawn lies in the chunk, at their spawn position.
     */
    private static List<Found> structures(ChunkAt at, String key) {
        // Grid size and scale are read once per chunk, outside the loop. The translated x and z
        // depend on both, while y comes straight from getFlooredY.
        WorldGrid grid = World.getInstance().getGrid();
        int size = grid.getSize();
        float scale = grid.getConfig().scaleMultiplier();
        List<Found> found = new ArrayList<>();
        // Unlike botanic, the position does not come from the chunk's start offset. It comes from
        // the spawn's own translated coordinates.
        for (StructureSpawn spawn : at.chunk().getSpawnRefs()) {
            if (key.equals(spawn.getKey())) found.add(new Found(spawn.getTranslatedX(size, scale), spawn.getFlooredY(), spawn.getTranslatedZ(size, scale)));
        }
        return found;
    }

    /**
     * Distance ignores y. Strict less-than keeps the first of equally near positions, and an empty
     * list yields null.
     */
    private static Found nearest(List<Found> found, int originX, int originZ) {
        Found best = null;
        for (Found f : found) {
            if (best == null || f.distance(originX, originZ) < best.distance(originX, originZ)) best = f;
        }
        return best;
    }
}
