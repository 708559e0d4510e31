/*
 * Places structures inside one ecosystem cell as a latch-counted task. For each biome cell that
 * can host a structure and has none, it picks one from the biome and checks spacing against other
 * structured biome cells and river nodes. It then grows child structures around that structure by
 * random sampling on a circle. Accepted children must keep apart from every earlier spawn, stay in
 * the same ecosystem and have this biome cell as their nearest. The Random and the hash offsets
 * used by getValue are per-instance state that each call advances, so results depend on the exact
 * order of calls.
 */
package com.zennolor.builder.task.structure;

import com.zennolor.api.PosTranslator;
import com.zennolor.api.features.structures.Structure;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.grid.mesh.cell.BiomeCell;
import com.zennolor.api.grid.mesh.cell.EcoSystemCell;
import com.zennolor.api.rivers.grid.River;
import com.zennolor.api.rivers.grid.RiverBasin;
import com.zennolor.api.rivers.grid.RiverNode;
import com.zennolor.api.terrain.Biome;
import com.zennolor.builder.GridCtx;
import com.zennolor.builder.ICtxAccessor;
import com.zennolor.builder.grid.EcosystemGrid;
import com.zennolor.builder.tile.TileGenerator;
import com.zennolor.generator.heightmap.task.height.EcosystemLayer;
import com.zennolor.generator.heightmap.task.height.TileCell;
import com.zennolor.math.CellType;
import com.zennolor.math.Distance;
import com.zennolor.math.HashUtil;
import com.zennolor.math.MathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

public class StructurePlacer implements Runnable, ICtxAccessor {
    private final GridCtx ctx;
    private final Random random;
    private final TileGenerator generator;
    private final CountDownLatch latch;
    private final EcoSystemCell ecoSystemCell;
    /**
     * Used both as the number of placement rounds, halved with integer division to 27, and as the
     * last try index in sample, which gives 56 tries per call.
     */
    private final int attempts;
    /**
     * Start at the global position of the ecosystem cell and are advanced by getValue on every
     * call, so they are not final.
     */
    private int hashedX;
    private int hashedZ;
    private final float scaleFactor;
    private final float structureDistance;
    private final float continentFactor;
    private final float landformFactor;
    private final float sea;

    public StructurePlacer(GridCtx ctx, CountDownLatch latch, EcoSystemCell cell) {
        this.ctx = ctx;
        this.random = new Random(HashUtil.hash(ctx.seed, cell.getFlooredX(), cell.getFlooredZ()));
        this.generator = new TileGenerator(ctx);
        this.latch = latch;
        this.ecoSystemCell = cell;
        this.attempts = 55;
        hashedX = PosTranslator.gridToGlobal( cell.getXf(), ctx.size , ctx.config.getScaleMultiplier());
        hashedZ = PosTranslator.gridToGlobal( cell.getZf(), ctx.size , ctx.config.getScaleMultiplier());
        scaleFactor = ctx.config.getScaleMultiplier();
        structureDistance = ctx.config.getStructureDistance();
        continentFactor = WRGConfig.calcContinentFactor( ctx.config.getContinentFactor() );
        landformFactor = WRGConfig.calcLandformFactor( ctx.config.getLandformFactor() );
        sea = WRGConfig.calcSeaFactor( ctx.config.getWaterLevel(), ctx.config.getContinentFactor());
    }

