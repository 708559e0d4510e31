/*
 * Tree blocks implement this to encode their block state as one byte.
 */
package torveno.api.block.tree;

import net.minecraft.class_2680;

public interface BlockTreeState {
    byte getTreeState(class_2680 blockState);
}
