/*
 * Places biome cells inside one ecosystem cell by Poisson disc sampling and writes them back into
 * ctx.ecosystems, as a task that counts down its latch. build starts one point near the ecosystem
 * centre and grows the set through sample, randPos and isValid with a fixed spacing of radius.
 * applyData attaches a height from the continent heightmap plus the landform height, and setConfig
 * picks a biome key from the tile moisture. Cells that fall outside the ecosystem or close to its
 * edge are dropped afterwards.
 */
package com.zennolor.builder.grid;

import com.zennolor.World;
import com.zennolor.api.PosTranslator;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.grid.mesh.cell.BiomeCell;
import com.zennolor.api.grid.mesh.cell.Cell;
import com.zennolor.api.grid.mesh.cell.EcoSystemCell;
import com.zennolor.builder.GridCtx;
import com.zennolor.builder.tile.Tile;
import com.zennolor.builder.tile.TileGenerator;
import com.zennolor.core.pos.INeighbours;
import com.zennolor.generator.heightmap.task.height.EcosystemLayer;
import com.zennolor.generator.heightmap.task.height.TileCell;
import com.zennolor.math.Distance;
import com.zennolor.math.MathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

public class BiomeGrid extends CellGrid<BiomeCell> implements Runnable, INeighbours {
    private final TileGenerator generator;
    private final GridCtx ctx;
    private final EcoSystemCell ecoSystemCell;
    private final CountDownLatch latch;
    private final Random random;
    private final float radius;

    public BiomeGrid(TileGenerator generator,GridCtx ctx, EcoSystemCell ecoSystemCell, CountDownLatch latch) {
        super(ctx,128);
        this.generator = generator;
        this.ctx = ctx;
        this.ecoSystemCell = ecoSystemCell;
        this.latch = latch;
        // Seeding with ctx.seed plus the current latch count makes each task's stream depend on
        // how many tasks are still pending when it is built.
        this.random = new Random(ctx.seed + latch.getCount());
        // Maps the biome scale into the span 4 to 14 through MathUtil.range.
        this.radius = calcRadius(ctx.config.getBiomeScale());
    }

    public static float calcRadius(float scale){
        float s = 9;
        float d = 5;
        return MathUtil.range(scale, s-d, s+d);
    }

    @Override
    public void run() {
        try {
            int idx = ctx.ecosystems.indexOf(ecoSystemCell);
            ecoSystemCell.setBiomes(build());
            ctx.ecosystems.set(idx,ecoSystemCell);
        } finally {
            latch.countDown();
        }
    }


    private ArrayList<BiomeCell> build() {
        //main poisson disc storage
        List<BiomeCell> sampleList = new ArrayList<>();
        //active poisson disc list
        List<BiomeCell> active = new ArrayList<>();

        // The start point is jittered by up to radius on each axis, then clamped into the grid.
        double x = ecoSystemCell.getX() + MathUtil.range(random.nextDouble(), -radius,radius);
        double z = ecoSystemCell.getZ() + MathUtil.range(random.nextDouble(), -radius,radius);

        x = MathUtil.clamp(x,0d,ctx.size-1);
        z = MathUtil.clamp(z,0d,ctx.size-1);

        BiomeCell initPos = new BiomeCell(x,z);
        applyData(initPos,x,z);
        setConfig(initPos);

        sampleList.add(initPos);
        active.add(initPos);

        // At most 500 rounds, and each round adds at most one cell.
        for (int i = 0; i < 500; i++) {
            sample(sampleList, active);
            if (active.isEmpty()) break;
        }


        List<BiomeCell> buffer = new ArrayList<>();
        for (BiomeCell cell : sampleList) {
            setConfig(cell);
            buffer.add(cell);
        }

        // The ecosystem lookup radius is 16 times scaleMultiplier times the ecosystem grid radius
        // for the configured scale.
        float rad = 16*ctx.config.scaleMultiplier*EcosystemGrid.calcRadius(ctx.config.ecoSystemScale);

        //Keep only the biomes that lie inside this ecosystem and away from its edge.
        ArrayList<BiomeCell> filteredList = new ArrayList<>();
        for (BiomeCell cell : buffer){
            int dx = PosTranslator.gridToGlobal(cell.getX(), ctx.size, ctx.config.getScaleMultiplier());
            int dz = PosTranslator.gridToGlobal(cell.getZ(), ctx.size, ctx.config.getScaleMultiplier());

            TileCell<EcoSystemCell> tile = EcosystemLayer.getPos(ctx.ecosystems,dx,dz,rad,ctx.seed,ctx.size,ctx.config.getScaleMultiplier());
            // An edge value above 0.215 keeps only biomes lying clearly inside this ecosystem.
            if (tile.getCell() == ecoSystemCell && tile.getEdge() > 0.215F){
                filteredList.add(cell);
            }
        }
        // The start point is kept as a fallback, so every ecosystem gets at least one biome.
        if (filteredList.isEmpty()) {
            World.LOGGER.info("Empty biome ecosystem!!! + " + ecoSystemCell.getConfig());
            filteredList.add(initPos);
        }

        return filteredList;
    }

