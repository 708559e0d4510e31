/*
 * Builds a fence of random-height posts along the outline of a structure's rotated bounding box.
 * generate places the box like the other structure features and seeds a Random from the spawn
 * rotation and area start, so the same spawn in the same area repeats its layout. It then walks
 * the four edges with walkLine, which calls visit for each in-bounds cell. visit turns the random
 * value into a post reaching from the ground to above the base height.
 */
package com.zennolor.features.structures;

import com.zennolor.api.features.Feature;
import com.zennolor.api.features.structures.BoundingBox;
import com.zennolor.api.features.structures.Structure;
import com.zennolor.api.features.structures.StructureFeature;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.core.pos.Pos2;
import com.zennolor.math.HashUtil;
import com.zennolor.math.MathUtil;

import java.util.Random;

public class Palisade extends StructureFeature {

    private final String name;
    /**
     * min and delta bound the random extra height given to each post, with delta equal to max
     * minus min.
     */
    private final float min, delta;

    public Palisade(String name, float min, float max){
        this.name = name;
        this.min = min;
        delta = max - min;
    }

    @Override
    public void generate(HeightMap map, StructureSpawn spawn, int startX, int startZ, int size, float scale) {
        Structure structure = spawn.getStructure();
        int x = spawn.getTranslatedX(size, scale) - startX;
        int z = spawn.getTranslatedZ(size, scale) - startZ;
        if(!inBounds(x,z))return;

        BoundingBox.Rotation rotation = BoundingBox.getRotation(spawn.getRotation());
        BoundingBox box = structure.getBoundingBox().transform(x,z, rotation, false);
        int y = spawn.getFlooredY() + box.getY0() + structure.terrainOffset;
        Random random = new Random(HashUtil.hash(spawn.getRotation(), startX, startZ));

        // The four corners are taken from the box's x0/x1 and z0/z1 bounds. The four calls below
        // trace every edge, so each corner is visited twice.
        Pos2 ne = Pos2.of(box.getX0(),box.getZ0()),
                nw = Pos2.of(box.getX1(),box.getZ0()),
                sw = Pos2.of(box.getX1(),box.getZ1()),
                se = Pos2.of(box.getX0(),box.getZ1());
        walkLine(map, ne.getX(), ne.getZ(), nw.getX(), nw.getZ(), y, random);
        walkLine(map, ne.getX(), ne.getZ(), se.getX(), se.getZ(), y, random);
        walkLine(map, sw.getX(), sw.getZ(), se.getX(), se.getZ(), y, random);
        walkLine(map, sw.getX(), sw.getZ(), nw.getX(), nw.getZ(), y, random);
    }

    /**
     * Bresenham line over x and z. Both endpoints are visited and diagonal steps are allowed.
     */
    private void walkLine(HeightMap map, int x0, int z0, int x1, int z1, int y, Random random){
        // sx and sz give the step direction on each axis. err starts at dx - dz to balance steps
        // between the two axes.
        int dx = MathUtil.abs(x1 - x0), dz = MathUtil.abs(z1 - z0), sx = x0 < x1 ? 1:-1,sz = z0 < z1 ? 1 : -1;
        int err = dx - dz;
        while (true){
            if(inBounds(x0,z0))
                visit(map,x0,y,z0,min + random.nextFloat(delta));
            if(x0 == x1 && z0 == z1)break;
            // Doubling err lets both tests run in integers. When both pass in one pass, x and z
            // both move, which is the diagonal step.
            int e2 = 2 * err;
            if(e2 > -dz){
                err -= dz;
                x0 += sx;
            }
            if(e2 < dx){
                err += dx;
                z0 += sz;
            }
        }
    }

    @Override
    public void visit(HeightMap map, int x, float y, int z, float mask) {
        // Values of 0.5 or less add no post, so a min below 0.5 can leave gaps. A post spans from
        // the truncated terrain height to y + mask rounded. For y 64 and mask 2.4, the top is 66.
        if(mask > 0.5f)
            map.chunks[idx(x,z)].features[chunkIdx(x,z)].add(Feature.of(name, (int)getHeightPos(map,x,z), MathUtil.round(y+mask)));
    }
}
