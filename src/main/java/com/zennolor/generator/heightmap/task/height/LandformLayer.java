package com.zennolor.generator.heightmap.task.height;

import com.zennolor.Seed;
import com.zennolor.api.PosTranslator;
import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.grid.mesh.Mesh;
import com.zennolor.api.grid.mesh.Triangle;
import com.zennolor.api.grid.mesh.cell.LandFormCell;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.api.terrain.Landform;
import com.zennolor.builder.grid.LandFormGrid;
import com.zennolor.math.Distance;
import com.zennolor.math.MapType;
import com.zennolor.math.MathUtil;
import com.zennolor.noise2d.Noise;
import com.zennolor.noise2d.warp.DomainWarp;
import com.zennolor.noise2d.warp.GradientWarp;
import com.zennolor.registeries.WorldRegistries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Task that assigns a landform to each column of one chunk from the nearest domain-warped landform
 * cell, stores its index in the grid's landform list and its edge factor, and adds the landform
 * height. The height blends the landform noises of the three cells of the mesh triangle holding
 * the column, leaning towards the column's own landform inside its cell. Height is added to rather
 * than set, so the continent height must already be written.
 */
public class LandformLayer implements IHeightMap, Runnable {

    /**
     * Largest spacing factor LandFormGrid applies to its radius: density (1 + 0.57) times the
     * ocean and mountain factor 1.57.
     */
    private static final float maxSpacing = 1.57f * 1.57f;

    private final WorldGrid                 grid;
    private final HeightMap                 map;
    private final ArrayList<LandFormCell>   cells;
    private final int                       chunkI, chunkJ, startX, startZ;
    private final CountDownLatch            latch;

    public LandformLayer(final WorldGrid grid, final HeightMap map, final ArrayList<LandFormCell> cells, final int chunkI, final int chunkJ, final int x, final int z, final CountDownLatch latch) {
        this.grid = grid;
        this.map = map;
        this.cells = cells;
        this.chunkI = chunkI;
        this.chunkJ = chunkJ;
        this.startX = x;
        this.startZ = z;
        this.latch  = latch;
    }

    @Override
    public void run() {
        try {
            final Chunk chunk  = map.getChunk(chunkI * rows + chunkJ);
            final int   chunkX = chunkI * 16;
            final int   chunkZ = chunkJ * 16;

            final int   seed   = grid.getSeed();
            final int   size   = grid.getSize();
            final float scale  = grid.getConfig().scaleMultiplier();
            final float factor = grid.getConfig().landformFactor();

            final DomainWarp[] warps = createWarps(seed, scale);
            // Per task, so the lookups below stay off the shared lists and registries.
            final Map<LandFormCell, Integer> indices = new IdentityHashMap<>();
            final Map<String, Noise> noises = new HashMap<>();

            for(int k = 0;k < 16;k++) {
                for(int l = 0;l < 16;l++) {

                    final int x   = k + chunkX + startX;
                    final int z   = l + chunkZ + startZ;
                    final int idx = k * 16 + l;

                    final TileCell<LandFormCell> tileCell = getPos(cells, x, z, warps, size, scale);
                    final LandFormCell cell = tileCell.getCell();

                    chunk.landform[idx]     = cell.getConfig();
                    // The index in the grid's full landform list, which the cave and ore passes
                    // read back with grid.getLandforms().get(idx).
                    chunk.landformCell[idx] = indices.computeIfAbsent(cell, c -> grid.getLandforms().indexOf(c));
                    chunk.landformEdge[idx] = tileCell.getEdge();

                    final Triangle triangle = getTriangle(grid.getMesh(), x, z, size, scale);
                    // Like the builder's tiles, a column outside the mesh gets no landform height.
                    if(triangle != null) {
                        chunk.height[idx] += blender(tileCell, triangle.collectCells(grid.getLandforms()), triangle, seed, x, z, size, scale, factor, noises);
                    }
                }
            }
        } finally {
            latch.countDown();
        }
    }


