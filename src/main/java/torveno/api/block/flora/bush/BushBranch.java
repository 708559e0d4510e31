/*
 * A block with six boolean connection properties, one per direction, each true when that neighbour
 * is the same block, a Leaves, a class_2397 or a BushSource. getStateWithConnections sets all six
 * when the block is placed, and the neighbour-change hook then keeps one direction at a time up to
 * date.
 */
package torveno.api.block.flora.bush;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_10225;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2429;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2769;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import torveno.api.block.tree.blocks.Leaves;

public class BushBranch extends class_2429 {


    public BushBranch(class_4970.class_2251 properties) {
        super(2.0F, properties);
        // Every connection starts false, so a state that has not been recomputed shows no
        // connections.
        this.method_9590(this.method_9564().method_11657(field_11327, false).method_11657(field_11330, false).method_11657(field_11332, false).method_11657(field_11335, false).method_11657(field_11331, false).method_11657(field_11328, false));
    }

    public class_2680 method_9605(class_1750 blockPlaceContext) {
        return getStateWithConnections(blockPlaceContext.method_8045(), blockPlaceContext.method_8037(), this.method_9564());
    }

    /**
     * Reads the six neighbours of blockPos and sets the property for each. The block to match
     * comes from blockState itself, so neighbours are compared with whatever block that state
     * belongs to. The neighbour below feeds field_11330 and the one above feeds field_11327.
     */
    public static class_2680 getStateWithConnections(class_1922 blockGetter, class_2338 blockPos, class_2680 blockState) {
        class_2680 down = blockGetter.method_8320(blockPos.method_10074());
        class_2680 up = blockGetter.method_8320(blockPos.method_10084());
        class_2680 north = blockGetter.method_8320(blockPos.method_10095());
        class_2680 east = blockGetter.method_8320(blockPos.method_10078());
        class_2680 south = blockGetter.method_8320(blockPos.method_10072());
        class_2680 west = blockGetter.method_8320(blockPos.method_10067());
        class_2248 block = blockState.method_26204();
        return blockState
                .method_47968(field_11330, BushBranch.isConnecting(down, block))
                .method_47968(field_11327, BushBranch.isConnecting(up, block))
                .method_47968(field_11332, BushBranch.isConnecting(north, block))
                .method_47968(field_11335, BushBranch.isConnecting(east, block))
                .method_47968(field_11331, BushBranch.isConnecting(south, block))
                .method_47968(field_11328, BushBranch.isConnecting(west, block));
    }

    /**
     * Same-block neighbours connect, and so do three other block types, so branches join to
     * leaves, to class_2397 blocks and to the bush source they grow from.
     */
    private static boolean isConnecting(class_2680 state, class_2248 block) {
        class_2248 b = state.method_26204();
        return state.method_27852(block) ||
                b instanceof Leaves ||
                b instanceof class_2397 ||
                b instanceof BushSource;
    }

    /**
     * Only the changed direction is recomputed, through field_11329, which maps a direction to its
     * property. The other five connections keep their values.
     */
    protected class_2680 method_9559(class_2680 blockState, class_4538 levelReader, class_10225 scheduledTickAccess, class_2338 blockPos, class_2350 direction, class_2338 neighborPos, class_2680 neighborState, class_5819 randomSource) {
        return blockState.method_11657(field_11329.get(direction), isConnecting(neighborState, this));
    }

    protected MapCodec<? extends class_2429> method_53969() {
        return method_54094(BushBranch::new);
    }

    protected boolean method_9579(class_2680 blockState) {
        return true;
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // These are the six properties that the constructor and getStateWithConnections set. They
        // must be registered here before a state can carry them.
        builder.method_11667(new class_2769[]{field_11327, field_11330, field_11332, field_11335, field_11331, field_11328});
    }
}
