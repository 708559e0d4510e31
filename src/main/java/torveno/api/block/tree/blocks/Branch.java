/*
 * Defines a branch block that records a Moore-neighbour parent direction and an age. Construction
 * first installs a position-based render offset on the properties, then registers the block as
 * flammable and sets the defaults age 0 and parent NONE. Breaking it fires LogBreakCallBack before
 * the normal break handling, and getTreeState encodes the age as a byte.
 */
package torveno.api.block.tree.blocks;

import com.zennolor.World;
import com.zennolor.noise3d.warp.DomainWarp3D;
import com.zennolor.noise3d.warp.GradientWarp3D;

import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_2758;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import torveno.api.block.properties.MooreNeighbor;
import torveno.api.block.properties.WRGProperties;
import torveno.api.block.tree.BlockTreeState;
import torveno.api.mixin.block.OffsetAccessor;
import torveno.api.registry.event.LogBreakCallBack;

public class Branch extends class_2248 implements BlockTreeState {

    public static final class_2754<MooreNeighbor> parent = WRGProperties.MOORE_NEIGHBOUR;
    public static final class_2758 age = WRGProperties.WOOD_AGE;

    public Branch(class_4970.class_2251 properties) {
        // offset must be static because it changes the properties before they reach the superclass
        // constructor.
        super(offset(properties));

        // Registers with Fabric's flammable registry using burn chance 20 and spread chance 5.
        FlammableBlockRegistry.getDefaultInstance().add(this, 20, 5);

        // Defaults are set after super because the properties listed in method_9515 exist only
        // once the superclass constructor has built the state definition.
        this.method_9590(this.method_9564().method_11657(age, 0).method_11657(parent, MooreNeighbor.NONE));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Setting a property on the default state in the constructor would fail for any property
        // left out of this list.
        builder.method_11667(parent, age);
    }

    protected class_265 method_9530(class_2680 blockState, class_1922 blockGetter, class_2338 blockPos, class_3726 collisionContext) {
        return shape;
    }

    @Override
    public class_2680 method_9576(class_1937 level, class_2338 blockPos, class_2680 blockState, class_1657 player) {
        // The event fires before super, so listeners still see this block at blockPos.
        LogBreakCallBack.EVENT.invoker().interact(level, blockPos);

        return super.method_9576(level, blockPos, blockState, player);
    }

    private static final class_265 shape =
            class_259.method_17786(class_259.method_1081(0.1875, 0.1875, 0.125, 0.8125, 0.8125, 0.875));

    // per-position render offset driven by a seeded 3D domain warp
    private static class_4970.class_2251 offset(class_4970.class_2251 properties) {
        ((OffsetAccessor)properties.method_9624()).offsetter((state, pos) -> {
            // The seed is read and a new warp is built on every lookup, so the offset depends only
            // on the seed and the block position.
            int seed = World.getInstance().getGrid().getSeed();

            DomainWarp3D warp3D = GradientWarp3D.of(seed, 12);
            warp3D.apply(pos.method_10263(), pos.method_10264(), pos.method_10260());

            // The same 0.215 scale is applied on all three axes.
            double dx = warp3D.getWarpX(0.215f);
            double dy = warp3D.getWarpY(0.215f);
            double dz = warp3D.getWarpZ(0.215f);

            return new class_243(dx, dy, dz);
        });

        return properties;
    }


    @Override
    public byte getTreeState(class_2680 blockState) {
        // Adds 4 so that age 0 encodes as 4, above the 0 to 3 that Leaves.getTreeState returns;
        // age 2 gives 6.
        int val = blockState.method_11654(Branch.age);
        return (byte)(val + 4);
    }
}
