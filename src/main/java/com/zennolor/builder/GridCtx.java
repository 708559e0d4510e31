package com.zennolor.builder;

import com.zennolor.api.chunk.ContinentChunk;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.grid.mesh.Mesh;
import com.zennolor.api.grid.mesh.cell.EcoSystemCell;
import com.zennolor.api.grid.mesh.cell.LandFormCell;
import com.zennolor.api.rivers.grid.RiverBasin;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the build stage. The grid is split into chunkRows x chunkRows chunks of 32 x 32
 * cells, chunk (cx, cz) at index cx * chunkRows + cz, in both chunks (continent) and landformChunks
 * (landform height). The config is the builder with the raw slider values.
 */
public class GridCtx {

    public final WRGConfig.Builder config;
    public final int size;
    public final int seed;
    public final int chunkRows;
    public final ContinentChunk[] chunks;
    public final LandformChunk[] landformChunks;
    public ArrayList<EcoSystemCell> ecosystems = new ArrayList<>();
    public List<LandFormCell> landForms = new ArrayList<>();
    public Mesh mesh;
    public List<RiverBasin> riverBasins = new ArrayList<>();

    /**
     * A size that is not a multiple of 32 gets a partly used last chunk row.
     */
    public GridCtx(WRGConfig.Builder config, int size, int seed) {
        this.config = config;
        this.size = size;
        this.seed = seed;
        this.chunkRows = (size + 31) / 32;
        this.chunks = new ContinentChunk[chunkRows * chunkRows];
        this.landformChunks = new LandformChunk[chunkRows * chunkRows];
        for (int i = 0; i < chunks.length; i++) {
            chunks[i] = new ContinentChunk();
            landformChunks[i] = new LandformChunk();
        }
    }
}
