package torveno.api.world.calendar;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3898;

import torveno.api.block.flora.Flora;
import torveno.api.block.flora.bush.BushSource;
import torveno.api.block.tree.blocks.TreeSource;

public final class BotanicalTicker
{
    private BotanicalTicker() {}

    /**
     * Visits each column of the chunk once and ticks at most one botanical block per column. That
     * block is the first Flora taking dynamic updates (of a tall or soaring plant, its lower piece),
     * BushSource or TreeSource within five blocks from the surface height down.
     */
    public static void activateChunkBotanicals(class_3218 world, class_2818 chunk)
    {
        int minX = chunk.method_12004().method_8326();
        int minZ = chunk.method_12004().method_8328();
        int maxX = chunk.method_12004().method_8327();
        int maxZ = chunk.method_12004().method_8329();

        class_2338.class_2339 mutablePos = new class_2338.class_2339();

        for(int x = minX; x <= maxX; x++)
        {
            for(int z = minZ; z <= maxZ; z++)
            {
                // The heightmap takes chunk-local coordinates, hence the & 15. For example, x =
                // -17 gives 15.
                int surfaceY = chunk.method_12005(class_2902.class_2903.field_13202, x & 15, z & 15);

                // Scan down a few blocks from the surface for the first botanical block
                for(int y = surfaceY; y > surfaceY - 5; y--)
                {
                    mutablePos.method_10103(x, y, z);
                    class_2680 state = chunk.method_8320(mutablePos);
                    class_2248 block = state.method_26204();

                    if(block instanceof Flora flora)
                    {
                        // The pieces above a tall or soaring plant's lower piece copy its stage and age
                        if(!flora.hasDynUpdates(state)) continue;
                        block.method_9514(state, world, mutablePos, world.field_9229);
                        break;
                    }

                    if(block instanceof BushSource)
                    {
                        // Ticks up to four times. The state is re-read each time because a tick
                        // may replace the block. The loop stops once the class name no longer
                        // contains "bush".
                        for(int i = 0; i < 4; i++)
                        {
                            state.method_26204().method_9588(state, world, mutablePos, world.field_9229);
                            state = world.method_8320(mutablePos);
                            if(!state.method_26204().getClass().getSimpleName().toLowerCase().contains("bush")) break;
                        }
                        break;
                    }

                    if(block instanceof TreeSource)
                    {
                        // Uses the same pattern with up to nine ticks, stopping once the class
                        // name no longer contains "tree".
                        for(int i = 0; i < 9; i++)
                        {
                            state.method_26204().method_9588(state, world, mutablePos, world.field_9229);
                            state = world.method_8320(mutablePos);
                            if(!state.method_26204().getClass().getSimpleName().toLowerCase().contains("tree")) break;
                        }
                        break;
                    }
                }
            }
        }

        chunk.method_65063();

        // mutablePos still holds the last position scanned in the final column.
        world.method_14178().method_14128(mutablePos);

        class_3898 chunkMap = world.method_14178().field_17254;
    }
}