    /***********************************
     * Sub routines and static methods *
     ***********************************/

    /**
     * Pre-filters the landform cells that can be nearest to any column of a 512 map around the
     * centre, so that per-column lookups scan a shorter list. landformScale in the config is
     * already the cell radius in grid units (the builder converted the slider), so it is used as
     * it is. Kept: cells within the map reach, plus the largest warp, plus twice the widest cell
     * spacing. If that keeps nothing, every cell is kept.
     */
    public static ArrayList<LandFormCell> findNearestCells(final WorldGrid grid, final int centerX, final int centerZ) {
        if(grid.getLandforms().isEmpty()) {
            throw new Error("The world grid holds no landform cells!");
        }
        final float scale = grid.getConfig().scaleMultiplier();
        final float spacing = 16 * scale * grid.getConfig().landformScale() * maxSpacing;
        final float rad = heightMapSize + getWarpReach(scale) + 2 * spacing;

        final ArrayList<LandFormCell> cells = new ArrayList<>();
        for(var cell : grid.getLandforms()) {
            final float dx = PosTranslator.gridToGlobal(cell.getX(), grid.getSize(), scale) - centerX;
            final float dz = PosTranslator.gridToGlobal(cell.getZ(), grid.getSize(), scale) - centerZ;
            if(Distance.fast_euclidean.apply(dx, dz) < rad * rad) {
                cells.add(cell);
            }
        }
        if(cells.isEmpty()) {
            cells.addAll(grid.getLandforms());
        }
        return cells;
    }

    /**
     * The nearest landform cell to the domain-warped position, with an edge factor of 0 on the
     * border to the second-nearest cell. Distances are euclidean in blocks, so the cells match
     * the Delaunay mesh of their centres.
     */
    public static TileCell<LandFormCell> getPos(final List<LandFormCell> cells, final int gx, final int gz, final int seed, final int size, final float scale) {
        return getPos(cells, gx, gz, createWarps(seed, scale), size, scale);
    }

    /**
     * The mesh triangle holding the global position, or null outside the mesh.
     */
    public static Triangle getTriangle(final Mesh mesh, final int gx, final int gz, final int size, final float scale) {
        if(mesh == null) return null;
        final float x = PosTranslator.globalToGrid(gx, size, scale);
        final float z = PosTranslator.globalToGrid(gz, size, scale);
        return mesh.getTriangle(x, z);
    }

    /**
     * Landform height in blocks at a global position. The noises of the triangle's three cells
     * are blended by squared barycentric weights, which is continuous across triangle edges and
     * gives each landform a core around its cell. Inside the column's own (warped) cell the result
     * leans towards that cell's landform, more the closer to its centre (a hermite ramp over the
     * edge factor); on the cell border only the triangle blend counts, so the height stays
     * continuous.
     */
    public static float blender(final TileCell<LandFormCell> tileCell, final List<LandFormCell> cells, final Triangle triangle, final int seed, final int gx, final int gz, final int size, final float scale, final float landformFactor) {
        return blender(tileCell, cells, triangle, seed, gx, gz, size, scale, landformFactor, new HashMap<>());
    }

    private static float blender(final TileCell<LandFormCell> tileCell, final List<LandFormCell> cells, final Triangle triangle, final int seed, final int gx, final int gz, final int size, final float scale, final float landformFactor, final Map<String, Noise> noises) {
        final float x = PosTranslator.globalToGrid(gx, size, scale);
        final float z = PosTranslator.globalToGrid(gz, size, scale);
        final double[] weights = triangle.barycentric(x, z);

        float sum = 0;
        float blend = 0;
        for(int i = 0;i < cells.size() && i < weights.length;i++) {
            final float w = (float) MathUtil.clamp(weights[i], 0d, 1d);
            final float w2 = w * w;
            if(w2 <= 0) continue;
            blend += w2 * getLandformNoise(cells.get(i).getConfig(), seed, scale, noises).getNoise(gx, gz);
            sum += w2;
        }
        if(sum > 0) {
            blend /= sum;
        }

        float height = blend;
        final LandFormCell own = tileCell.getCell();
        if(own != null) {
            final Landform landform = WorldRegistries.LANDFORMS.get(own.getConfig());
            // A localized landform (scale near 0) rises towards its cell centre, a single hill or
            // dune; a regional one (scale 1) keeps its full noise across the cell.
            final float mask = MathUtil.lerp(MapType.hermite.apply(tileCell.getEdge(), 0f, 1f), 1f, landform.scale());
            final float value = mask * getLandformNoise(own.getConfig(), seed, scale, noises).getNoise(gx, gz);
            height = MathUtil.lerp(blend, value, MapType.hermite.apply(tileCell.getEdge(), 0f, 1f));
        }
        return height * landformFactor;
    }

