/*
 * Turns a newly added water or flowing_water block into a river block. When one of four nearby
 * positions holds a FlowingBlock, the block becomes flowing_water that copies that block's vector
 * and velocity, and vanilla handling is cancelled.
 */
package torveno.api.mixin.fluid;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2404;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import torveno.api.block.fluids.FlowingBlock;
import torveno.api.registry.defaults.ApiBlocks;

@Mixin(class_2404.class)
public class FluidBlockMixin {

    @Inject(method = "method_9615(Lnet/minecraft/class_2680;Lnet/minecraft/class_1937;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;Z)V", at = @At("HEAD"), cancellable = true)
    protected void onBlockAdded(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify, CallbackInfo ci) {
        if (!state.method_27852(class_2246.field_10382) && !state.method_27852(ApiBlocks.flowing_water)) return;
        // Positions are checked in the order method_10084, method_10074, method_10086(2),
        // method_10087(2). The first FlowingBlock found supplies the values and ends the chain; if
        // none matches, vanilla runs.
        if (updateBlock(world.method_8320(pos.method_10084()),world,pos)) ci.cancel();
        else if (updateBlock(world.method_8320(pos.method_10074()),world,pos)) ci.cancel();
        else if (updateBlock(world.method_8320(pos.method_10086(2)),world,pos)) ci.cancel();
        else if (updateBlock(world.method_8320(pos.method_10087(2)),world,pos)) ci.cancel();
    }

    @Unique
    private static boolean updateBlock(class_2680 state, class_1937 world, class_2338 pos) {
        if (state.method_26204() instanceof FlowingBlock) {
            // Starts from flowing_water's default state, so only vector and velocity come from the
            // neighbour and other properties keep their defaults.
            world.method_8501(pos, ApiBlocks.flowing_water.method_9564().method_11657(FlowingBlock.vector,state.method_11654(FlowingBlock.vector)).method_11657(FlowingBlock.velocity,state.method_11654(FlowingBlock.velocity)));
            return true;
        }
        return false;
    }

}