    private void setConfig(BiomeCell cell) {
        Tile tile = generator.apply((float) cell.getX(), (float) cell.getZ());
        int placement;

        // Moisture picks the placement slot: 0.95 and up gives 3, above 0.7 gives 2, above 0.3
        // gives 0, the rest 1; for example, 0.8 gives 2.
        if (tile.moisture >= 0.95f){
            placement = 3;
        }else if (tile.moisture > 0.7f){
            placement = 2;
        }else if (tile.moisture > 0.3f){
            placement = 0;
        }else {
            placement = 1;
        }


        cell.setConfig(ecoSystemCell.getEcosystem().getBiomeKey(placement, cell.getValue()));
    }


    public void sample(List<BiomeCell> sampleList, List<BiomeCell> active) {
        // Picks a random active cell and tries up to 801 candidates around it, stopping at the
        // first valid one.
        BiomeCell p = active.get(random.nextInt(active.size()));

        for (int i = 0; i <= 800; i++) {
            BiomeCell newPos = randPos(p);
            if (isValid(newPos, sampleList)) {
                applyData(newPos,newPos.getX(),newPos.getZ());
                sampleList.add(newPos);
                active.add(newPos);
                break;
            } else if (i == 38){
                active.remove(p);
            }
        }
    }

    @Override
    public void applyData(Cell cell, double x, double z){
        super.applyData(cell,x,z);
        int dx = cell.getFlooredX();
        int dz = cell.getFlooredZ();

        // Floored coordinates are split into a chunk index and a local offset with the same layout
        // as the chunk arrays.
        int chunkX = dx/32;
        int chunkZ = dz/32;

        dx = dx-(chunkX*32);
        dz = dz-(chunkZ*32);

        int idx = chunkX *chunkRows+chunkZ;
        int idx2 = dx*32+dz;

        float v0 = ctx.chunks[idx].getHeightmap()[idx2] * WRGConfig.calcContinentFactor(ctx.config.getContinentFactor());
        float v1 = ctx.landformChunks[idx].getLandformheight()[idx2] * WRGConfig.calcLandformFactor(ctx.config.getLandformFactor());

        // The height is the weighted continent value plus the weighted landform value; value,
        // temperature and rainfall stay as they were.
        cell.set(cell.getValue(),v0+v1, cell.getTemperature(), cell.getRainfall());
    }

    private BiomeCell randPos(BiomeCell active) {
        double angle = random.nextDouble() * 2*Math.PI;
        double x = active.getX() + Math.cos(angle) * radius;
        double z = active.getZ() + Math.sin(angle) * radius;

        return createCell(x,z);
    }

    private boolean isValid(BiomeCell sample, List<BiomeCell> sampleList) {
        if (outOfBounds(sample.getX(), sample.getZ())) return false;
        for (BiomeCell cell : sampleList) {
            double dx = sample.getX() - cell.getX();
            double dz = sample.getZ() - cell.getZ();

            double newDist = Distance.euclidean(dx,dz);

            // Candidates at radius or closer to any existing sample are rejected, so every pair of
            // accepted cells is more than radius apart.
            if (newDist <= radius){
                return false;
            }
        }
        return true;
    }

    private boolean outOfBounds(double x, double z) {
        // Coordinates 0 and size count as outside.
        return (x <= 0 || x >= ctx.size || z <= 0 || z >= ctx.size);
    }

    BiomeCell createCell(double x, double z) {
        return new BiomeCell(x,z);
    }

    @Override
    double getRad(double x, float y, double z) {
        return radius;
    }
}
