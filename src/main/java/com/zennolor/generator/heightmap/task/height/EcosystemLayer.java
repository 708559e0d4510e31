/*
 * Runnable task that assigns each column of one chunk an ecosystem cell and a biome cell and adds
 * biome surface noise to its height. For each column the position is domain-warped, the nearest
 * ecosystem among a candidate list (built beforehand by findNearestCells) is found by Chebyshev
 * distance, then the column is warped again and matched to the nearest biome inside that
 * ecosystem. Each search also yields an edge value from the nearest and second-nearest distances;
 * these fade the added noise near borders. Height is increased with +=, so the chunk's height must
 * already be filled before this runs, and the latch is released in a finally block.
 */
package com.zennolor.generator.heightmap.task.height;

import com.zennolor.Seed;
import com.zennolor.World;
import com.zennolor.api.PosTranslator;
import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.grid.mesh.cell.BiomeCell;
import com.zennolor.api.grid.mesh.cell.EcoSystemCell;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.builder.grid.EcosystemGrid;
import com.zennolor.math.Distance;
import com.zennolor.math.MapType;
import com.zennolor.math.MathUtil;
import com.zennolor.noise2d.warp.DomainWarp;
import com.zennolor.noise2d.warp.GradientWarp;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class EcosystemLayer implements IHeightMap, Runnable {
    
    private final WorldGrid                 grid;
    private final HeightMap                 map;
    /**
     * Candidate ecosystem cells for this chunk; only these are searched, so a cell missing here
     * can never be chosen.
     */
    private final ArrayList<EcoSystemCell>  cells;
    private final int                       chunkI, chunkJ, startX, startZ;
    private final CountDownLatch            latch;
    
    public EcosystemLayer(final WorldGrid grid, final HeightMap map, final ArrayList<EcoSystemCell> cells, final int chunkI, final int chunkJ, final int x, final int z, final CountDownLatch latch) {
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
            
            // Same row-major chunk index, with rows as the stride, that the continent pass uses.
            final Chunk chunk  = map.getChunk(chunkI * rows + chunkJ);
            final int   chunkX = chunkI * 16;
            final int   chunkZ = chunkJ * 16;
            
            // Radii in blocks from the config scales; they set the size of the domain warps, so
            // larger cells get stronger warping.
            final float ecoRad   = 16 * grid.getConfig().scaleMultiplier() * grid.getConfig().ecoSystemScale();
            final float bioRad   = 16 * grid.getConfig().scaleMultiplier() * grid.getConfig().biomeScale();
            
            
            for(int k = 0;k < 16;k++) {
                for(int l = 0;l < 16;l++) {
                    
                    final int x   = k + chunkX + startX;
                    final int z   = l + chunkZ + startZ;
                    final int idx = k * 16 + l;
                    
                    // Column block position includes startX and startZ, matching the coordinates
                    // used for the grid cell positions.
                    final TileCell<EcoSystemCell> tileCell = getPos(cells, x, z, ecoRad, grid.getSeed(), grid.getSize(), grid.getConfig().scaleMultiplier());
                    
                    // Logs every ecosystem's config before failing, so the grid state appears in
                    // the log.
                    if (tileCell.getCell() == null) {
                        grid.getEcosystems().forEach(c -> World.LOGGER.info(c.getConfig()));
                        throw new RuntimeException("FAILED ECOSYSTEM...");
                    }
                    
                    chunk.ecosystem[idx]     = tileCell.getCell().getConfig();
                    // Index into the grid's full ecosystem list, not into the candidate list;
                    // List.indexOf gives -1 if the cell is absent.
                    chunk.ecosystemCell[idx] = grid.getEcosystems().indexOf(tileCell.getCell());
                    chunk.ecosystemEdge[idx] = tileCell.getEdge();
                    
                    // The biome search only looks at biomes owned by the ecosystem just chosen, so
                    // a biome never crosses its ecosystem.
                    final TileCell<BiomeCell> biomeCell = getBiomeCell(tileCell.getCell(), x, z, bioRad, grid.getSeed());
                    
                    chunk.biome[idx]     = biomeCell.getCell().getConfig();
                    // Index within the chosen ecosystem's own biome list.
                    chunk.biomeCell[idx] = tileCell.getCell().getBiomes().indexOf(biomeCell.getCell());
                    
                    // Combines both borders: the ecosystem edge is reshaped over 0 to 0.215 and
                    // multiplied by the biome edge.
                    final float edge = MapType.hermite.apply(tileCell.getEdge(), 0.0f, 0.215f) * biomeCell.getEdge();
                    
                    chunk.biomeEdge[idx] = edge;
                    
                    chunk.height[idx] += biomeBlender(biomeCell.getCell(), edge, x, z);
                }
            }
        } finally {
            latch.countDown();
        }
    }
    
    /**
     * Scales the biome's surface noise at (x, z) by biomeFactor and by the edge value reshaped
     * over 0 to 0.382; the noise generator is created for each call from the grid seed.
     */
    private float biomeBlender(final BiomeCell cell, final float edge, final int x, final int z) {
        final float value = grid.getConfig().biomeFactor() * cell.getBiome().surfaceNoise().apply(Seed.of(grid.getSeed())).getNoise(x, z);
        return MapType.hermite.apply(edge, 0.0f, 0.382f) * value;
    }
    
    /**
     * Warps the column with two gradient warps, seeds seed and seed + 1, sized from rad, then runs
     * the nearest-biome search at the warped point.
     */
    private TileCell<BiomeCell> getBiomeCell(final EcoSystemCell cell, final int x, final int z, final float rad, final int seed) {
        final DomainWarp warp0 = GradientWarp.of(seed, MathUtil.round(0.618f * rad));
        final DomainWarp warp1 = GradientWarp.of(seed + 1, MathUtil.round(0.382f * rad));
        
        warp0.apply(x, z);
        warp1.apply(x, z);
        
        // Both warp offsets are added and rounded to a whole block before the search.
        final int dx = x + MathUtil.round(warp0.getWarpX(0.382f * rad) + warp1.getWarpX(0.215f * rad));
        final int dz = z + MathUtil.round(warp0.getWarpZ(0.382f * rad) + warp1.getWarpZ(0.215f * rad));
        
        return getBiomeCell(cell, dx, dz);
    }
    
    /**
     * Nearest-biome search by Chebyshev distance from each biome's grid position turned into
     * blocks; dist0 tracks the nearest distance and dist1 the second nearest.
     */
    private TileCell<BiomeCell> getBiomeCell(final EcoSystemCell cell, final int x, final int z) {
        BiomeCell biomeCell = null;
        
        float dist0 = Float.MAX_VALUE;
        float dist1 = Float.MAX_VALUE;
        
        for(var biome : cell.getBiomes()) {
            final float dx      = PosTranslator.gridToGlobal(biome.getX(), grid.getSize(), grid.getConfig().scaleMultiplier()) - x;
            final float dz      = PosTranslator.gridToGlobal(biome.getZ(), grid.getSize(), grid.getConfig().scaleMultiplier()) - z;
            final float newDist = Distance.chebyShev.apply(dx, dz);
            
            // Keeps dist1 as the second smallest: distances 10, 4, 7 leave dist0 4 and dist1 7,
            // since 7 replaces 10 but stays at least dist0; with one biome dist1 stays
            // Float.MAX_VALUE.
            dist1 = MathUtil.max(MathUtil.min(dist1, newDist), dist0);
            
            if(newDist < dist0) {
                dist0      = newDist;
                biomeCell = biome;
            }
        }
        
        // An ecosystem with no biomes reaches here and throws.
        if(biomeCell == null) throw new Error("NO CLOSEST BIOME CELL FOUND!");
        
        // Edge is the gap between nearest and second nearest against their sum: with 4 and 7 the
        // gap is 3 of 11, and it shrinks toward 0 as the column nears a border.
        final float edge = MathUtil.range(MathUtil.abs(dist1 - dist0), 0.0f, MathUtil.abs(dist0 + dist1), 0.0f, 1.0f);
        
        return new TileCell<>(biomeCell, edge);
    }
    
    
    /***********************************
     * Sub routines and static methods *
     ***********************************/
    
    public static ArrayList<EcoSystemCell> findNearestCells(final WorldGrid grid, final int centerX, final int centerZ) {
        // Search radius in blocks from the ecosystem scale, using EcosystemGrid.calcRadius.
        final float rad = 16 * grid.getConfig().scaleMultiplier() * EcosystemGrid.calcRadius(grid.getConfig().ecoSystemScale());
    
        final ArrayList<EcoSystemCell> cells = new ArrayList<>();
    
        for(var cell : grid.getEcosystems()) {
        
            final float dx = MathUtil.abs(PosTranslator.gridToGlobal(cell.getX(), grid.getSize(), grid.getConfig().scaleMultiplier()) - centerX);
            final float dz = MathUtil.abs(PosTranslator.gridToGlobal(cell.getZ(), grid.getSize(), grid.getConfig().scaleMultiplier()) - centerZ);
        
            final float dist     = Distance.fast_euclidean.apply(dx, dz);
        
            // fast_euclidean's result is compared with rad squared rather than rad.
            if(dist < rad * rad) {
                cells.add(cell);
            }
        }
    
        // An empty list would make every later search fail, so it is rejected here.
        if(cells.isEmpty()) {
            throw new Error("Find nearest ecosystems cells if bad configed!!!");
        }
    
        return cells;
    }
    
    /**
     * Static so the candidate search can run before a task exists: three gradient warps with seeds
     * seed, seed + 1 and seed + 2 are summed onto (x, z), then the nearest ecosystem is found at
     * the warped point.
     */
    public static TileCell<EcoSystemCell> getPos(final ArrayList<EcoSystemCell> cells, final int x, final int z, final float rad, final int seed, final int size, final float scale) {
        final DomainWarp warp0 = GradientWarp.of(seed, MathUtil.round(1.382f * rad));
        final DomainWarp warp1 = GradientWarp.of(seed + 1, MathUtil.round(0.785f * rad));
        final DomainWarp warp2 = GradientWarp.of(seed + 2, MathUtil.round(0.618f * rad));
        
        warp0.apply(x, z);
        warp1.apply(x, z);
        warp2.apply(x, z);
        
        // Offsets are summed before one final rounding, so small fractions from each warp can add
        // up.
        final int dx = x + MathUtil.round(warp0.getWarpX(MathUtil.round(1.382f * rad)) + warp1.getWarpX(MathUtil.round(0.618f * rad)) + warp2.getWarpX(MathUtil.round(0.382f * rad)));
        final int dz = z + MathUtil.round(warp0.getWarpZ(MathUtil.round(1.382f * rad)) + warp1.getWarpZ(MathUtil.round(0.618f * rad)) + warp2.getWarpZ(MathUtil.round(0.382f * rad)));
        
        return getEcosystem(cells, dx, dz, size, scale);
    }
    
    /**
     * Same nearest and second-nearest scan as the biome search, over the candidate ecosystems;
     * throws if the list is empty.
     */
    private static TileCell<EcoSystemCell> getEcosystem(final ArrayList<EcoSystemCell> cells, final float globalX, final float globalZ, final int size, final float scale) {
        
        float dist0 = Float.MAX_VALUE;
        float dist1 = Float.MAX_VALUE;
        
        EcoSystemCell closestCell = null;
        
        for(var cell : cells) {
            
            final float dx      = PosTranslator.gridToGlobal(cell.getX(), size, scale) - globalX;
            final float dz      = PosTranslator.gridToGlobal(cell.getZ(), size, scale) - globalZ;
            final float newDist = Distance.chebyShev.apply(dx, dz);
            
            dist1 = MathUtil.max(MathUtil.min(dist1, newDist), dist0);
            
            if(newDist < dist0) {
                dist0      = newDist;
                closestCell = cell;
            }
        }
        
        if(closestCell == null) {
            throw new Error("NO CLOSEST ECOSYSTEM FOUND!");
        }
        
        // Same edge rule as for biomes: the gap between the two nearest distances over their sum.
        final float edge = MathUtil.range(MathUtil.abs(dist1 - dist0), 0.0f, MathUtil.abs(dist0 + dist1), 0.0f, 1.0f);
        
        return new TileCell<>(closestCell, edge);
    }
}
