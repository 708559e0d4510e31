/*
 * Builds a Tile describing the terrain at one grid position by filling three groups of fields in
 * turn. Continent values are bilinearly interpolated from the four surrounding grid points,
 * landform data comes from the landform layer and mesh triangle, and ecosystem data comes from the
 * ecosystem layer. Each call makes a new Tile, and the generator holds only the context and the
 * factors read once in the constructor, so apply and applyGlobal can be called repeatedly. Fields
 * that a step cannot fill, such as continent values outside the grid, are left unset by that step.
 */
package com.zennolor.builder.tile;

import com.zennolor.api.PosTranslator;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.grid.mesh.Triangle;
import com.zennolor.api.grid.mesh.cell.EcoSystemCell;
import com.zennolor.api.grid.mesh.cell.LandFormCell;
import com.zennolor.builder.GridCtx;
import com.zennolor.builder.ICtxAccessor;
import com.zennolor.builder.grid.EcosystemGrid;
import com.zennolor.generator.heightmap.task.height.EcosystemLayer;
import com.zennolor.generator.heightmap.task.height.LandformLayer;
import com.zennolor.generator.heightmap.task.height.TileCell;
import com.zennolor.math.MathUtil;

public class TileGenerator implements ICtxAccessor {
    private final GridCtx ctx;
    private final float continentFactor;
    private final float landformFactor;
    private final float flowBlend;

    public TileGenerator(GridCtx ctx) {
        this.ctx = ctx;
        continentFactor = WRGConfig.calcContinentFactor( ctx.config.getContinentFactor() );
        landformFactor = WRGConfig.calcLandformFactor( ctx.config.getLandformFactor() );
        flowBlend = ctx.config.getFlowBlend();
    }

    public int getSize() { return  ctx.size; }

    /**
     * Uses central differences at ±run: the length of the gradient, divided by 2 * run, clamped to
     * 0..1. For example, gradX 3, gradZ 4 and run 5 give 5 / 10 = 0.5. Each call builds four full
     * tiles.
     */
    public float slope(float x, float z, float run) {
        final float gradX = MathUtil.abs(apply(x - run, z).getHeight() - apply(x + run, z).getHeight());
        final float gradZ = MathUtil.abs(apply(x, z - run).getHeight() - apply(x, z + run).getHeight());
        float per = MathUtil.sqrt( gradX * gradX + gradZ * gradZ);
        per /= run *2;
        return MathUtil.float01( per);
    }

    /**
     * Takes global coordinates and converts them to grid space before running the same three steps
     * as apply.
     */
    public Tile applyGlobal(int x, int z) {
        final Tile tile = new Tile();
        // translate x, z to grid pos
        float dx = PosTranslator.globalToGrid( x, ctx.size , ctx.config.getScaleMultiplier());
        float dz = PosTranslator.globalToGrid( z, ctx.size , ctx.config.getScaleMultiplier());
        applyContinent(tile, dx, dz);
        applyLandform(tile, dx, dz);
        applyEcosystem(tile, dx, dz);
        return tile;
    }

    public Tile apply(float x, float z) {
        final Tile tile = new Tile();
        applyContinent(tile, x, z);
        applyLandform(tile, x, z);
        applyEcosystem(tile, x, z);
        return tile;
    }

    private void applyEcosystem(Tile tile, float x, float z) {
        int gx = PosTranslator.gridToGlobal( x , ctx.size, ctx.config.getScaleMultiplier());
        int gz = PosTranslator.gridToGlobal( z , ctx.size, ctx.config.getScaleMultiplier());
        // Radius of the search for the nearest ecosystem cell; StructurePlacer.isValidChild uses
        // the same formula for its own lookup.
        float rad = 16.0f * ctx.config.scaleMultiplier * EcosystemGrid.calcRadius( ctx.config.ecoSystemScale);
        TileCell<EcoSystemCell> t = EcosystemLayer.getPos(ctx.ecosystems
                , gx        
                , gz
                ,rad, ctx.seed, ctx.size, ctx.config.getScaleMultiplier());
        tile.ecosystem = t.getCell().getConfig();
        tile.ecosystemValue = t.getCell().getValue();
        tile.ecosystemEdge = t.getEdge();
    }

