/*
 * Builds a small world from a fixed seed, saves it, loads it, and checks the generator on one
 * 416-block area found on the longest river. Tests cover repeatable column answers after a reload,
 * seamless joins between areas and chunks, rivers in carved channels, contiguous strata, and where
 * trees, bushes, flora and structures are placed. All tests share the grid, the map and the area
 * origin set up once in buildAndLoad. The world folder is deleted after the last test.
 */
package com.zennolor.generator;

import com.zennolor.World;
import com.zennolor.api.chunk.*;
import com.zennolor.api.features.structures.BoundingBox;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.grid.*;
import com.zennolor.api.heightmap.*;
import com.zennolor.api.rivers.grid.RiverNode;
import com.zennolor.builder.WorldBuilder;
import com.zennolor.core.util.PathFinder;
import com.zennolor.features.botanic.BotanicPaletteManager;
import com.zennolor.generator.heightmap.filters.StructureBlender;
import com.zennolor.generator.heightmap.task.height.*;
import com.zennolor.generator.heightmap.task.river.RenderRiverGraph;
import com.zennolor.registeries.worldtypes.Europa;
import org.junit.jupiter.api.*;
import wrg_vanilla.WrgVanilla;

import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CountDownLatch;

import static com.zennolor.api.heightmap.HeightMapUtil.chunkIdx;
import static com.zennolor.api.heightmap.HeightMapUtil.idx;
import static com.zennolor.registeries.WorldRegistries.*;
import static org.junit.jupiter.api.Assertions.*;

class WorldGeneratorTest {

    /**
     * The saved world's folder; deleteWorld removes it after all tests.
     */
    private static Path dir;
    private static WorldGrid grid;
    private static HeightMap map; // the area of 416 blocks the map holds at 48..463, starting at x0, z0
    /**
     * Area origin in world blocks, always a multiple of 416.
     */
    private static int x0, z0;

