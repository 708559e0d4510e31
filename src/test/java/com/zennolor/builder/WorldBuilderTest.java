/*
 * Runs three builder checks. A full build of a small vanilla world writes the save files, loads
 * back, and holds registered landforms, ecosystems with biomes, river basins and hamlets with
 * cottages. WorldBuilder.selectBasins keeps the largest basins that keep their distance and do not
 * cross. FilterRivers merges close slow nodes into one lake.
 */
package com.zennolor.builder;

import com.zennolor.World;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.grid.ConfigLoader;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.grid.mesh.cell.BiomeCell;
import com.zennolor.api.grid.mesh.cell.EcoSystemCell;
import com.zennolor.api.grid.mesh.cell.LandFormCell;
import com.zennolor.api.rivers.grid.River;
import com.zennolor.api.rivers.grid.RiverBasin;
import com.zennolor.api.rivers.grid.RiverNode;
import com.zennolor.builder.task.rivers.FilterRivers;
import com.zennolor.core.util.PathFinder;
import com.zennolor.registeries.WorldRegistries;
import com.zennolor.registeries.worldtypes.Europa;
import org.junit.jupiter.api.Test;
import wrg_vanilla.WrgVanilla;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

class WorldBuilderTest {

    /**
     * The save folder is the first "saves" found above the compiled classes, so a "saves" folder
     * next to them (target/saves under Maven) keeps the test worlds in the build output.
     */
    @Test
    void buildsSavesAndLoadsBackAWorld() throws Exception {
        // Registers the vanilla content that the later checks look up: HAMLET, COTTAGE and the
        // entries in WorldRegistries.LANDFORMS.
        WrgVanilla.register();
        Path classes = Paths.get(PathFinder.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Files.createDirectories(classes.getParent().resolve("saves"));
        Path saves = PathFinder.getSavesDirectory().toPath();
        // nanoTime gives each run its own world name, so folders left over from an earlier run
        // cannot clash.
        String name = "builder-test-" + System.nanoTime();
        try {
            WorldBuilder builder = new WorldBuilder();
            builder.setWorldType(new Europa());
            WRGConfig.Builder config = ConfigLoader.listConfigs().getFirst().v1;
            builder.setConfig(config); // gold: small and fast
            builder.setName(name);
            builder.setSeed(1234);
            builder.setSize(256);
            builder.build();

            Path dir = saves.resolve(name);
            // Files.size throws on a missing file, so this checks each file exists and is
            // non-empty.
            for (String file : List.of("grid.data", "icon.png", "map.png", "rainfall.png", "flows.png", "heightmap.png", "mesh.png")) {
                assertTrue(Files.size(dir.resolve(file)) > 0, file);
            }
            // The grid is checked as read back from the save, not as the builder held it.
            World.getInstance().load(dir);
            WorldGrid grid = World.getInstance().getGrid();
            assertEquals(name, grid.getName());
            assertEquals(256, grid.getSize());
            assertEquals(0.5f, grid.getConfig().scaleMultiplier());
            assertTrue(grid.getLandforms().size() > 8);
            assertTrue(grid.getLandforms().stream().allMatch(c -> WorldRegistries.LANDFORMS.contains(c.getConfig())));
            assertTrue(grid.getLandforms().stream().anyMatch(LandFormCell::hasCavern));
            assertFalse(grid.getEcosystems().isEmpty());
            assertTrue(grid.getEcosystems().stream().allMatch(e -> !e.getBiomes().isEmpty()));
            assertFalse(grid.getRiverBasins().isEmpty());
            assertTrue(grid.getEcosystems().stream().anyMatch(e -> e.getBiomes().stream().anyMatch(b -> b.hasStructure())));
            // A hamlet's children, one to three cottages, lie in its biome cell beside it, not on it: each
            // one the placer's spacing from the hamlet or from a cottage placed before it.
            float spacing = WrgVanilla.COTTAGE.getInstance().getSpawnRadius() * (1 + config.getStructureDistance());
            int cottages = 0;
            for (EcoSystemCell ecosystem : grid.getEcosystems()) for (BiomeCell cell : ecosystem.getBiomes()) {
                if (!cell.hasStructure()) continue;
                // The first structure in a cell is the hamlet; every later one is a child of it.
                StructureSpawn hamlet = cell.getStructures().getFirst();
                assertEquals(WrgVanilla.HAMLET.getKey(), hamlet.getKey());
                for (StructureSpawn child : cell.getStructures().subList(1, cell.getStructures().size())) {
                    assertEquals(WrgVanilla.COTTAGE.getKey(), child.getKey());
                    double distance = Math.hypot(child.getX() - hamlet.getX(), child.getZ() - hamlet.getZ());
                    // Up to three cottages, each one spacing from the hamlet or from an earlier
                    // cottage, lie at most 3 spacings away; the lower bound keeps each one off the
                    // hamlet, and 0.01 allows for float rounding.
                    assertTrue(distance > spacing / 2 && distance <= 3 * spacing + 0.01f, "cottage " + distance + " from its hamlet");
                    cottages++;
                }
            }
            assertTrue(cottages > 0);

            // The same name again goes to "name (1)".
            builder.build();
            assertTrue(Files.size(saves.resolve(name + " (1)").resolve("grid.data")) > 0);
        } finally {
            // Runs even when an assertion fails, so test worlds are not left in the saves folder.
            for (Path dir : List.of(saves.resolve(name), saves.resolve(name + " (1)"))) {
                if (Files.exists(dir)) {
                    try (Stream<Path> files = Files.walk(dir)) {
                        // Reverse order deletes files before their folders, since File.delete does
                        // not remove a folder that still has contents.
                        files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                    }
                }
            }
        }
    }

    @Test
    void keepsLargestBasinsThatLeaveEachOtherRoom() {
        // The centre is the integer midpoint of the ends, here (125, 100), and the radius is 50.
        RiverBasin large = basin(50, 100, 100, 150, 100);  // main river along z = 100
        RiverBasin near = basin(30, 140, 130, 170, 130);   // centres 44 apart, under .85 * 80
        RiverBasin far = basin(20, 300, 300, 320, 300);
        // It runs along x = 120 from z 60 to 400, through z = 100 where large's river spans x
        // 100..150.
        RiverBasin crossing = basin(10, 120, 60, 120, 400); // far centre, but crosses large's river
        // The input order is shuffled; the result lists the kept basins largest radius first.
        ArrayList<RiverBasin> kept = WorldBuilder.selectBasins(List.of(far, near, crossing, large));
        assertEquals(List.of(large, far), kept);
    }

    @Test
    void slowNodesCloseTogetherMakeOneLake() {
        RiverBasin basin = basin(50, 100, 100, 150, 100); // five slow nodes 12.5 apart
        // Run directly on the test thread, with a null first argument and a latch of one count.
        new FilterRivers(null, new CountDownLatch(1), basin).run();
        assertEquals(1, basin.getRivers().getFirst().path.stream().filter(n -> n.lake).count());
    }

    /**
     * A basin whose main river runs straight from (x0, z0) to (x1, z1).
     */
    private static RiverBasin basin(float radius, int x0, int z0, int x1, int z1) {
        ArrayList<RiverNode> path = new ArrayList<>();
        for (int i = 0; i <= 4; i++) {
            // Five nodes evenly spaced from (x0, z0) to (x1, z1), each with the same fourth and
            // fifth arguments.
            path.add(RiverNode.of(x0 + (x1 - x0) * i / 4f, 0, z0 + (z1 - z0) * i / 4f, 1, 0.5f));
        }
        return new RiverBasin(new River(path, (x0 + x1) / 2, (z0 + z1) / 2, radius));
    }
}
