/*
 * Adds water to a chunk from the world generator's precomputed noise chunk. For each of the 256
 * columns, apply reads that column's entries from the noise arrays, fills empty cells from y = 0
 * up to the rounded-up water level with one fixed block, then passes the column's aquifer list to
 * drawAquifers. drawAquifers reuses the same position object and changes only its y, so it relies
 * on apply having already set that object's x and z.
 */
package torveno.api.world.decorator;

import com.zennolor.api.chunk.Aquifer;
import com.zennolor.api.chunk.Chunk;
import com.zennolor.generator.WorldGenerator;
import com.zennolor.math.MathUtil;

import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2404;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2791;

import torveno.api.block.fluids.FlowingBlock;
import torveno.api.registry.defaults.ApiBlocks;
import torveno.api.world.WRGChunkGenerator;

public class AquiferDecorator implements Decorator {
    private final WRGChunkGenerator chunkGenerator;

    public AquiferDecorator(WRGChunkGenerator chunkGenerator) {
        this.chunkGenerator = chunkGenerator;
    }

    public void apply(class_2791 chunk) {
        var pos = chunk.method_12004();
        var chunkX = pos.method_8326();
        var chunkZ = pos.method_8328();
        var blockPos = new class_2338.class_2339();

        WorldGenerator generator = chunkGenerator.getWorld().generator;

        Chunk noiseChunk = generator.getNoiseChunk(chunkX, chunkZ);

        for (int x = 0; x < 16; ++x) {
            for (int z = 0; z < 16; ++z) {

                // Noise arrays are 16×16 and x-major: column (x = 2, z = 5) reads index 2 * 16 + 5
                // = 37.
                int index = x * 16 + z;

                int newX = (chunkX + x);
                // This y only travels with the x and z; fillAirLayer and drawAquifers both
                // overwrite it before writing anything.
                int newY = MathUtil.floor(noiseChunk.height[index]);
                int newZ = (chunkZ + z);

                blockPos.method_10103(newX, newY, newZ);

                // Only empty cells are filled, so terrain below the water line is kept; a water
                // level of 62.3 rounds up to 63, and the fill includes y = 63.
                fillAirLayer(chunk, blockPos, 0, MathUtil.ceil(noiseChunk.waterLevel[index]), class_2246.field_10382);

                drawAquifers(noiseChunk.aquifers[index], blockPos, chunk);
            }
        }
    }

    private void drawAquifers(List<Aquifer> aquiferList, class_2338.class_2339 blockPos, class_2791 chunk) {
        for (Aquifer aquifer : aquiferList) {

            // One flowing state per aquifer carries its vector and velocity; the column cells use
            // it as is, and the top cell gets it with a level added.
            class_2680 state = ApiBlocks.flowing_water.method_9564()
                    .method_11657(FlowingBlock.vector, aquifer.vector())
                    .method_11657(FlowingBlock.velocity, aquifer.velocity());

            // fill the aquifer column before setting its "top" water
            for (int y = aquifer.from(); y < aquifer.too(); y++) {
                blockPos.method_33098(y);
                class_2680 currentState = chunk.method_8320(blockPos);
                // Empty cells take the flowing state, blocks that have the field_12508 boolean
                // property get it set to true in place, and any other block is left as it is.
                if (currentState.method_26215()) {
                    chunk.method_66480(blockPos, state);
                } else if (currentState.method_28498(class_2741.field_12508)) {
                    chunk.method_66480(blockPos, currentState.method_11657(class_2741.field_12508, true));
                }
            }

            // For an aquifer from 60 to 70, the loop above fills 60..69 and the top cell lands at
            // 70.
            int top = MathUtil.ceil(aquifer.too());
            blockPos.method_33098(top);
            class_2680 waterState = chunk.method_8320(blockPos);

            // A top cell already holding flowing water is overwritten, so it ends up with this
            // aquifer's level.
            if (waterState.method_26215() || waterState.method_27852(ApiBlocks.flowing_water)) {
                chunk.method_12010(blockPos, state.method_11657(class_2404.field_11278, aquifer.getLevel()), 2);
            } else if (waterState.method_28498(class_2741.field_12508)) {
                chunk.method_66480(blockPos, waterState.method_11657(class_2741.field_12508, true));
            }

            class_2680 airState = ApiBlocks.flowing_air.method_9564()
                    .method_11657(FlowingBlock.vector, aquifer.vector())
                    .method_11657(FlowingBlock.velocity, aquifer.velocity());

            // flowing air in the empty blocks above the top water
            for (int y = 1; y <= 3; y++) {
                // The three cells above the top take flowing air with the same vector and
                // velocity, but only where they are empty; occupied cells are skipped.
                blockPos.method_33098(top + y);
                if (chunk.method_8320(blockPos).method_26215())
                    chunk.method_12010(blockPos, airState, 2);
            }
        }
    }

}