    @BeforeAll
    static void buildAndLoad() throws Exception {
        WrgVanilla.register();
        BotanicPaletteManager.initializePalettes(); // trees and bushes grow from templates, as in the mod
        // The saves folder sits beside the location the classes load from, and it is created first
        // so the build has a folder to write into.
        Files.createDirectories(Paths.get(PathFinder.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent().resolve("saves"));
        WorldBuilder builder = new WorldBuilder();
        builder.setWorldType(new Europa());
        builder.setConfig(ConfigLoader.listConfigs().getFirst().v1); // gold: small, without erosion
        // A name unique to each run keeps this world apart from any world an earlier run left
        // behind.
        builder.setName("generator-test-" + System.nanoTime());
        builder.setSeed(1234);
        builder.setSize(256);
        dir = PathFinder.getSavesDirectory().toPath().resolve(builder.build().getName());
        World.getInstance().load(dir);
        grid = World.getInstance().getGrid();
        // Builds differ a little from run to run, so the area is found on the longest river: where
        // it crosses from one area to the next in x, that border is the area's west border.
        var path = grid.getRiverBasins().stream().flatMap(b -> b.getRivers().stream()).max(Comparator.comparingInt(r -> r.path.size())).orElseThrow().path;
        // k stops at the first node whose area differs from the node before it, or at the last
        // index if the river never crosses.
        int k = 1;
        while (k < path.size() - 1 && area(path.get(k)) == area(path.get(k - 1))) k++;
        // Taking the larger area index gives the eastern area whatever way the river runs: areas 2
        // then 3, or 3 then 2, both give x0 = 3 * 416 = 1248.
        x0 = Math.max(area(path.get(k)), area(path.get(k - 1))) * 416;
        // Floors the crossing node's z to its area, so z = -10 gives floorDiv(-10, 416) = -1 and
        // z0 = -416.
        z0 = Math.floorDiv(path.get(k).getTranslatedZ(grid.getSize(), grid.getConfig().scaleMultiplier()), 416) * 416;
        map = World.getInstance().generator.getHeightMap(x0, z0);
    }

    private static int area(RiverNode node) {
        // floorDiv sends negative coordinates to area -1 and below, where plain division would
        // round them toward 0.
        return Math.floorDiv(node.getTranslatedX(grid.getSize(), grid.getConfig().scaleMultiplier()), 416);
    }

    @AfterAll
    static void deleteWorld() throws Exception {
        // Files.walk lists a folder before its contents; the reverse sort puts deeper paths first,
        // so each folder is empty when it is deleted.
        try (var files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }

    private static String describe(int x, int z) {
        // Reads the same column twice, through the position lookup and through the noise chunk, so
        // the two paths can be compared.
        HeightMapPos p = World.getInstance().generator.getHeightMapPos(x, z);
        Chunk c = World.getInstance().generator.getNoiseChunk(x, z);
        // Index of the column in its 16 x 16 chunk with x major; & 15 also works west of 0, where
        // -1 gives 15.
        int i = (x & 15) * 16 + (z & 15);
        // The highest a column can reach is the sum of the three height factors.
        float top = grid.getConfig().continentFactor() + grid.getConfig().landformFactor() + grid.getConfig().biomeFactor();
        assertTrue(p.getHeight() == c.height[i] && p.getWaterLevel() == c.waterLevel[i], "both lookups read one column");
        assertTrue(p.getHeight() > 0 && p.getHeight() < top && p.getWaterLevel() >= grid.getConfig().waterLevel() && !c.strata[i].isEmpty());
        assertTrue(LANDFORMS.contains(p.getLandform()) && ECOSYSTEMS.contains(p.getEcosystem()) && BIOMES.contains(p.getBiome()));
        // The returned string joins every field of the column, so equal strings mean equal
        // answers.
        return p.getHeight() + " " + p.getWaterLevel() + p.getLandform() + p.getEcosystem() + p.getBiome() + p.getFlows() + c.strata[i] + c.aquifers[i] + c.flora[i];
    }

    /** The heights and water of a map, and every tree, bush and structure piece on it. */
    private static String digest(HeightMap m) {
        // Per chunk, hashes of the height and water arrays plus each tree, bush and structure
        // piece, which keeps the digest short enough to compare two maps.
        return Arrays.stream(m.chunks).map(c -> Arrays.hashCode(c.height) + " " + Arrays.hashCode(c.waterLevel) + c.trees.stream().map(t -> t + t.getKey() + t.age).toList()
                + c.bushes.stream().map(b -> b + b.getKey() + b.age).toList() + c.structures.stream().map(p -> p.getKey() + p.getX() + "," + p.getY() + "," + p.getZ()).toList()).toList().toString();
    }

    /** Whether the spawn's rotated footprint holds the map column (x, z). */
    private static boolean holds(StructureSpawn spawn, int x, int z) {
        // Moves the spawn into map columns: the map starts 48 blocks before the area, so a spawn
        // at x0 + 10 lands on column 58.
        int sx = spawn.getTranslatedX(grid.getSize(), grid.getConfig().scaleMultiplier()) - x0 + 48;
        int sz = spawn.getTranslatedZ(grid.getSize(), grid.getConfig().scaleMultiplier()) - z0 + 48;
        // Rotation can swap a box's corners, so min and max are taken below before the weight is
        // asked.
        BoundingBox box = spawn.getStructure().getBoundingBox().transform(sx, sz, BoundingBox.getRotation(spawn.getRotation()), false);
        // The test counts a column as held only when the weight is exactly 1 with a zero margin.
        return StructureBlender.getWeight(x, z, Math.min(box.getX0(), box.getX1()), Math.min(box.getZ0(), box.getZ1()),
                Math.max(box.getX0(), box.getX1()), Math.max(box.getZ0(), box.getZ1()), 0) == 1f;
    }

    private static float height(int x, int z) {
        return World.getInstance().generator.getHeightMapPos(x, z).getHeight();
    }

    @Test
    void answersAnyPositionAndTheSameAfterAFreshLoadInAnotherOrder() {
        // Covers the area's corner columns and a point well inside.
        int[][] positions = {{0, 0}, {5, 300}, {101, 233}, {415, 415}, {-1, 5}, {-200, 37}}; // the last two west of the area
        List<String> first = Arrays.stream(positions).map(p -> describe(x0 + p[0], z0 + p[1])).toList();
        // A fresh load, then queries in reverse order, so no state kept from the first pass can
        // decide the answers.
        World.getInstance().load(dir);
        for (int k = positions.length - 1; k >= 0; k--) assertEquals(first.get(k), describe(x0 + positions[k][0], z0 + positions[k][1]));
        assertEquals(digest(map), digest(World.getInstance().generator.getHeightMap(x0, z0)));
        // Areas meet without a step: the ground across their border changes no more than next to it.
        float border = 0, inner = 0;
        for (int z = z0; z < z0 + 416; z++) {
            border = Math.max(border, Math.abs(height(x0 - 1, z) - height(x0, z)));
            // The pair that crosses the border is skipped, so inner measures steps within each
            // area only.
            for (int x = x0 - 8; x < x0 + 8; x++) if (x != x0 - 1) inner = Math.max(inner, Math.abs(height(x, z) - height(x + 1, z)));
        }
        // The step across the border may exceed the largest inner step by at most one block.
        assertTrue(border <= inner + 1, border + " vs " + inner);
    }

    @Test
    void landformsAddTheirHeightOnTheContinentWithoutSeams() {
        HeightMap layers = new HeightMap("layers"); // chunk column 10: blocks -48..463 by 112..127
        // 512 columns along x times 16 along z, indexed as k = x * 16 + z.
        float[] added = new float[512 * 16];
        // min starts at the factor's top so that the first value lowers it.
        float lf = grid.getConfig().landformFactor(), min = lf, max = 0, inner = 0, border = 0;
        // 32 tasks, one per chunk, cover the 512 columns; the continent height is stored negated
        // so the landform pass adds only its own share.
        for (int i = 0; i < 32; i++) new ContinentLayer(grid, layers, i, 10, -48, -48, new CountDownLatch(1)).run();
        for (int k = 0; k < added.length; k++) added[k] = -layers.chunks[idx(k / 16, 160)].height[chunkIdx(k / 16, k % 16)];
        var cells = LandformLayer.findNearestCells(grid, 160, 160);
        for (int i = 0; i < 32; i++) new LandformLayer(grid, layers, cells, i, 10, -48, -48, new CountDownLatch(1)).run();
        for (int k = 0; k < added.length; k++) {
            Chunk c = layers.chunks[idx(k / 16, 160)];
            int i = chunkIdx(k / 16, k % 16);
            added[k] += c.height[i];
            // Each landform's share stays within 0..landformFactor, and each column's landform
            // matches its cell's config.
            assertTrue(added[k] >= 0 && added[k] <= lf && grid.getLandforms().get(c.landformCell[i]).getConfig().equals(c.landform[i]));
            min = Math.min(min, added[k]);
            max = Math.max(max, added[k]);
            // When x is a multiple of 16 the step to the column before crosses a chunk seam, so it
            // counts as border; other steps count as inner.
            if (k >= 16 && k / 16 % 16 == 0) border = Math.max(border, Math.abs(added[k] - added[k - 16]));
            else if (k >= 16) inner = Math.max(inner, Math.abs(added[k] - added[k - 16]));
        }
        assertTrue(max - min > 8, "landforms shape the ground");
        assertTrue(border <= inner + 0.5f, "no step at the chunk borders: " + border + " vs " + inner);
    }

    @Test
    void riversRunInCarvedChannelsUnderTheirWater() {
        int channels = 0, submerged = 0;
        for (int x = 48; x < 464; x++) for (int z = 48; z < 464; z++) {
            Chunk c = map.chunks[idx(x, z)];
            int k = chunkIdx(x, z);
            for (Aquifer a : c.aquifers[k]) {
                // An aquifer's top lies above the bed and less than 24 blocks above it.
                assertTrue(a.too() > c.height[k] && a.too() - c.height[k] < 24, "flowing water over the bed, not above the banks");
                // Counts the aquifers whose column is under water.
                submerged += c.waterLevel[k] > c.height[k] ? 1 : 0;
            }
            channels += c.aquifers[k].size();
        }
        // More than 100 channel columns, over half of them submerged.
        assertTrue(channels > 100 && submerged > channels / 2, channels + " " + submerged);
        assertTrue(grid.getRiverBasins().stream().flatMap(b -> b.getRivers().stream()).allMatch(r -> r.path.stream().allMatch(n -> n.volume < 1e4f)), "volume fed downstream once");
        // The bed lies the channel depth under the surface; ground under the surface stays.
        assertEquals(86f, RenderRiverGraph.carve(100, 90, 4, 0, 5, 20), 1e-4f);
        assertEquals(80f, RenderRiverGraph.carve(80, 90, 4, 10, 5, 20), 1e-4f);
    }

    @Test
    void strataStackBottomUpFromRegisteredMaterials() {
        int air = MATERIALS.getDefaultAir().getIndex();
        // Columns 48..463 are the area itself, without the margin around it.
        for (int x = 48; x < 464; x++) for (int z = 48; z < 464; z++) {
            var strata = map.chunks[idx(x, z)].strata[chunkIdx(x, z)];
            // The lowest stratum must start at 0.
            float floor = 0;
            for (var s : strata) {
                assertEquals(floor, s.floor, 1e-3f, "each stratum starts where the one below ends");
                assertTrue(s.depth >= 0 && MATERIALS.get(s.index).index == s.index);
                floor = s.ceil();
            }
            // The strata stack up to the surface height, within 0.01.
            assertEquals(map.chunks[idx(x, z)].height[chunkIdx(x, z)], floor, 1e-2f);
            assertNotEquals(air, strata.getLast().index, "caves leave air only under a solid top");
        }
    }

    @Test
    void spawnersPlaceTreesBushesFloraAndStructuresWhereTheChunkSays() {
        int trees = 0, bushes = 0, flora = 0, structures = 0;
        // 1024 chunks of 16 x 16 make the 512 x 512 map.
        for (int ci = 0; ci < 1024; ci++) {
            Chunk c = map.chunks[ci];
            for (var tree : c.trees) {
                int k = chunkIdx(tree.getX(), tree.getZ());
                // Each tree stands in its own chunk, on a column not under water, in a biome that
                // lists trees.
                assertTrue(ci == idx(tree.getX(), tree.getZ()) && c.waterLevel[k] <= c.height[k] && BIOMES.get(c.biome[k]).trees().length > 0);
                assertNotNull(tree.getGraph());
            }
            trees += c.trees.size();
            for (var bush : c.bushes) assertTrue(ci == idx(bush.getX(), bush.getZ()) && bush.getGraph() != null);
            bushes += c.bushes.size();
            for (var f : c.flora) flora += FLORA.contains(f.key()) ? 1 : 0;
            for (var spawn : c.spawnRefs) {
                // Spawns are translated into map columns as in holds, and each one must fall in
                // the chunk that lists it.
                int x = spawn.getTranslatedX(grid.getSize(), grid.getConfig().scaleMultiplier()) - x0 + 48;
                int z = spawn.getTranslatedZ(grid.getSize(), grid.getConfig().scaleMultiplier()) - z0 + 48;
                assertEquals(ci, idx(x, z));
                // Footprints of structures from different biome cells may overlap: the column takes the level of one of them.
                float height = c.height[chunkIdx(x, z)];
                // Some structure from any biome must cover this column with its floor plus terrain
                // offset at the column's height.
                assertTrue(grid.getEcosystems().stream().flatMap(e -> e.getBiomes().stream()).flatMap(b -> b.getStructures().stream())
                        .anyMatch(o -> holds(o, x, z) && Math.abs(o.getFlooredY() + o.getStructure().terrainOffset - height) < 1e-2f), "levelled " + spawn + " at " + height);
            }
            structures += c.spawnRefs.size();
        }
        // Each kind must appear at least once on the map, and some chunk must report a structure.
        assertTrue(trees > 0 && bushes > 0 && flora > 0 && structures > 0 && Arrays.stream(map.chunks).anyMatch(Chunk::hasStructure));
    }
}
