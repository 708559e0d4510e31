/*
 * Places tree and bush source blocks in a chunk and lets their block entities grow the plants. For
 * each TreePos and then each BushPos in the noise chunk, the code builds a block identifier from
 * the config's id and its name plus "_source". If the block registry lacks that identifier, it
 * logs it and skips the entry. Otherwise it places the block one above the ceiling of the column
 * height and, when the block entity there is an ITreeEntity or IBushEntity, calls spawn with the
 * precomputed graph. Unlike the column-based decorators, it writes through the world region rather
 * than the chunk.
 */
package torveno.api.world.decorator;

import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.features.botanic.bush.config.BushConfig;
import com.zennolor.api.features.botanic.bush.spawn.BushPos;
import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.api.features.botanic.trees.spawn.TreePos;
import com.zennolor.generator.WorldGenerator;
import com.zennolor.math.MathUtil;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2791;
import net.minecraft.class_2960;
import net.minecraft.class_5281;
import net.minecraft.class_7923;

import torveno.api.WRGApi;
import torveno.api.block.flora.bush.IBushEntity;
import torveno.api.block.tree.entity.ITreeEntity;
import torveno.api.world.WRGChunkGenerator;

public class BotanicDecorator {
    private final WRGChunkGenerator chunkGenerator;

    public BotanicDecorator(WRGChunkGenerator chunkGenerator) {
        this.chunkGenerator = chunkGenerator;
    }

    public void apply(class_5281 world, class_2791 chunk) {
        var pos = chunk.method_12004();
        int x = pos.method_8326();
        int z = pos.method_8328();
        var blockPos = new class_2338.class_2339();

        WorldGenerator generator = chunkGenerator.getWorld().generator;

        Chunk noiseChunk = generator.getNoiseChunk(x, z);

        // Trees
        for (TreePos treePos : noiseChunk.getTrees()) {
            TreeConfig tree = treePos.getConfig();

            int localX = treePos.getChunkX();
            int localZ = treePos.getChunkZ();
            // Tree positions are chunk-local; local (3, 7) reads height index 3 * 16 + 7 = 55.
            int index = localX * 16 + localZ;


            // move up a block
            blockPos.method_10102(x + localX, MathUtil.ceil(noiseChunk.height[index]) + 1, z + localZ);

            // The namespace is tree.id() and the path is the tree's name with "_source" appended.
            class_2960 treeIdentifier = class_2960.method_60655(tree.id(), tree.name() + "_source");

            if(!class_7923.field_41175.method_10250(treeIdentifier)) {
                WRGApi.LOGGER.info("INVALID TREE SOURCE: " + tree.getKey() + " | " + treeIdentifier);
                continue;
            }

            class_2248 block = class_7923.field_41175.method_63535(treeIdentifier);
            // The block entity lookup right below relies on this block having just been placed at
            // blockPos.
            world.method_8652(blockPos, block.method_9564(), 3);


            var entity = world.method_8321(blockPos);

            // Without a matching block entity, only the bare source block remains.
            if (entity instanceof ITreeEntity source) {
               source.spawn(treePos.getGraph(), blockPos, world);
            }
        }

        // Bushes
        for (BushPos bushPos : noiseChunk.getBushes()) {
            BushConfig bush = bushPos.getConfig();

            int localX = bushPos.getChunkX();
            int localZ = bushPos.getChunkZ();
            // Bushes use the same local-to-index mapping and the same one-above-surface placement
            // as trees.
            int index = localX * 16 + localZ;


            // move up a block
            blockPos.method_10102(x + localX, MathUtil.ceil(noiseChunk.height[index]) + 1, z + localZ);

            class_2960 bushIdentifier = class_2960.method_60655(bush.id(), bush.name() + "_source");

            if(!class_7923.field_41175.method_10250(bushIdentifier)) {
                WRGApi.LOGGER.info("INVALID BUSH SOURCE: " + bush.getKey() + " | " + bushIdentifier);
                continue;
            }

            class_2248 block = class_7923.field_41175.method_63535(bushIdentifier);
            world.method_8652(blockPos, block.method_9564(), 3);


            var entity = world.method_8321(blockPos);

            if (entity instanceof IBushEntity source) {
                // Unlike trees, bushes also receive the placed source block.
                source.spawn(bushPos.getGraph(), blockPos, world, block);
            }
        }
    }
}
