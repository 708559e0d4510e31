/*
 * Builds the solid terrain of each chunk column from the noise chunk's strata. For every one of
 * the 256 columns, apply fills y = 0 up to the rounded-up surface height with a base block, then
 * overwrites each stratum's floor-to-ceil span with its material. Where a stratum resolves to an
 * empty block, setLayer adds partial LAYERS blocks of the neighbouring non-soil strata at its
 * floor and ceiling. drawTopLayer then adjusts the surface block for moisture, overgrowth and
 * fractional height, and each helper moves only the y of the shared position.
 */
package torveno.api.world.decorator;

import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.geology.GeoMaterial;
import com.zennolor.api.geology.Stratum;
import com.zennolor.generator.WorldGenerator;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;
import com.zennolor.registeries.data.RegisteryObject;

import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2791;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import torveno.api.block.properties.WRGProperties;
import torveno.api.registry.IdentifierUtil;
import torveno.api.world.WRGChunkGenerator;

public class ColumnDecorator implements Decorator {
    private final WRGChunkGenerator chunkGenerator;

    public ColumnDecorator(WRGChunkGenerator chunkGenerator) {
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

                int index = x * 16 + z;

                int newX = (chunkX + x);
                // A height of 63.4 gives y = 64, which is also the cell drawTopLayer works on.
                int newY = MathUtil.ceil(noiseChunk.height[index]);
                int newZ = (chunkZ + z);

                blockPos.method_10103(newX, newY, newZ);

                float water = noiseChunk.waterLevel[index];
                List<Stratum> strata = noiseChunk.strata[index];
                // previousBlock carries the last resolved block forward, so a material that is
                // neither a registry object nor air repeats the previous stratum's block, or the
                // base block for the first stratum.
                class_2248 previousBlock = class_2246.field_10340;

                // The whole column is filled first, so strata only overwrite their own spans and
                // any gap keeps the base block.
                fillLayer(chunk, blockPos, 0, newY, previousBlock);

                for (int i = 0; i < strata.size(); i++) {
                    Stratum stratum = strata.get(i);
                    GeoMaterial material = WorldRegistries.MATERIALS.get(stratum.index);

                    class_2248 block;
                    if (material instanceof RegisteryObject ob) {
                        block = class_7923.field_41175.method_63535(IdentifierUtil.getIdentifier(ob));
                    } else if (WorldRegistries.MATERIALS.isAir(stratum)) {
                        block = class_2246.field_10543;
                    } else {
                        block = previousBlock;
                    }
                    previousBlock = block;

                    fillLayer(chunk, blockPos, stratum.getFloor(), stratum.getCeil(), block);

                    // Edge layers are added only for strata whose block's default state passes the
                    // empty check.
                    if (block.method_9564().method_26215()) {

                        // For the first stratum, max(i - 1, 0) makes the floor neighbour the
                        // stratum itself.
                        if (!WorldRegistries.MATERIALS.isSoil(strata.get(MathUtil.max(i - 1, 0)).getKey())) {
                            GeoMaterial floorMaterial = WorldRegistries.MATERIALS.get(strata.get(MathUtil.max(i - 1, 0)).getKey());

                            class_2248 floorBlock = class_7923.field_41175.method_63535(class_2960.method_60655(floorMaterial.id, floorMaterial.name));
                            // The floor layer is not inverted, so it is placed at (int) floor.
                            setLayer(stratum.floor, chunk, blockPos, floorBlock.method_9564(), false, water);
                        }

                        // The last stratum has no next stratum, so it gets no ceiling layer.
                        if (i != strata.size() - 1) {
                            if (!WorldRegistries.MATERIALS.isSoil(strata.get(i + 1).getKey())) {
                                GeoMaterial ceilMaterial = WorldRegistries.MATERIALS.get(strata.get(i + 1).getKey());

                                class_2248 ceilBlock = class_7923.field_41175.method_63535(class_2960.method_60655(ceilMaterial.id, ceilMaterial.name));
                                setLayer(stratum.ceil(), chunk, blockPos, ceilBlock.method_9564(), true, water);
                            }
                        }
                    }

                }

                // The strata loop leaves y at its last written cell, so y is reset to the surface
                // before the top layer is drawn.
                blockPos.method_33098(newY);

                drawTopLayer(noiseChunk, chunk, blockPos, index);
            }
        }
    }

    private void drawTopLayer(Chunk noiseChunk, class_2791 chunk, class_2338 blockPos, int index) {
        // draw layers
        class_2680 state = chunk.method_8320(blockPos);

        // Moisture goes through MathUtil.range with 0 and the largest allowed MOISTURE value, then
        // is rounded to a property value.
        if (state.method_28498(WRGProperties.MOISTURE)) {
            float moisture = noiseChunk.moisture[index];
            float maxMoisture = WRGProperties.MOISTURE.method_11898().getLast();
            state = state.method_11657(WRGProperties.MOISTURE, MathUtil.round(MathUtil.range(moisture, 0f, maxMoisture)));
        }

        // When the block lacks OVERGROWN and matches field_10566, it is swapped for the default
        // state of field_10219, which drops any moisture value set above.
        if (noiseChunk.isOvergrown(index)) {
            if (state.method_28498(WRGProperties.OVERGROWN)) {
                state = state.method_11657(WRGProperties.OVERGROWN, noiseChunk.overgrown[index]);
            } else if (state.method_27852(class_2246.field_10566)) {
                state = class_2246.field_10219.method_9564();
            }
        }

        if (state.method_28498(WRGProperties.LAYERS)) {
            float height = noiseChunk.height[index];

            // The fractional part picks the layer count: 63.3 gives 0.3 * 8 = 2.4, which rounds up
            // to 3; a whole height gives 0, which is clamped to 1.
            float modifier = height - MathUtil.floor(height);
            int layer = MathUtil.ceil(modifier * 8f);

            state = state.method_11657(WRGProperties.LAYERS, MathUtil.clamp(layer, 1, 8));
        }

        chunk.method_12010(blockPos, state, 2);
    }

    private int setLayer(float height, class_2791 chunk, class_2338.class_2339 blockPos, class_2680 state, boolean invert, float water) {
        // Blocks without LAYERS place nothing and return 0.
        if (!state.method_28498(WRGProperties.LAYERS)) return 0;

        float modifier = height - MathUtil.floor(height);
        // Here the fraction is rounded rather than rounded up: 0.3 gives 2.4, so 2 layers, while
        // 0.05 gives 0.4, so 0 and nothing is placed.
        int layer = MathUtil.clamp(MathUtil.round(modifier * 8f), 0, 8);
        if (layer > 0) {
            // draw layer
            state = state.method_11657(WRGProperties.LAYERS, MathUtil.clamp(layer, 1, 8));
            // For ceiling layers, the field_12525 property, if present, is set to
            // class_2350.field_11033.
            if (invert && state.method_28498(class_2741.field_12525)) state = state.method_11657(class_2741.field_12525, class_2350.field_11033);

            // The field_12508 flag is set when the height minus one is below the column's water
            // level: a height of 60.5 with water at 62 qualifies.
            if ((height - 1) < water && state.method_28498(class_2741.field_12508)) {
                state = state.method_11657(class_2741.field_12508, true);
            }
            // A ceiling layer goes one cell lower than a floor layer: height 70.4 places at 69
            // when inverted and at 70 otherwise.
            blockPos.method_33098((int) height + (invert ? -1 : 0));
            chunk.method_12010(blockPos, state, 2);
        }

        return layer;
    }

    private void drawOverlay(class_2791 chunk, class_2338 blockPos, float mask) {
        // Picks one of six blocks by threshold: 1 or more, above .98, above .785, above .618,
        // above .382, or the last; a mask of 0.7 picks the fourth.
        if (mask >= 1f) chunk.method_12010(blockPos, class_2246.field_10060.method_9564(), 2);
        else if (mask > .98f) chunk.method_12010(blockPos, class_2246.field_10272.method_9564(), 2);
        else if (mask > .785f) chunk.method_12010(blockPos, class_2246.field_10049.method_9564(), 2);
        else if (mask > .618f) chunk.method_12010(blockPos, class_2246.field_10073.method_9564(), 2);
        else if (mask > .382f) chunk.method_12010(blockPos, class_2246.field_10033.method_9564(), 2);
        else chunk.method_12010(blockPos, class_2246.field_10087.method_9564(), 2);
    }

}
