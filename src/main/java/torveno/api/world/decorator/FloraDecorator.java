/*
 * Places generated flora into a chunk column by column, reading per-column data from the noise
 * chunk that the generator's world returns for the chunk's origin. apply walks the 16×16 columns
 * and skips empty entries. For flora with placement 0 it also skips columns whose block already
 * holds fluid. It then resolves the block registered under the flora config's identifier and
 * passes that block's default state to updateState. updateState fills in block-state properties
 * from the noise data and the flora entry, writes any stacked upper pieces itself, and returns the
 * base state, which apply then writes at the column.
 */
package torveno.api.world.decorator;

import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.features.botanic.flora.config.FloraConfig;
import com.zennolor.api.features.botanic.flora.config.FloraType;
import com.zennolor.api.features.botanic.flora.spawn.FloraPos;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_2791;
import net.minecraft.class_5281;
import net.minecraft.class_7923;

import torveno.api.block.flora.Flora;
import torveno.api.block.properties.FloraStage;
import torveno.api.block.properties.WRGProperties;
import torveno.api.block.properties.shapes.TripleBlockHalf;
import torveno.api.registry.IdentifierUtil;
import torveno.api.world.WRGChunkGenerator;

public class FloraDecorator {

    /**
     * Supplies the world whose generator produces the noise chunks; it is only read.
     */
    private final WRGChunkGenerator chunkGenerator;

    public FloraDecorator(WRGChunkGenerator chunkGenerator) {
        this.chunkGenerator = chunkGenerator;
    }

    public void apply(class_5281 world, class_2791 chunk) {
        class_1923 chunkPos = chunk.method_12004();
        int globalX = chunkPos.method_8326();
        int globalZ = chunkPos.method_8328();

        class_2338.class_2339 blockPos = new class_2338.class_2339();
        // One noise chunk covers the whole 16×16 column grid of this chunk, keyed by the chunk's
        // origin block coordinates.
        Chunk noiseChunk = this.chunkGenerator.getWorld().generator.getNoiseChunk(globalX, globalZ);

        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                // Flat x-major index into the per-column arrays: i = 2, j = 5 gives 2*16+5 = 37.
                // The same idx is passed to updateState, so both methods read the same column.
                int idx = i * 16 + j;
                FloraPos floraPos = noiseChunk.flora[idx];
                if (floraPos.key().isEmpty()) continue;

                float height = noiseChunk.height[idx];
                // Flora sits one block above the ceiling of the surface height: a height of 63.2
                // gives y = 65, and an exact 63.0 gives 64.
                int y = MathUtil.ceil(height) + 1;

                // One mutable position is reused for every column, so all three coordinates are
                // set again before each use.
                blockPos.method_33098(y);
                blockPos.method_33097(globalX + i);
                blockPos.method_33099(globalZ + j);

                // Flora with placement 0 is only placed where there is no fluid
                if (floraPos.get().type().placement == 0 && !world.method_8320(blockPos).method_26227().method_15769())
                    continue;

                FloraConfig flora = WorldRegistries.FLORA.get(floraPos.key());
                // The block comes from the registry entry named by the config's identifier,
                // starting from that block's default state.
                class_2680 state = class_7923.field_41175.method_63535(IdentifierUtil.getIdentifier(flora)).method_9564();

                // Columns whose resolved state fails this check get nothing written.
                if(!state.method_26215()) {
                    // Flag 2 is used both here and for the stacked pieces in updateState; those
                    // pieces are written first, during the call that computes this state.
                    chunk.method_12010(blockPos, updateState(world, chunk, blockPos, state, floraPos, noiseChunk, idx), 2);
                }
            }
        }
    }

    /**
     * Each property is applied only when the state declares it, so one method serves blocks with
     * any mix of these properties.
     */
    private class_2680 updateState(class_5281 world, class_2791 chunk, class_2338.class_2339 blockPos, class_2680 state, FloraPos pos, Chunk noiseChunk, int idx) {
        if(state.method_28498(class_2741.field_12508)) {
            // A height equal to the water level counts as submerged; above it, the default value
            // is kept.
            if(noiseChunk.height[idx] <= noiseChunk.waterLevel[idx]){
                state = state.method_11657(class_2741.field_12508, true);
            }
        }

        if(state.method_28498(class_2741.field_12497)){
            state = state.method_11657(class_2741.field_12497, MathUtil.round(MathUtil.range(pos.age(), 0f, 3f)));
        }
        if(state.method_28498(class_2741.field_12550)){
            state = state.method_11657(class_2741.field_12550, MathUtil.round(MathUtil.range(pos.age(), 0f, 7f)));
        }
        if(state.method_28498(class_2741.field_42835)){
            state = state.method_11657(class_2741.field_42835, world.method_8409().method_43051(1, 4));
        }

        if(!state.method_28498(class_2741.field_12497) && state.method_28498(class_2741.field_12550)){

        }

        // FLORA_AGE is the entry's age scaled by Flora.maxAge and rounded.
        if(state.method_28498(WRGProperties.FLORA_AGE)){
            state = state.method_11657(WRGProperties.FLORA_AGE, MathUtil.round(pos.age() * Flora.maxAge));
        }
        if(state.method_28498(WRGProperties.MOISTURE)){
            // The bounds passed to range are 1 and the last of MOISTURE's allowed values.
            int moisture = MathUtil.round(MathUtil.range(noiseChunk.moisture[idx], 1, WRGProperties.MOISTURE.method_11898().getLast()));
            state = state.method_11657(WRGProperties.MOISTURE, moisture);
        }
        // Flowering requires the entry to be marked flowering and either an age of exactly 4 or
        // the shrub type; otherwise the stage keeps its default.
        if(state.method_28498(WRGProperties.FLORA_STAGE) && pos.flowering() && (pos.age() == 4 || pos.get().type() == FloraType.shrub)){
            state = state.method_11657(WRGProperties.FLORA_STAGE, FloraStage.FLOWERING);
        }

        // LAYERS is copied from the block below only when both blocks have the property.
        class_2680 below = chunk.method_8320(blockPos.method_10074());
        if(below.method_28498(WRGProperties.LAYERS) && state.method_28498(WRGProperties.LAYERS)){
            state = state.method_11657(WRGProperties.LAYERS, below.method_11654(WRGProperties.LAYERS));
        }

        // The stacked-piece writes come last, so each upper piece carries every property set above
        // and differs from the base only in its half.
        if (state.method_28498(class_2741.field_12533)) {
            state = state.method_11657(class_2741.field_12533, class_2756.field_12607);
            chunk.method_12010(blockPos.method_10084(), state.method_11657(class_2741.field_12533, class_2756.field_12609), 2);
        }
        // For three-part flora the returned state is LOWER, while MIDDLE and UPPER are written at
        // method_10084() and method_10086(2) before apply writes the base.
        if (state.method_28498(WRGProperties.TRIPLE_BLOCK_HALF)) {
            state = state.method_11657(WRGProperties.TRIPLE_BLOCK_HALF, TripleBlockHalf.LOWER);
            chunk.method_12010(blockPos.method_10084(), state.method_11657(WRGProperties.TRIPLE_BLOCK_HALF, TripleBlockHalf.MIDDLE), 2);
            chunk.method_12010(blockPos.method_10086(2), state.method_11657(WRGProperties.TRIPLE_BLOCK_HALF, TripleBlockHalf.UPPER), 2);
        }

        return state;
    }
}
