/*
 * Flattens the terrain under a structure, then softens the ground around it. generate sets every
 * in-bounds column of the rotated box to the base height. It then runs range/2 passes of a 3x3
 * weighted blur over the box transformed with range. Both steps raise a column with its top
 * layer's index or lower it by the difference. inBounds keeps all this work range+1 cells away
 * from 0 and 512.
 */
package com.zennolor.features.structures;

import com.zennolor.api.features.structures.BoundingBox;
import com.zennolor.api.features.structures.Structure;
import com.zennolor.api.features.structures.StructureFeature;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.generator.column.filters.IColumnFilter;
import com.zennolor.math.MathUtil;

public class SmoothArea extends StructureFeature implements IColumnFilter {

    /**
     * Sets both the margin used by inBounds and the blur pass count. A range of 5 gives two
     * passes, and a range of 1 gives none.
     */
    private final int range;

    public SmoothArea(int range){
        this.range = range;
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
        BoundingBox area = structure.getBoundingBox().transform(x,z, rotation, range, false);
        // Unlike Fundament and Palisade, the target height leaves out the box's y0.
        int y = spawn.getFlooredY() + structure.terrainOffset;
        box.fill((dx,dz) ->{
            if(inBounds(dx,dz)){
                fill(map, dx, y, dz);
            }
        });

        for(int i = 0; i < range / 2; i++){
            area.fill((dx,dz) ->{
                if(inBounds(dx,dz))
                    visit(map,dx,y,dz,0);
            });
        }
    }

    @Override public boolean inBounds(int x, int z) {
        int c = range + 1;
        return MathUtil.inBounds(x, c, 512 - c) && MathUtil.inBounds(z, c, 512 - c);
    }

    @Override
    public void visit(HeightMap map, int x, float y, int z, float mask) {
        // If the blurred height is above the current one the column is raised, otherwise it is
        // lowered. A zero delta goes down the lowering branch.
        float delta = getBlurredHeight(map,x,z) - getHeightPos(map,x,z);
        if(delta > 0){
            updateHeightPos(map,x,z,delta);
            addHeight(map,x,z,delta,getTopLayer(map,x,z).index);
        }
        else {
            updateHeightPos(map,x,z,delta);
            removeHeight(map,x,z,MathUtil.abs(delta));
        }
    }

    private float getBlurredHeight(HeightMap map, int x, int z){
        // Weights are 1/4 for the centre, 1/8 for each edge neighbour and 1/16 for each corner,
        // which sum to 1. A centre of 10 with all neighbours at 6 gives 2.5 + 4.5 = 7.
        float h0 = getHeightPos(map,x - 1,z - 1) / 16F;
        float h1 = getHeightPos(map,x,z - 1) / 8F;
        float h2 = getHeightPos(map,x + 1,z - 1)/ 16F;
        float h3 = getHeightPos(map,x - 1,z) / 8F;
        float h4 = getHeightPos(map,x,z) / 4F;
        float h5 = getHeightPos(map,x + 1,z) / 8F;
        float h6 = getHeightPos(map,x - 1,z + 1) / 16F;
        float h7 = getHeightPos(map,x,z + 1) / 8F;
        float h8 = getHeightPos(map,x + 1,z + 1) / 16F;
        return h0 + h1 + h2 + h3 + h4 + h5 + h6 + h7 + h8;
    }

    private void fill(HeightMap map, int x, float y, int z){
        // Pulls the column exactly to y. Height 60 and y 64 give delta 4, which adds 4 using the
        // top layer's index.
        float delta = y - getHeightPos(map,x,z);
        if(delta > 0){
            updateHeightPos(map,x,z,delta);
            addHeight(map,x,z,delta,getTopLayer(map,x,z).index);
        }
        else {
            updateHeightPos(map,x,z,delta);
            removeHeight(map,x,z,MathUtil.abs(delta));
        }
    }
}