    /**
     * The landform's noise, built from the world seed and the scale multiplier, so landform
     * features grow with the world scale.
     */
    private static Noise getLandformNoise(final String key, final int seed, final float scale, final Map<String, Noise> noises) {
        return noises.computeIfAbsent(key, k -> WorldRegistries.LANDFORMS.get(k).noise().apply(Seed.of(seed), scale));
    }

    /**
     * Three warps of falling size, seeded apart from the ecosystem warps so landform borders do
     * not follow ecosystem borders. Their size follows the smallest landform cell radius
     * (LandFormGrid.calcRadius(0)), so no cell is warped away entirely.
     */
    private static DomainWarp[] createWarps(final int seed, final float scale) {
        final float rad = getWarpRadius(scale);
        return new DomainWarp[] {
                GradientWarp.of(seed + 3, MathUtil.round(1.382f * rad)),
                GradientWarp.of(seed + 4, MathUtil.round(0.618f * rad)),
                GradientWarp.of(seed + 5, MathUtil.round(0.382f * rad))
        };
    }

    private static float getWarpRadius(final float scale) {
        return 16 * scale * LandFormGrid.calcRadius(0f);
    }

    /**
     * The largest total offset of the three warps, in blocks.
     */
    private static float getWarpReach(final float scale) {
        return (0.382f + 0.215f + 0.125f) * getWarpRadius(scale);
    }

    private static TileCell<LandFormCell> getPos(final List<LandFormCell> cells, final int x, final int z, final DomainWarp[] warps, final int size, final float scale) {
        final float rad = getWarpRadius(scale);
        float dx = x;
        float dz = z;
        final float[] power = {0.382f * rad, 0.215f * rad, 0.125f * rad};
        for(int i = 0;i < warps.length;i++) {
            warps[i].apply(x, z);
            dx += warps[i].getWarpX(power[i]);
            dz += warps[i].getWarpZ(power[i]);
        }
        return getLandform(cells, MathUtil.round(dx), MathUtil.round(dz), size, scale);
    }

    private static TileCell<LandFormCell> getLandform(final List<LandFormCell> cells, final float globalX, final float globalZ, final int size, final float scale) {

        float dist0 = Float.MAX_VALUE;
        float dist1 = Float.MAX_VALUE;

        LandFormCell closestCell = null;

        for(var cell : cells) {

            final float dx      = PosTranslator.gridToGlobal(cell.getX(), size, scale) - globalX;
            final float dz      = PosTranslator.gridToGlobal(cell.getZ(), size, scale) - globalZ;
            final float newDist = Distance.euclidean.apply(dx, dz);

            // Nearest and second-nearest, as in the ecosystem lookup.
            dist1 = MathUtil.max(MathUtil.min(dist1, newDist), dist0);

            if(newDist < dist0) {
                dist0       = newDist;
                closestCell = cell;
            }
        }

        if(closestCell == null) {
            throw new Error("NO CLOSEST LANDFORM FOUND!");
        }

        final float edge = MathUtil.range(MathUtil.abs(dist1 - dist0), 0.0f, MathUtil.abs(dist0 + dist1), 0.0f, 1.0f);

        return new TileCell<>(closestCell, MathUtil.float01(edge));
    }
}
