/*
 * Runnable task that fills one chunk's height, temperature, moisture and flow arrays by
 * interpolating samples of the continent grid. run first resets every column to ocean defaults,
 * then, if the chunk's grid position lies inside the grid, picks one of three render methods by
 * the configured scale multiplier. For scale below 1 a chunk spans two grid cells per axis; at 1
 * it spans exactly one; above 1 one grid cell spans several chunks. The latch is counted down in a
 * finally block so the coordinator is released even on failure.
 */
package com.zennolor.generator.heightmap.task.height;

import com.zennolor.api.PosTranslator;
import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.grid.ContinentPos;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.math.MathUtil;

import java.util.concurrent.CountDownLatch;

public class ContinentLayer implements IHeightMap, Runnable {
    
    private final WorldGrid         grid;
    private final HeightMap         map;
    private final int               chunkI, chunkJ, startX, startZ;
    private final CountDownLatch    latch;
    /**
     * Read once from the grid config in the constructor; later config changes do not reach a task
     * already built.
     */
    private final float             continentFactor, waterLevel, scale;
    
    public ContinentLayer(final WorldGrid grid, final HeightMap map, final int chunkI, final int chunkJ, final int x, final int z, final CountDownLatch latch) {
        this.grid = grid;
        this.map = map;
        this.chunkI = chunkI;
        this.chunkJ = chunkJ;
        this.startX = x;
        this.startZ = z;
        this.latch  = latch;
        this.continentFactor = grid.getConfig().continentFactor();
        this.waterLevel      = grid.getConfig().waterLevel();
        this.scale           = grid.getConfig().scaleMultiplier();
    }
    
    @Override
    public void run() {
        try {
            
            // Block position of the chunk's corner: chunkI 2 with startX 100 gives 2 * 16 + 100 =
            // 132.
            final int globalX = chunkI * 16 + startX;
            final int globalZ = chunkJ * 16 + startZ;
    
            // The grid cell is found from the corner only, so every column of the chunk shares the
            // same base cell and the render methods step from there.
            final int gridX = (int) PosTranslator.globalToGrid(globalX, grid.getSize(), grid.getConfig().scaleMultiplier());
            final int gridZ = (int) PosTranslator.globalToGrid(globalZ, grid.getSize(), grid.getConfig().scaleMultiplier());
    
            // Chunks are stored row-major with rows as the stride, so the same index is reused for
            // every getChunk call below.
            initChunk(map.getChunk(chunkI * rows + chunkJ));
    
            // Chunks outside the grid keep only the defaults written by initChunk.
            if(MathUtil.inBounds(gridX, gridZ, 0, grid.getSize())) {
                // Exact float comparison: only a multiplier of exactly 1 takes the one-cell path,
                // and any value below 1 uses the two-cell layout.
                if(scale < 1) {
                    renderChunk1x05(map.getChunk(chunkI * rows + chunkJ), gridX, gridZ);
                } else if(scale == 1) {
                    renderChunk1x1(map.getChunk(chunkI * rows + chunkJ), gridX, gridZ);
                } else {
                    renderChunk1xVariable(map.getChunk(chunkI * rows + chunkJ), gridX, gridZ);
                }
            }
        } finally {
            latch.countDown();
        }
    }
    
    /**
     * Writes a flat sea bed 3 units under the water level, zero temperature and flow and full
     * moisture into all 256 columns, index k * 16 + l with k along x and l along z.
     */
    private void initChunk(final Chunk chunk) {
        for(int k = 0;k < 16;k++) {
            for(int l = 0;l < 16;l++) {
                final int idx = k * 16 + l;
                chunk.height[idx]  = waterLevel - 3.0f;
                chunk.temperature[idx] = 0.0f;
                chunk.moisture[idx]    = 1.0f;
                chunk.flow[idx] = 0.0f;
            }
        }
    }
    
