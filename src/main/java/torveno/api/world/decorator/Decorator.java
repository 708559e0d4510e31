/*
 * Default helpers let decorators fill vertical runs in one column by moving only the y of the
 * given position. Both fills include bottom and top, and fillAirLayer writes only where the
 * current block is empty. Every write goes through setBlock with the block's default state and
 * flag 2.
 */
package torveno.api.world.decorator;

import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2791;

public interface Decorator {

    default void fillAirLayer(class_2791 chunk, class_2338.class_2339 blockPos, int bottom, int top, class_2248 block) {
        // With bottom 0 and top 63, 64 cells are visited; a top below bottom visits none.
        for (int y = bottom; y <= top; y++) {
            blockPos.method_33098(y);
            if (chunk.method_8320(blockPos).method_26215())
                setBlock(chunk, blockPos, block);
        }
    }

    default void fillLayer(class_2791 chunk, class_2338.class_2339 blockPos, int bottom, int top, class_2248 block) {
        for (int y = bottom; y <= top; y++) {
            blockPos.method_33098(y);
            setBlock(chunk, blockPos, block);
        }
    }

    default void setBlock(class_2791 chunk, class_2338.class_2339 blockPos, class_2248 block) {
        chunk.method_12010(blockPos, block.method_9564(), 2);
    }

}
