/*
 * Implements a sapling that survives only on the supports accepted by method_9558, copies the
 * layer count of a layered block below when placed, and ages on random ticks. When the block above
 * is air, it gains one age per tick at light above 10. At age 3 with light 14 or more, it turns
 * into the source block and schedules a tick there. Its render offset raises it with age and with
 * the layer count, and its tint is one fixed colour.
 */
package torveno.api.block.tree.blocks;

import com.zennolor.World;
import com.zennolor.api.features.tinting.Colors;
import com.zennolor.noise2d.warp.DomainWarp;
import com.zennolor.noise2d.warp.GradientWarp;

import net.minecraft.class_10225;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

import torveno.api.block.properties.WRGProperties;
import torveno.api.block.render.ITintedBlock;
import torveno.api.mixin.block.OffsetAccessor;

public class TreeSapling extends class_2248 implements ITintedBlock {
    private static final class_265 shape =
            class_259.method_17786(class_259.method_1081(0.1875, 0.1875, 0.125, 0.8125, 0.8125, 0.875));
    private static final class_2758 layers = WRGProperties.LAYERS;
    private static final class_2758 age = WRGProperties.WOOD_AGE;
    /**
     * The constructor casts the given block to TreeSource, so passing any other block type throws
     * ClassCastException during construction.
     */
    protected final TreeSource sourceBlock;

    public TreeSapling(class_4970.class_2251 properties, class_2248 sourceBlock) {
        super(offset(properties));
        this.sourceBlock = (TreeSource) sourceBlock;
        // The defaults are age 0 and 8 layers, which give a vertical offset of 0.
        this.method_9590(
                (this.method_9564()).method_11657(age, 0).method_11657(layers, 8)
        );
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(age, layers);
    }

    protected boolean method_9558(class_2680 blockState, class_4538 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos.method_10074());
        // The block below must be in either of the two tags or be class_2246.field_10362;
        // method_9559 relies on this to turn the sapling into air once its support changes.
        return state.method_26164(class_3481.field_29822) || state.method_26164(class_3481.field_15466) || state.method_27852(class_2246.field_10362);
    }

    @Override
    @Nullable
    public class_2680 method_9605(class_1750 ctx) {
        class_2338 blockPos = ctx.method_8037();
        class_1937 level = ctx.method_8045();
        class_2680 state = this.method_9564();
        class_2680 below = level.method_8320(blockPos.method_10074());
        // Copies the layer count only when the block below has the same layers property; a block
        // below with 3 layers sets 3 here, which lowers the sapling by 0.625 at age 0.
        if (below.method_28498(layers)){
            state = state.method_11657(layers, below.method_11654(layers));
        }
        return state;
    }

    @Override
    public class_2680 method_9576(class_1937 level, class_2338 blockPos, class_2680 blockState, class_1657 player) {
        return super.method_9576(level, blockPos, blockState, player);
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_4538 level, class_10225 tickAccess, class_2338 pos, class_2350 directionToNeighbour, class_2338 neighbourPos, class_2680 neighbourState, class_5819 random) {
        // Support is checked again on every neighbour update; if it fails the sapling becomes air,
        // and otherwise the default update runs.
        return this.method_9558(state, level, pos)
                ? super.method_9559(state, level, tickAccess, pos, directionToNeighbour, neighbourPos, neighbourState, random)
                : class_2246.field_10124.method_9564();
    }

    protected boolean method_9542(class_2680 state) {
        // Returning true means every sapling state receives random ticks.
        return true;
    }

    @Override
    public void method_9514(class_2680 blockState, class_3218 serverLevel, class_2338 blockPos, class_5819 randomSource) {
        // Nothing happens unless the block above is air, and all light checks read the level at
        // that position.
        class_2338 above = blockPos.method_10084();
        class_2680 stateAbove = serverLevel.method_8320(above);
        if (stateAbove.method_26215()) {
            // At age 3, light below 14 leaves the sapling unchanged and it does not age further.
            if (blockState.method_11654(age) == 3) {
                if (serverLevel.method_8314(class_1944.field_9284, above) >= 14){
                    // The default state of sourceBlock replaces the sapling with flag 3, and then
                    // a block tick for sourceBlock is scheduled at this position 5 ticks later.
                    serverLevel.method_8652(blockPos, sourceBlock.method_9564(), 3);
                    serverLevel.method_64310(blockPos, sourceBlock, 5);
                }

            } else if (serverLevel.method_8314(class_1944.field_9284, above) > 10) {
                serverLevel.method_8652(blockPos, blockState.method_11657(age, blockState.method_11654(age) + 1), 3);
            }
        }
    }

    protected class_265 method_9530(
            class_2680 blockState, class_1922 blockGetter, class_2338 blockPos, class_3726 collisionContext
    ) {
        return shape;
    }

    @Override
    public int getTint(class_2680 blockState, int i) {
        // Returns the same colour for every state and tint index.
        return Colors.blueLavender;
    }



    // horizontal warp offset; vertical offset follows age and the layer height of the block below
    public static class_4970.class_2251 offset(class_4970.class_2251 properties) {
        ((OffsetAccessor)properties.method_9624()).offsetter((state, pos) -> {
            int seed = World.getInstance().getGrid().getSeed();

            // The warp is 2D over x and z only, so the horizontal offset does not change with
            // height, and its 0.382 scale is larger than the 0.215 used for leaves and branches.
            DomainWarp warp = GradientWarp.of(seed, 16);
            warp.apply(pos.method_10263(), pos.method_10260());

            double dx = warp.getWarpX(0.382f);
            // Each age step raises the sapling by an eighth of a block, and each layer below 8
            // lowers it by an eighth: age 2 with 5 layers gives 0.25 - 0.375 = -0.125.
            double dy = 0.125 * state.method_11654(age) + (state.method_11654(layers) - 8) * 0.125;
            double dz = warp.getWarpZ(0.382f);

            return new class_243(dx, dy, dz);
        });

        return properties;
    }
}
