package com.zennolor.api.grid;

import com.zennolor.api.chunk.ContinentChunk;
import com.zennolor.api.grid.mesh.Mesh;
import com.zennolor.api.grid.mesh.cell.EcoSystemCell;
import com.zennolor.api.grid.mesh.cell.LandFormCell;
import com.zennolor.api.rivers.grid.RiverBasin;
import com.zennolor.builder.GridCtx;
import com.zennolor.math.MathUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The finished result of the build stage, saved to grid.data and read back for generation. It
 * keeps the scaled config record, the continent data per grid cell, the landform, ecosystem and
 * biome cells, the landform mesh and the river basins.
 */
public class WorldGrid implements Serializable {

    private final String name;
    private final WRGConfig config;
    private final int size;
    private final int seed;
    // continent data per grid cell, indexed x * size + z
    private final float[] height;
    private final float[] temperature;
    private final float[] moisture;
    private final float[] flow;
    private final ArrayList<LandFormCell> landforms;
    private final ArrayList<EcoSystemCell> ecosystems;
    private final ArrayList<RiverBasin> riverBasins;
    private final Mesh mesh;

    /**
     * Copies the continent chunks into per-cell arrays and takes the cells, mesh and basins of the
     * context. The landform list keeps its order, because the mesh refers to cells by index.
     */
    public WorldGrid(String name, GridCtx ctx) {
        this.name = name;
        this.config = ctx.config.build();
        this.size = ctx.size;
        this.seed = ctx.seed;
        this.height = new float[size * size];
        this.temperature = new float[size * size];
        this.moisture = new float[size * size];
        this.flow = new float[size * size];
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                ContinentChunk chunk = ctx.chunks[(x / ContinentChunk.SIZE) * ctx.chunkRows + z / ContinentChunk.SIZE];
                int idx = (x % ContinentChunk.SIZE) * ContinentChunk.SIZE + z % ContinentChunk.SIZE;
                int i = x * size + z;
                height[i] = chunk.getHeightmap()[idx];
                temperature[i] = chunk.getTemperature()[idx];
                moisture[i] = chunk.getRainfall()[idx];
                flow[i] = chunk.getFlow()[idx];
            }
        }
        this.landforms = new ArrayList<>(ctx.landForms);
        this.ecosystems = new ArrayList<>(ctx.ecosystems);
        this.riverBasins = new ArrayList<>(ctx.riverBasins);
        this.mesh = ctx.mesh;
    }

    public String getName() {
        return name;
    }

    /**
     * The record built from the builder, holding scaled values (radii, factors), not the sliders.
     */
    public WRGConfig getConfig() {
        return config;
    }

    public int getSize() {
        return size;
    }

    public int getSeed() {
        return seed;
    }

    /**
     * Continent data at a grid cell. Positions outside the grid are clamped to the nearest edge
     * cell, so callers may read a few cells past the border.
     */
    public ContinentPos getPos(int gx, int gz) {
        int x = MathUtil.clamp(gx, 0, size - 1);
        int z = MathUtil.clamp(gz, 0, size - 1);
        int i = x * size + z;
        return new ContinentPos(height[i], temperature[i], moisture[i], flow[i]);
    }

    public ArrayList<LandFormCell> getLandforms() {
        return landforms;
    }

    public ArrayList<EcoSystemCell> getEcosystems() {
        return ecosystems;
    }

    public ArrayList<RiverBasin> getRiverBasins() {
        return riverBasins;
    }

    /**
     * The Delaunay mesh over the landform cell centres; its triangles index getLandforms().
     */
    public Mesh getMesh() {
        return mesh;
    }
}