    /**
     * Reads a 3 by 3 block of grid samples starting at (gridX, gridZ) and fills each 8 by 8
     * quadrant of the chunk by blending the four samples of its own grid cell; only height is
     * multiplied by continentFactor.
     */
    public void renderChunk1x05(final Chunk chunk, final int gridX, final int gridZ) {
        final ContinentPos nw     = grid.getPos(gridX, gridZ);
        final ContinentPos n      = grid.getPos(gridX + 1, gridZ);
        final ContinentPos ne     = grid.getPos(gridX + 2, gridZ);
        final ContinentPos w      = grid.getPos(gridX, gridZ + 1);
        final ContinentPos center = grid.getPos(gridX + 1, gridZ + 1);
        final ContinentPos e      = grid.getPos(gridX + 2, gridZ + 1);
        final ContinentPos sw     = grid.getPos(gridX, gridZ + 2);
        final ContinentPos s      = grid.getPos(gridX + 1, gridZ + 2);
        final ContinentPos se     = grid.getPos(gridX + 2, gridZ + 2);
        
        // Each quadrant covers one cell in 8 columns, so the step is 2 / 16 = 0.125 and tx runs 0
        // to 0.875.
        final float t = 1 / 16.0f * 2;
        
        // North-west quadrant, cell bounded by nw, n, w and center.
        for(int k = 0;k < 8;k++) {
            for(int l = 0;l < 8;l++) {
                final float tx = k * t;
                final float tz = l * t;
                
                final int idx = k * 16 + l;
                
                chunk.height[idx]  = MathUtil.biLerp(nw.getHeight(), n.getHeight(), w.getHeight(), center.getHeight(), tx, tz) * continentFactor;
                chunk.temperature[idx] = MathUtil.biLerp(nw.getTemperature(), n.getTemperature(), w.getTemperature(), center.getTemperature(), tx, tz);
                chunk.moisture[idx]    = MathUtil.biLerp(nw.getMoisture(), n.getMoisture(), w.getMoisture(), center.getMoisture(), tx, tz);
                chunk.flow[idx] = MathUtil.biLerp(nw.getFlow(), n.getFlow(), w.getFlow(), center.getFlow(), tx, tz);
            }
        }
        
        // East half: k is shifted by 8, so k = 11 gives tx = 3 * 0.125 = 0.375 inside the cell
        // from n to ne.
        for(int k = 8;k < 16;k++) {
            for(int l = 0;l < 8;l++) {
                final float tx = (k - 8) * t;
                final float tz = l * t;
                
                final int idx = k * 16 + l;
                
                chunk.height[idx]  = MathUtil.biLerp(n.getHeight(), ne.getHeight(), center.getHeight(), e.getHeight(), tx, tz) * continentFactor;
                chunk.temperature[idx] = MathUtil.biLerp(n.getTemperature(), ne.getTemperature(), center.getTemperature(), e.getTemperature(), tx, tz);
                chunk.moisture[idx]    = MathUtil.biLerp(n.getMoisture(), ne.getMoisture(), center.getMoisture(), e.getMoisture(), tx, tz);
                chunk.flow[idx] = MathUtil.biLerp(n.getFlow(), ne.getFlow(), center.getFlow(), e.getFlow(), tx, tz);
            }
        }
        
        // South-west quadrant, cell bounded by w, center, sw and s.
        for(int k = 0;k < 8;k++) {
            for(int l = 8;l < 16;l++) {
                final float tx = k * t;
                final float tz = (l - 8) * t;
                
                final int idx = k * 16 + l;
                
                chunk.height[idx]  = MathUtil.biLerp(w.getHeight(), center.getHeight(), sw.getHeight(), s.getHeight(), tx, tz) * continentFactor;
                chunk.temperature[idx] = MathUtil.biLerp(w.getTemperature(), center.getTemperature(), sw.getTemperature(), s.getTemperature(), tx, tz);
                chunk.moisture[idx]    = MathUtil.biLerp(w.getMoisture(), center.getMoisture(), sw.getMoisture(), s.getMoisture(), tx, tz);
                chunk.flow[idx] = MathUtil.biLerp(w.getFlow(), center.getFlow(), sw.getFlow(), s.getFlow(), tx, tz);
            }
        }
        
        // South-east quadrant, cell bounded by center, e, s and se.
        for(int k = 8;k < 16;k++) {
            for(int l = 8;l < 16;l++) {
                final float tx = (k - 8) * t;
                final float tz = (l - 8) * t;
                
                final int idx = k * 16 + l;
                
                chunk.height[idx]  = MathUtil.biLerp(center.getHeight(), e.getHeight(), s.getHeight(), se.getHeight(), tx, tz) * continentFactor;
                chunk.temperature[idx] = MathUtil.biLerp(center.getTemperature(), e.getTemperature(), s.getTemperature(), se.getTemperature(), tx, tz);
                chunk.moisture[idx]    = MathUtil.biLerp(center.getMoisture(), e.getMoisture(), s.getMoisture(), se.getMoisture(), tx, tz);
                chunk.flow[idx] = MathUtil.biLerp(center.getFlow(), e.getFlow(), s.getFlow(), se.getFlow(), tx, tz);
            }
        }
    }
    
