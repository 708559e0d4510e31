/*
 * Scatters random named items on the ground around a structure. generate places the box grown by
 * the size field and derives a seed from the spawn key, this feature's index in the structure and
 * the translated spawn position. It scores each in-bounds column with a cell hash and calls visit.
 * visit places one random item where the score passes the threshold, so the Random that generate
 * assigns must exist before visit runs.
 */
package com.zennolor.features.structures;

import com.zennolor.api.features.Feature;
import com.zennolor.api.features.structures.BoundingBox;
import com.zennolor.api.features.structures.Structure;
import com.zennolor.api.features.structures.StructureFeature;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.math.CellType;
import com.zennolor.math.HashUtil;
import com.zennolor.math.MathUtil;

import java.util.Random;

public class SurfaceLitter extends StructureFeature {

    private final String[] items;
    private final float threshold;
    private final int size;
    /**
     * This Random is replaced by each generate call and shared with visit, so an instance can't
     * serve two generate calls at once.
     */
    private Random random;

    public SurfaceLitter(float threshold, int size, String... items){
        this.threshold = threshold;
        this.size = size;
        this.items = items;
    }

    @Override
    public void generate(HeightMap map, StructureSpawn spawn, int startX, int startZ, int size, float scale) {
        Structure structure = spawn.getStructure();
        int x = spawn.getTranslatedX(size, scale) - startX;
        int z = spawn.getTranslatedZ(size, scale) - startZ;
        if(!inBounds(x,z)) return;
        BoundingBox.Rotation rotation = BoundingBox.getRotation(spawn.getRotation());
        // This uses this.size, the box growth, and not the size parameter that shadows it.
        BoundingBox box = structure.getBoundingBox().transform(x,z, rotation, this.size, false);
        int y = spawn.getFlooredY() + box.getY0() + structure.terrainOffset;
        int featureIndex = structure.getFeatures().indexOf(this);
        int seed = HashUtil.hash(spawn.getKey().hashCode() + featureIndex, spawn.getTranslatedX(size, scale), spawn.getTranslatedZ(size, scale));
        this.random = new Random(seed + featureIndex + spawn.getFlooredY());
        box.fill((dx,dz) ->{
            if(inBounds(dx,dz)){
                int ix = dx - startX;
                int iz = dz - startZ;
                // The hash mixes the seed with the column position scaled by two large
                // multipliers. cellValue turns it into the mask that visit compares with
                // threshold.
                float hash = CellType.cellValue.apply(HashUtil.hash(seed, dx + ix * 501125321, dz + iz * 1136930381), 0.0F);
                visit(map,dx,y,dz,hash);
            }
        });
    }

    @Override
    public void visit(HeightMap map, int x, float y, int z, float mask) {
        // Items sit one block above the rounded-up terrain height, so 63.2 gives 65. The y
        // argument is not used.
        int iy = 1 + MathUtil.ceil(getHeightPos(map,x,z));
        if(mask > threshold)
            map.chunks[idx(x,z)].features[chunkIdx(x,z)].add(Feature.of(items[random.nextInt(items.length)], iy));
    }
}