    @Override
    public void run() {
        try {

            // Each round passes a different seed to the biome, so a cell skipped for a null pick
            // or a failed check can get another candidate in a later round.
            for(int i = 0; i < (attempts / 2);i++) {
                int seed = ctx.seed + i;
                for (BiomeCell cell : ecoSystemCell.getBiomes()) {
                    Biome biome = cell.getBiome();
                    if (biome.structures().length == 0) continue;
                    if (!cell.getStructures().isEmpty()) continue;
                    int x = (int) cell.getX();
                    int z = (int) cell.getZ();
                    Structure config = biome.getStructure(seed, cell);
                    if (config != null) {
                        // Bounds are checked on the truncated cell position, against 0 and
                        // ctx.size.
                        if(MathUtil.inBounds( x, z, 0, ctx.size)) {
                            if (placeMainStruct(config, cell, x, z)) {
                                if (config.hasChildren()) {
                                    placeChildStruct(config, cell, x, z);
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            latch.countDown();
        }
    }

    private boolean placeMainStruct(Structure structure, BiomeCell cell, int x, int z) {
        // The spacing radius comes from calcRadius. The stored spawn takes its height from a full
        // tile built at the truncated position, and its value is the cell value times three,
        // rounded.
        if(isValidPos(cell,calcRadius(structure), x, z) && structure.isValid(ctx, x, z)) {
            float y = getPos( ctx, x, z) * continentFactor + getLandformHeight( ctx, x, z) * landformFactor;
            cell.add(StructureSpawn.of(structure.getKey(), MathUtil.round(cell.getValue() * 3), cell.getXf(), generator.apply(x, z).getHeight(), cell.getZf()));
            return true;
        }
        return false;
    }

    /**
     * sampleList holds every accepted spawn and is used for spacing; active holds the spawns that
     * new candidates may grow from. Each child keeps sampling until it reaches its count or active
     * runs empty, and sample drops a spawn from active once all its tries fail, so the loop ends.
     */
    private void placeChildStruct(Structure structure, BiomeCell cell, int x, int z) {
        List<StructureSpawn> sampleList = new ArrayList<>(cell.getStructures());
        List<StructureSpawn> active = new ArrayList<>( cell.getStructures() );

        for(Structure.Child child : structure.getChildren()) {
            int count = 0;
            // The target count is recomputed on each pass, and each getValue call advances the
            // hash offsets, so the bound can differ from one pass to the next.
            while(count < child.getCount(getValue( x, z))) {
                if(active.isEmpty()) break;
                if(sample(cell, child.getStructure(), sampleList, active))
                    count++;
                if(active.isEmpty()) break;
            }
        }
        if(!sampleList.isEmpty()) {

        }

        // the first entry is the main structure, which the cell already holds
        sampleList.removeFirst();
        for(StructureSpawn spawn : sampleList) {
            cell.add( spawn);
        }
    }

    public boolean sample(BiomeCell cell, Structure structure, List<StructureSpawn> sampleList, List<StructureSpawn> active) {
        StructureSpawn p = active.get(random.nextInt(active.size()));
        for (int i = 0; i <= attempts; i++) {
            float radius = structure.getSpawnRadius() + (structureDistance * structure.getSpawnRadius());
            StructureSpawn newPos = randPos(structure, p, radius);
            if (isValidChild(cell, newPos, sampleList, radius)) {
                sampleList.add(newPos);
                active.add(newPos);
                return true;
            }
            // The parent is retired only after its final try fails, so a parent stays active for
            // as long as its calls keep producing children.
            if (i == attempts) {
                active.remove(p);
            }
        }
        return false;
    }

    private StructureSpawn randPos(Structure structure, StructureSpawn active, float dist) {
        // The angle spans a full turn. The candidate keeps unrounded coordinates, while its value
        // and height are sampled at the rounded ones.
        float angle = random.nextFloat() * 6.2831855f;
        float vecX = active.getX() + (MathUtil.cos(angle) * dist);
        float vecZ = active.getZ() + (MathUtil.sin(angle) * dist);
        int x = MathUtil.round(vecX);
        int z = MathUtil.round(vecZ);
        return StructureSpawn.of(structure.getKey(), MathUtil.round(getValue(x, z) * 3), vecX, getTotalHeight(ctx, x, z), vecZ);
    }

    /**
     * Integer additions to the offsets wrap on overflow, so they can keep advancing without error.
     */
    private float getValue(int x, int z) {
        // shift the hash offsets on every call so repeated lookups of the same position vary
        final int hash = HashUtil.hash(ctx.seed,x + hashedX, z + hashedZ);
        hashedX += 501125321;
        hashedZ += 1720413743;
        return CellType.cellValue.apply(hash, 0.0f);
    }

    /**
     * Rejects a candidate closer than 99% of dist to any accepted spawn, including the main one.
     * It must then fall in an ecosystem cell with the same value as this placer's cell, and its
     * nearest biome cell, with ties going to the earlier one, must be biomeCell itself.
     */
    private boolean isValidChild(BiomeCell biomeCell, StructureSpawn sample, List<StructureSpawn> sampleList, float dist) {
        for(StructureSpawn newPos : sampleList) {
            float dx = sample.getX() - newPos.getX();
            float dz = sample.getZ() - newPos.getZ();
            float newDist = Distance.euclidean.apply(dx, dz);
            // Both are in grid units; a candidate lies dist from the spawn it was drawn around, give or take rounding.
            if(newDist < dist * 0.99f) {
                return false;
            }
        }

        // Uses the same radius formula that TileGenerator.applyEcosystem passes for its ecosystem
        // lookup.
        float rad = 16.0f * ctx.config.scaleMultiplier * EcosystemGrid.calcRadius( ctx.config.ecoSystemScale);
        TileCell<EcoSystemCell> tileCell = EcosystemLayer.getPos(  ctx.ecosystems
                , PosTranslator.gridToGlobal( sample.getX() , ctx.size, ctx.config.getScaleMultiplier())
                , PosTranslator.gridToGlobal( sample.getZ() , ctx.size, ctx.config.getScaleMultiplier())
                , rad, ctx.seed, ctx.size, ctx.config.getScaleMultiplier());
        // make sure we are still inside the ecosystem cell.
        if (tileCell.getCell().getValue() == ecoSystemCell.getValue()) {

            // find closest biomecell
            double d = Float.MAX_VALUE;
            BiomeCell closestCell = null;
            for(BiomeCell newCell : ecoSystemCell.getBiomes()) {
                double dx = sample.getX() - newCell.getX();
                double dz = sample.getZ() - newCell.getZ();
                double newDist = Distance.euclidean(dx, dz);
                if(d > newDist) {
                    d = newDist;
                    closestCell = newCell;
                }
            }
            if(closestCell == null) return false;
            return closestCell == biomeCell;
        }
        return false;
    }

    /**
     * A position fails if any river node in the context, or another biome cell of this ecosystem
     * that holds a structure, is closer to the cell centre than rad. With no rivers the nearest
     * distance stays at Double.MAX_VALUE. Example: with rad 10 and the nearest node at 12, the
     * final check gives 2.4 * 12 = 28.8 > 10, so the position passes.
     */
    private boolean isValidPos(BiomeCell cell, float rad, int x, int z) {
        // compare with other biome cells first
        for(BiomeCell newCell : ecoSystemCell.getBiomes()) {
            if(cell == newCell) continue;
            if(newCell.hasStructure()) {
                double vecX = cell.getX() - newCell.getX();
                double vecZ = cell.getZ() - newCell.getZ();
                double newDist = Distance.euclidean(vecX, vecZ);
                if(rad > newDist) return false;
            }
        }

        // check the rivers now
        double dist = Double.MAX_VALUE;
        for(RiverBasin basin : ctx.riverBasins ) {
            for(River river : basin.getRivers()) {
                for(RiverNode node : river.path) {
                    double vecX = node.x - cell.getX();
                    double vecZ = node.z - cell.getZ();
                    double newDist = Distance.euclidean( vecX, vecZ);
                    if(dist > newDist) {
                        dist = newDist;
                        if(dist < rad)
                            return false;
                    }
                }
            }
        }
        final double v = 2.4f * dist;
        return v > rad;
    }

    /**
     * Example: spawn radius 4 and structure distance 0.5 give 4 + 2 = 6, doubled to 12 when the
     * scale multiplier is negative.
     */
    private float calcRadius(Structure structure) {
        float r = structure.getSpawnRadius();
        r += (structureDistance * r);
        if(scaleFactor < 0) {
            return r + r;
        }
        return r;
    }
}