    /**
     * One grid cell maps to one chunk, so the four samples at (gridX, gridZ) to (gridX + 1, gridZ
     * + 1) cover all 256 columns.
     */
    public void renderChunk1x1(final Chunk chunk, final int gridX, final int gridZ) {
        final ContinentPos nw     = grid.getPos(gridX, gridZ);
        final ContinentPos n      = grid.getPos(gridX + 1, gridZ);
        final ContinentPos w      = grid.getPos(gridX, gridZ + 1);
        final ContinentPos center = grid.getPos(gridX + 1, gridZ + 1);
        
        // With step 1/16, tx runs 0 to 0.9375; the value at 1 belongs to the next chunk's first
        // column.
        final float t = 1 / 16.0f;
        
        for(int k = 0;k < 16;k++) {
            for(int l = 0;l < 16;l++) {
                final float tx = k * t;
                final float tz = l * t;
                
                final int idx = k * 16 + l;
                
                chunk.height[idx]  = MathUtil.biLerp(nw.getHeight(), n.getHeight(), w.getHeight(), center.getHeight(), tx, tz) * continentFactor;
                chunk.temperature[idx] = MathUtil.biLerp(nw.getTemperature(), n.getTemperature(), w.getTemperature(), center.getTemperature(), tx, tz);
                chunk.moisture[idx]    = MathUtil.biLerp(nw.getMoisture(), n.getMoisture(), w.getMoisture(), center.getMoisture(), tx, tz);
                chunk.flow[idx] = MathUtil.biLerp(nw.getFlow(), n.getFlow(), w.getFlow(), center.getFlow(), tx, tz);
            }
        }
    }
    
    /**
     * Handles a multiplier above 1, where one grid cell spans several chunks: it works out which
     * slice of the cell this chunk occupies and offsets the blend factors to match.
     */
    public void renderChunk1xVariable(final Chunk chunk, final int gridX, final int gridZ) {
    
        final int chunkX = chunkI * 16;
        final int chunkZ = chunkJ * 16;
    
        final int gx = chunkX + startX;
        final int gz = chunkZ + startZ;
    
        final ContinentPos nw     = grid.getPos(gridX, gridZ);
        final ContinentPos n      = grid.getPos(gridX + 1, gridZ);
        final ContinentPos w      = grid.getPos(gridX, gridZ + 1);
        final ContinentPos center = grid.getPos(gridX + 1, gridZ + 1);
    
        // Chunk coordinate of the corner block, using Java integer division.
        final int cx = gx / 16;
        final int cz = gz / 16;
    
        // One grid cell spans scale * 16 blocks, so each block moves the blend factor by 1 /
        // (scale * 16).
        final float t = 1.0f / (scale * 16f);
    
        // stepX is this chunk's block offset within its cell: with scale 4 and cx 6, modulo(6, 4)
        // = 2 gives stepX 32.
        final int steps  = (int) scale;
        int stepX  = MathUtil.modulo(cx, steps) * 16;
        int stepZ  = MathUtil.modulo(cz, steps) * 16;
    
        // Wraps a negative remainder back into the range 0 to steps * 16 so tx stays non-negative.
        if(stepX < 0) {
            stepX = steps * 16 + stepX;
        }
    
        if(stepZ < 0) {
            stepZ = steps * 16 + stepZ;
        }
    
        for(int k = 0;k < 16;k++) {
            for(int l = 0;l < 16;l++) {
            
                // Continuing scale 4, stepX 32: t is 1/64, so k = 0 gives tx 0.5 and k = 15 gives
                // 47/64, about 0.73.
                final float tx = (stepX + k) * t;
                final float tz = (stepZ + l) * t;
            
                final int idx = k * 16 + l;
            
                // As in the other paths, only height is scaled by continentFactor.
                chunk.height[idx]  = MathUtil.biLerp(nw.getHeight(), n.getHeight(), w.getHeight(), center.getHeight(), tx, tz) * continentFactor;
                chunk.temperature[idx] = MathUtil.biLerp(nw.getTemperature(), n.getTemperature(), w.getTemperature(), center.getTemperature(), tx, tz);
                chunk.moisture[idx]    = MathUtil.biLerp(nw.getMoisture(), n.getMoisture(), w.getMoisture(), center.getMoisture(), tx, tz);
                chunk.flow[idx] = MathUtil.biLerp(nw.getFlow(), n.getFlow(), w.getFlow(), center.getFlow(), tx, tz);
            }
        }
    }
}
