package torveno.api.world.decorator;

import com.zennolor.math.HashUtil;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2791;

/**
 * Lays the bedrock floor at the bottom of each column: the lowest layer is always bedrock, and
 * each of the FLOOR_DEPTH - 1 layers above it is bedrock with a chance that falls by one step per
 * layer (4/5, 3/5, 2/5, 1/5 for a depth of 5). The pattern depends only on the block position, so
 * a chunk generated again gets the same floor. It needs nothing from the generator.
 */
public class BedrockDecorator implements Decorator {
    /** Layers from the bottom that may hold bedrock. */
    private static final int FLOOR_DEPTH = 5;

    public void apply(class_2791 chunk) {
        var pos = chunk.method_12004();
        var chunkX = pos.method_8326();
        var chunkZ = pos.method_8328();
        var blockPos = new class_2338.class_2339();
        int bottom = chunk.method_31607();

        for (int x = 0; x < 16; ++x) {
            for (int z = 0; z < 16; ++z) {
                int newX = chunkX + x;
                int newZ = chunkZ + z;
                blockPos.method_10103(newX, bottom, newZ);
                setBlock(chunk, blockPos, class_2246.field_9987);

                for (int layer = 1; layer < FLOOR_DEPTH; layer++) {
                    int y = bottom + layer;
                    // A value from 0 to FLOOR_DEPTH - 1 per position; bedrock when it reaches the
                    // layer, so layer 1 passes for 4 of 5 values and layer 4 for 1 of 5.
                    int roll = Math.floorMod(HashUtil.hash(0, newX, y, newZ), FLOOR_DEPTH);
                    if (roll >= layer) {
                        blockPos.method_33098(y);
                        setBlock(chunk, blockPos, class_2246.field_9987);
                    }
                }
            }
        }
    }
}
