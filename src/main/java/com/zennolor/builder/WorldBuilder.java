package com.zennolor.builder;

import com.zennolor.Seed;
import com.zennolor.World;
import com.zennolor.api.categorization.Climate;
import com.zennolor.api.chunk.ContinentChunk;
import com.zennolor.api.features.tinting.Colors;
import com.zennolor.api.grid.GridLoader;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.grid.mesh.Edge;
import com.zennolor.api.grid.mesh.Mesh;
import com.zennolor.api.grid.mesh.Triangle;
import com.zennolor.api.grid.mesh.cell.BiomeCell;
import com.zennolor.api.grid.mesh.cell.EcoSystemCell;
import com.zennolor.api.grid.mesh.cell.LandFormCell;
import com.zennolor.api.rivers.grid.River;
import com.zennolor.api.rivers.grid.RiverBasin;
import com.zennolor.api.rivers.grid.RiverNode;
import com.zennolor.builder.filters.HydrologyErosion;
import com.zennolor.builder.filters.UpdateFlowMap;
import com.zennolor.builder.grid.BiomeGrid;
import com.zennolor.builder.grid.EcosystemGrid;
import com.zennolor.builder.grid.LandFormGrid;
import com.zennolor.builder.task.caves.BuildCaverns;
import com.zennolor.builder.task.rivers.AbstractRiverBuilder;
import com.zennolor.builder.task.rivers.BuildRiverBasins;
import com.zennolor.builder.task.rivers.BuildRivers;
import com.zennolor.builder.task.rivers.CalcBasinsSpawns;
import com.zennolor.builder.task.rivers.FilterRivers;
import com.zennolor.builder.task.structure.StructurePlacer;
import com.zennolor.builder.tile.Tile;
import com.zennolor.builder.tile.TileGenerator;
import com.zennolor.core.pos.Pos2;
import com.zennolor.generator.WRGThreadFactory;
import com.zennolor.math.Distance;
import com.zennolor.math.MathUtil;
import com.zennolor.noise2d.Noise;
import com.zennolor.registeries.WorldRegistries;
import com.zennolor.registeries.data.WorldType;
import com.zennolor.registeries.worldtypes.Continent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Function;

/**
 * The build stage: from a world type, a preset, a name and a seed it builds the world grid (the
 * continent, erosion, landforms and their mesh, ecosystems, biomes, caves, river basins, rivers and
 * structures) and saves it with GridLoader.writeNewWorld to saves/name, with six preview images.
 * The registries must hold content (materials, landforms, ecosystems, biomes) before build runs.
 */
public class WorldBuilder implements ICtxAccessor {

    /**
     * Grid cells per side; a cell spans 16 blocks times the preset's scale multiplier.
     */
    public static final int DEFAULT_SIZE = 1024;

    private WorldType worldType = new Continent();
    private WRGConfig.Builder config = new WRGConfig.Builder();
    private String name = "New World";
    private int seed = new Random().nextInt();
    private int size = DEFAULT_SIZE;

    public WorldBuilder() {
    }

    public WorldType getWorldType() {
        return worldType;
    }

    public void setWorldType(WorldType worldType) {
        this.worldType = worldType;
    }

    /**
     * The preset's slider values; build keeps this builder in the grid's context and stores its
     * scaled record in the grid.
     */
    public WRGConfig.Builder getConfig() {
        return config;
    }