    /**
     * Layer lookups work in global coordinates, so the grid position is converted first.
     * landformHeight is written only when a mesh triangle covers the position; otherwise the tile
     * keeps the value it already had.
     */
    public Tile applyLandform(Tile tile, float x, float z) {
        int gx = PosTranslator.gridToGlobal( x , ctx.size , ctx.config.getScaleMultiplier());
        int gz = PosTranslator.gridToGlobal( z , ctx.size , ctx.config.getScaleMultiplier());
        TileCell<LandFormCell> t = LandformLayer.getPos(ctx.landForms, gx, gz, ctx.seed, ctx.size, ctx.config.getScaleMultiplier());

        float flow = 0;
        // The cast truncates toward zero, so x of -0.5, for example, becomes 0 and counts as in
        // bounds.
        if(MathUtil.inBounds( (int)x, (int)z, 0, getSize())) {
            flow = getFlowPos(ctx, (int) x, (int) z);
        }
        Triangle triangle = LandformLayer.getTriangle(  ctx.mesh, gx, gz, ctx.size, ctx.config.getScaleMultiplier());
        if(triangle != null) {
            tile.landformHeight = LandformLayer.blender(t, triangle.collectCells( ctx.landForms ), triangle
                    , ctx.seed, gx, gz, ctx.size, ctx.config.getScaleMultiplier(), landformFactor);
        }
        tile.landform = t.getCell().getConfig();
        tile.landformValue = t.getCell().getValue();
        tile.landformElevation = t.getCell().getElevation();
        tile.landformEdge = t.getEdge();
        return tile;
    }

    /**
     * Samples the four grid points around the position: gridX 3.25 and gridZ 7.5 use corners 3 to
     * 4 and 7 to 8, with weights 0.25 and 0.5. Positions whose lower corner falls outside the grid
     * return early and leave continent height, temperature, rainfall and moisture untouched.
     */
    private void applyContinent(Tile tile, float gridX, float gridZ) {
        // Using floor rather than a cast keeps a negative position such as -0.5 at -1, which
        // outOfBounds then rejects.
        final int x = MathUtil.floor( gridX );
        final int z = MathUtil.floor( gridZ );
        if(outOfBounds( x, z)) return;
        final float tx = MathUtil.float01( gridX - x);
        final float tz = MathUtil.float01( gridZ - z);
        // Only the continent height is scaled, by the factor derived from the config in the
        // constructor.
        tile.continentHeight = MathUtil.biLerp( getPos( ctx, x, z   )
                                         , getPos( ctx, x + 1, z   )
                                         , getPos( ctx, x, z + 1   )
                                         , getPos( ctx, x + 1, z + 1 ), tx, tz) * continentFactor;

        tile.temperature = MathUtil.biLerp( getTemperature( ctx, x, z   )
                                         , getTemperature( ctx, x + 1, z   )
                                         , getTemperature( ctx, x, z + 1   )
                                         , getTemperature( ctx, x + 1, z + 1 ), tx, tz);

        tile.rainfall = MathUtil.biLerp( getRainfall( ctx, x, z   )
                                        , getRainfall( ctx, x + 1, z   )
                                        , getRainfall( ctx, x, z + 1   )
                                        , getRainfall( ctx, x + 1, z + 1 ), tx, tz);

        tile.moisture = MathUtil.biLerp( getRainfall( ctx, x, z   )
                                        , getRainfall( ctx, x + 1, z   )
                                        , getRainfall( ctx, x, z + 1   )
                                        , getRainfall( ctx, x + 1, z + 1 ), tx, tz);


    }

    /**
     * The upper limit is size - 2 because interpolation also reads x + 1 and z + 1; with size 64,
     * valid corners run from 0 to 62.
     */
    private boolean outOfBounds(int x, int z) {
        return x < 0 || x > (ctx.size - 2) || z < 0 || z > (ctx.size - 2);
    }

}
