/*
 * Lays a stack of named layers beneath a structure's footprint. generate turns the spawn into
 * coordinates local to the height map and returns early if that origin is out of bounds. It then
 * rotates the bounding box into place, takes a base height from the floored spawn y, box y0 and
 * terrain offset, and calls visit for each in-bounds column.
 */
package com.zennolor.features.structures;

import com.zennolor.api.features.Feature;
import com.zennolor.api.features.structures.BoundingBox;
import com.zennolor.api.features.structures.Structure;
import com.zennolor.api.features.structures.StructureFeature;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.core.list.Pair;

public class Fundament extends StructureFeature {

    /**
     * Each pair is a feature name and a thickness, listed from top to bottom.
     */
    private final Pair<String, Integer>[] layers;

    @SafeVarargs
    public Fundament(Pair<String, Integer>... layers){
        this.layers = layers;
    }

    @Override
    public void generate(HeightMap map, StructureSpawn spawn, int startX, int startZ, int size, float scale) {
        Structure structure = spawn.getStructure();
        int x = spawn.getTranslatedX(size, scale) - startX;
        int z = spawn.getTranslatedZ(size, scale) - startZ;
        if(!inBounds(x,z))
            return;
        BoundingBox.Rotation rotation = BoundingBox.getRotation(spawn.getRotation());
        BoundingBox box = structure.getBoundingBox().transform(x,z, rotation, false);
        int y = spawn.getFlooredY() + box.getY0() + structure.terrainOffset;
        box.fill((dx,dz) ->{
            if(inBounds(dx,dz))
                visit(map,dx,y,dz,0);
        });
    }

    @Override
    public void visit(HeightMap map, int x, float y, int z, float mask) {
        // Stacking starts one below y and moves down by each thickness. With y 64 and layers
        // (a,2),(b,3), a spans 61 to 63 and b spans 58 to 61.
        int iy = (int) y - 1;
        for(var layer : layers){
            map.chunks[idx(x,z)].features[chunkIdx(x,z)].add(Feature.of(layer.v1,iy-layer.v2,iy));
            iy -= layer.v2;
        }
    }
}