    public void setConfig(WRGConfig.Builder config) {
        this.config = config;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSeed() {
        return seed;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }

    public int getSize() {
        return size;
    }

    /**
     * A multiple of 32 (the build chunks); at least 256, since the river tracers keep a 56-cell
     * margin.
     */
    public void setSize(int size) {
        if (size < 256 || size % 32 != 0) {
            throw new IllegalArgumentException("Grid size must be a multiple of 32 and at least 256: " + size);
        }
        this.size = size;
    }

    /**
     * Builds the grid and writes it to saves/name, or "name (n)" when that folder exists. Each
     * stage waits for the previous one, whose results are its inputs.
     */
    public WorldGrid build() {
        final GridCtx ctx = new GridCtx(config, size, seed);
        final int threads = MathUtil.max(2, Runtime.getRuntime().availableProcessors() - 1);
        final ExecutorService pool = Executors.newFixedThreadPool(threads, new WRGThreadFactory("wrg-builder"));
        final long start = System.currentTimeMillis();
        try {
            World.LOGGER.info("Building " + name + ": " + worldType + ", size " + size + ", seed " + seed);
            buildContinent(ctx, pool, threads);

            // Rain erodes all chunks at once, 128 drop spots per chunk with two drops each. Drops
            // cross chunk borders, so the result depends a little on thread timing. Landform
            // heights are still 0 here: the continent alone steers the drops.
            runAll(pool, ctx.chunks.length, (latch, i) -> new HydrologyErosion(ctx, latch, Seed.of(seed + 31 * i), 2, 128, i / ctx.chunkRows, i % ctx.chunkRows));
            runAll(pool, ctx.chunks.length, (latch, i) -> new UpdateFlowMap(ctx, latch, i / ctx.chunkRows, i % ctx.chunkRows));
            log("continent and erosion", start);

            ctx.landForms = new LandFormGrid(ctx).build();
            ctx.mesh = new Mesh(ctx.landForms);
            final TileGenerator generator = new TileGenerator(ctx);
            runAll(pool, ctx.chunks.length, (latch, i) -> () -> {
                try {
                    landformHeights(ctx, generator, i / ctx.chunkRows, i % ctx.chunkRows);
                } finally {
                    latch.countDown();
                }
            });
            log(ctx.landForms.size() + " landform cells, " + ctx.mesh.getTriangles().size() + " triangles", start);

            ctx.ecosystems = new EcosystemGrid(ctx).build();
            runAll(pool, ctx.ecosystems.size(), (latch, i) -> new BiomeGrid(generator, ctx, ctx.ecosystems.get(i), latch));
            log(ctx.ecosystems.size() + " ecosystem cells and their biomes", start);

            runAll(pool, ctx.landForms.size(), (latch, i) -> new BuildCaverns(ctx, ctx.landForms.get(i), latch));

            buildRivers(ctx, pool, threads);
            log(ctx.riverBasins.size() + " river basins", start);

            runAll(pool, ctx.ecosystems.size(), (latch, i) -> new StructurePlacer(ctx, latch, ctx.ecosystems.get(i)));

            WorldGrid grid = new WorldGrid(name, ctx);
            BufferedImage map = drawMap(ctx);
            GridLoader.writeNewWorld(grid, drawIcon(map), map, drawRainfall(ctx), drawFlows(ctx), drawHeightmap(ctx), drawMesh(ctx));
            log("world saved", start);
            return grid;
        } finally {
            pool.shutdownNow();
        }
    }

    /**
     * Samples the world type's continent, temperature and rainfall noise at every grid cell,
     * through the preset's height, temperature and rainfall mods. The noises hold warp state, so
     * each task builds its own and fills every threads-th chunk row.
     */
    private void buildContinent(GridCtx ctx, ExecutorService pool, int threads) {
        runAll(pool, threads, (latch, t) -> () -> {
            try {
                Noise continent = worldType.continent(Seed.of(seed), size);
                Noise temperature = worldType.temparature(Seed.of(seed), size);
                Noise rainfall = worldType.rainfall(Seed.of(seed), size);
                for (int cx = t; cx < ctx.chunkRows; cx += threads) {
                    for (int cz = 0; cz < ctx.chunkRows; cz++) {
                        ContinentChunk chunk = ctx.chunks[cx * ctx.chunkRows + cz];
                        for (int dx = 0; dx < 32; dx++) {
                            for (int dz = 0; dz < 32; dz++) {
                                int x = cx * 32 + dx;
                                int z = cz * 32 + dz;
                                int idx = dx * 32 + dz;
                                chunk.getHeightmap()[idx] = config.calcHeightMod(continent.getNoise(x, z));
                                chunk.getTemperature()[idx] = config.calcTemperatureMod(temperature.getNoise(x, z));
                                chunk.getRainfall()[idx] = config.calcRainfallMod(rainfall.getNoise(x, z));
                            }
                        }
                    }
                }
            } finally {
                latch.countDown();
            }
        });
    }

    /**
     * The blended landform height of one chunk's cells, stored before the landform factor.
     */
    private static void landformHeights(GridCtx ctx, TileGenerator generator, int cx, int cz) {
        float factor = WRGConfig.calcLandformFactor(ctx.config.getLandformFactor());
        float[] heights = ctx.landformChunks[cx * ctx.chunkRows + cz].getLandformheight();
        for (int dx = 0; dx < 32; dx++) {
            for (int dz = 0; dz < 32; dz++) {
                Tile tile = generator.applyLandform(new Tile(), cx * 32 + dx, cz * 32 + dz);
                heights[dx * 32 + dz] = tile.landformHeight / factor;
            }
        }
    }

    /**
     * Traces main rivers from the highland spawns, keeps the basins that do not overlap, then
     * grows the tributaries of each kept basin and filters its river ends and lakes.
     */
    private void buildRivers(GridCtx ctx, ExecutorService pool, int threads) {
        CalcBasinsSpawns spawns = new CalcBasinsSpawns(ctx, threads);
        CopyOnWriteArrayList<RiverBasin> buffer = new CopyOnWriteArrayList<>();
        // One spawn every 8 cells each way is dense enough to find every valley. A trace samples
        // the terrain 55 cells around its spawn before its first bounds check, so spawns keep
        // clear of the tracers' 56-cell margin by a few warm-up steps more.
        int margin = 72;
        runAll(pool, threads, (latch, i) -> {
            ArrayList<Pos2> part = new ArrayList<>();
            for (Pos2 pos : spawns.getPart(i)) {
                if (pos.getX() % 8 == 0 && pos.getZ() % 8 == 0
                        && MathUtil.inBounds(pos.getX() - margin, pos.getZ() - margin, 0, size - 2 * margin)) {
                    part.add(pos);
                }
            }
            return new BuildRiverBasins(ctx, buffer, part, latch, Seed.of(seed + i));
        });
        ctx.riverBasins = selectBasins(buffer);
        World.LOGGER.info(name + ": " + ctx.riverBasins.size() + " of " + buffer.size() + " traced basins kept");
        runAll(pool, ctx.riverBasins.size(), (latch, i) -> new BuildRivers(ctx, latch, ctx.riverBasins.get(i), Seed.of(seed + 7919 * (i + 1))));
        runAll(pool, ctx.riverBasins.size(), (latch, i) -> new FilterRivers(ctx, latch, ctx.riverBasins.get(i)));
    }

    /**
     * Largest basins first: a basin is kept when the tributary areas (85% of each radius) do not
     * overlap those kept so far and its main river crosses none of theirs. The order is fixed by
     * radius and position, so the result does not depend on which thread traced a basin first.
     */
    static ArrayList<RiverBasin> selectBasins(List<RiverBasin> candidates) {
        ArrayList<RiverBasin> sorted = new ArrayList<>(candidates);
        sorted.sort(Comparator.comparingDouble((RiverBasin b) -> -b.getRadius())
                .thenComparingDouble(RiverBasin::getX)
                .thenComparingDouble(RiverBasin::getZ));
        ArrayList<RiverBasin> kept = new ArrayList<>();
        for (RiverBasin basin : sorted) {
            List<Edge> edges = AbstractRiverBuilder.convertRiverToEdges(basin.getRivers().getFirst());
            boolean free = true;
            for (RiverBasin other : kept) {
                float dist = Distance.euclidean.apply(basin.getX() - other.getX(), basin.getZ() - other.getZ());
                if (dist < .85f * (basin.getRadius() + other.getRadius()) || crosses(edges, other)) {
                    free = false;
                    break;
                }
            }
            if (free) kept.add(basin);
        }
        return kept;
    }

    private static boolean crosses(List<Edge> edges, RiverBasin other) {
        for (Edge edge : AbstractRiverBuilder.convertRiverToEdges(other.getRivers().getFirst())) {
            for (Edge e : edges) {
                if (e.intersects(edge)) return true;
            }
        }
        return false;
    }

    /**
     * Runs count tasks on the pool and waits for all of them; the first failure is rethrown.
     */
    private static void runAll(ExecutorService pool, int count, TaskFactory factory) {
        CountDownLatch latch = new CountDownLatch(count);
        List<Runnable> tasks = new ArrayList<>(count);
        // All tasks are made before any runs, so tasks that read the latch count get the same one.
        for (int i = 0; i < count; i++) {
            tasks.add(factory.create(latch, i));
        }
        List<Future<?>> futures = new ArrayList<>(count);
        for (Runnable task : tasks) {
            futures.add(pool.submit(task));
        }
        try {
            for (Future<?> future : futures) {
                future.get();
            }
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("World build interrupted", e);
        } catch (ExecutionException e) {
            throw new RuntimeException("World build task failed", e.getCause());
        }
    }

    private interface TaskFactory {
        Runnable create(CountDownLatch latch, int i);
    }

    private void log(String stage, long start) {
        World.LOGGER.info(name + ": " + stage + " (" + (System.currentTimeMillis() - start) + " ms)");
    }

    /*****************
     * Images        *
     *****************/

    /**
     * Climate colours by continent height, temperature and rainfall, shaded by the landform
     * height, with the rivers drawn over them and lakes as dots.
     */
    private BufferedImage drawMap(GridCtx ctx) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                Climate climate = Climate.getRegion(getPos(ctx, x, z), getTemperature(ctx, x, z), getRainfall(ctx, x, z));
                float shade = 0.8f + 0.2f * MathUtil.float01(getLandformHeight(ctx, x, z));
                image.setRGB(x, z, shade(climate.getRgb(), shade));
            }
        }
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(Colors.portraBlueBase));
        for (RiverBasin basin : ctx.riverBasins) {
            for (River river : basin.getRivers()) {
                for (int i = 0; i < river.path.size() - 1; i++) {
                    RiverNode n0 = river.path.get(i);
                    RiverNode n1 = river.path.get(i + 1);
                    g.setStroke(new BasicStroke(MathUtil.clamp(n0.volume / 16f, 1f, 3f)));
                    g.drawLine(MathUtil.round(n0.x), MathUtil.round(n0.z), MathUtil.round(n1.x), MathUtil.round(n1.z));
                }
                for (RiverNode node : river.path) {
                    if (node.lake) g.fillOval(MathUtil.round(node.x) - 3, MathUtil.round(node.z) - 3, 7, 7);
                }
            }
        }
        g.dispose();
        return image;
    }

    private static BufferedImage drawIcon(BufferedImage map) {
        BufferedImage icon = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = icon.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(map, 0, 0, 128, 128, null);
        g.dispose();
        return icon;
    }

    private BufferedImage drawRainfall(GridCtx ctx) {
        return grey(ctx, (i) -> getRainfall(ctx, i[0], i[1]));
    }

    private BufferedImage drawFlows(GridCtx ctx) {
        return grey(ctx, (i) -> getFlowPos(ctx, i[0], i[1]));
    }

    /**
     * Continent and landform height together, as a share of the highest possible height.
     */
    private BufferedImage drawHeightmap(GridCtx ctx) {
        float max = WRGConfig.calcContinentFactor(config.getContinentFactor()) + WRGConfig.calcLandformFactor(config.getLandformFactor());
        return grey(ctx, (i) -> getTotalHeight(ctx, i[0], i[1]) / max);
    }

    /**
     * The landform triangles over a dimmed height map, each cell centre a dot in the colour of
     * its landform's elevation.
     */
    private BufferedImage drawMesh(GridCtx ctx) {
        BufferedImage image = drawHeightmap(ctx);
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                image.setRGB(x, z, shade(image.getRGB(x, z), 0.5f));
            }
        }
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(Colors.portraGreyLight));
        for (Triangle t : ctx.mesh.getTriangles()) {
            int[] xs = {MathUtil.round(t.getA().getX()), MathUtil.round(t.getB().getX()), MathUtil.round(t.getC().getX())};
            int[] zs = {MathUtil.round(t.getA().getZ()), MathUtil.round(t.getB().getZ()), MathUtil.round(t.getC().getZ())};
            g.drawPolygon(xs, zs, 3);
        }
        for (LandFormCell cell : ctx.landForms) {
            g.setColor(new Color(WorldRegistries.LANDFORMS.get(cell.getConfig()).elevation().rgb));
            g.fillOval(MathUtil.round(cell.getX()) - 3, MathUtil.round(cell.getZ()) - 3, 7, 7);
        }
        g.dispose();
        return image;
    }

    private BufferedImage grey(GridCtx ctx, Function<int[], Float> value) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int[] pos = new int[2];
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                pos[0] = x;
                pos[1] = z;
                int v = MathUtil.clamp(MathUtil.round(255 * MathUtil.float01(value.apply(pos))), 0, 255);
                image.setRGB(x, z, (v << 16) | (v << 8) | v);
            }
        }
        return image;
    }

    private static int shade(int rgb, float f) {
        int r = MathUtil.clamp(MathUtil.round(((rgb >> 16) & 0xff) * f), 0, 255);
        int g = MathUtil.clamp(MathUtil.round(((rgb >> 8) & 0xff) * f), 0, 255);
        int b = MathUtil.clamp(MathUtil.round((rgb & 0xff) * f), 0, 255);
        return (r << 16) | (g << 8) | b;
    }
}
