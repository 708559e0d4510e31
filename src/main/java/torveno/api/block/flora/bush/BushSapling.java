/*
 * A sapling whose age rises from 0 to 3 in good light and that then turns into its BushSource,
 * which spawns the bush once placed. It survives only on soil-tagged or certain other ground and
 * copies the layers value of the block it is placed on. Every state has the same outline and the
 * same tint.
 */
package torveno.api.block.flora.bush;

import com.zennolor.api.features.tinting.Colors;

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
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

import torveno.api.block.properties.WRGProperties;
import torveno.api.block.render.ITintedBlock;
import torveno.api.block.tree.blocks.TreeSapling;
import torveno.api.registry.defaults.ApiTags;

public class BushSapling extends class_2248 implements ITintedBlock {



    /**
     * A box from 0.1875 to 0.8125 on x and y and from 0.125 to 0.875 on z, returned by method_9530
     * for every state.
     */
    private static final class_265 shape = class_259.method_17786(class_259.method_1081(0.1875, 0.1875, 0.125, 0.8125, 0.8125, 0.875));

    private static final class_2758 layers = WRGProperties.LAYERS;

    private static final class_2758 age = WRGProperties.WOOD_AGE;

    protected final BushSource sourceBlock;

    /**
     * sourceBlock must be a BushSource; any other block makes this cast throw ClassCastException.
     */
    public BushSapling(class_4970.class_2251 settings, class_2248 sourceBlock) {
        super(TreeSapling.offset(settings));
        this.sourceBlock = (BushSource) sourceBlock;
        // Only age gets a default here; layers is taken from the ground in method_9605.
        this.method_9590(this.method_9564().method_11657(age, 0));
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(new class_2769[]{age, layers});
    }

    protected boolean method_9558(class_2680 blockState, class_4538 world, class_2338 pos) {
        // The sapling is supported only by the block directly below: a block in ApiTags.soil, in
        // either of two block tags, or one specific block.
        class_2680 state = world.method_8320(pos.method_10074());
        return state.method_26164(ApiTags.soil) ||
                state.method_26164(class_3481.field_29822) ||
                state.method_26164(class_3481.field_15466) ||
                state.method_27852(class_2246.field_10362);
    }

    @Nullable
    public class_2680 method_9605(class_1750 ctx) {
        class_2338 blockPos = ctx.method_8037();
        class_1937 level = ctx.method_8045();
        class_2680 state = this.method_9564();
        class_2680 below = level.method_8320(blockPos.method_10074());
        // Only ground that has the layers property passes its value on; on other ground the
        // sapling keeps the default.
        if (below.method_28498(layers)) {
            state = state.method_11657(layers, below.method_11654(layers));
        }
        return state;
    }

    @Override
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        return super.method_9576(world, pos, state, player);
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_4538 world, class_10225 tickView, class_2338 pos, class_2350 direction, class_2338 neighborPos, class_2680 neighborState, class_5819 random) {
        // Once support is lost after any neighbour change, the sapling becomes field_10124's
        // default state.
        return this.method_9558(state, world, pos) ? super.method_9559(state, world, tickView, pos, direction, neighborPos, neighborState, random) : class_2246.field_10124.method_9564();
    }

    protected boolean method_9542(class_2680 state) {
        return true;
    }

    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        class_2338 above = pos.method_10084();
        class_2680 stateAbove = world.method_8320(above);
        // Growth needs method_26215 to hold for the block above. At age 3 the sapling is replaced
        // by the source block, with a tick scheduled 1 later. Below age 3 it ages one step only
        // when the field_9284 light above is over 10. So from age 0, three lit calls reach 3, and
        // a fourth call converts it whatever the light.
        if (stateAbove.method_26215()) {
            if (state.method_11654(age) == 3) {
                world.method_8652(pos, sourceBlock.method_9564(), 3);
                world.method_64310(pos, sourceBlock, 1);
            } else if (world.method_8314(class_1944.field_9284, above) > 10) {
                world.method_8652(pos, state.method_11657(age, state.method_11654(age) + 1), 3);
            }
        }
    }

    protected class_265 method_9530(class_2680 blockState, class_1922 blockGetter, class_2338 blockPos, class_3726 collisionContext) {
        return shape;
    }

    @Override
    public int getTint(class_2680 state, int tintIndex) {
        // The tint is the same for every state and every tint index.
        return Colors.blueLavender;
    }
}
