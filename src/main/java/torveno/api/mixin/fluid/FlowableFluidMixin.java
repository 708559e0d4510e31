/*
 * Lets blocks with FlowingBlock properties override class_3609 fluid behaviour. The velocity hook
 * turns the block's vector and velocity indices into a push vector through the RiverConstants
 * tables, and two more hooks stop updates for FlowingBlock states. When a hook's condition fails,
 * it returns without acting and vanilla code runs.
 */
package torveno.api.mixin.fluid;

import com.zennolor.api.rivers.RiverConstants;

import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3609;
import net.minecraft.class_3610;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import torveno.api.block.fluids.FlowingBlock;
import torveno.api.registry.defaults.ApiBlocks;

@Mixin(class_3609.class)
public abstract class FlowableFluidMixin {

    @Inject(method = "method_15782(Lnet/minecraft/class_1922;Lnet/minecraft/class_2338;Lnet/minecraft/class_3610;)Lnet/minecraft/class_243;", at = @At("HEAD"), cancellable = true)
    public void getVelocity(class_1922 world, class_2338 pos, class_3610 state, CallbackInfoReturnable<class_243> cir) {
        // Falls back to the state at pos.method_10084() when the block at pos is not
        // flowing_water, so the current can still come from there.
        class_2680 blockState = world.method_8320(pos);
        if (!blockState.method_27852(ApiBlocks.flowing_water))
            blockState = world.method_8320(pos.method_10084());
        // Without a vector property no return value is set, and vanilla computes the velocity.
        if (!blockState.method_28498(FlowingBlock.vector)) return;
        int vec = blockState.method_11654(FlowingBlock.vector);
        double vx = RiverConstants.vec2d[vec].x;
        double vz = RiverConstants.vec2d[vec].y;
        double v = RiverConstants.velocity[blockState.method_11654(FlowingBlock.velocity)];

        // Only the horizontal part is set: for example, a vec2d entry of (1, 0) with velocity 0.5
        // gives (0.5, 0, 0).
        class_243 vec3d = new class_243(vx * v, 0, vz * v);
        vec3d.method_1021(6);

        // When the fluid state's field_15902 property is true, a vertical offset of -6 is added to
        // the method_1029 result.
        if (state.method_11654(class_3609.field_15902)) vec3d = vec3d.method_1029().method_1031(0, -6, 0);
        cir.setReturnValue(vec3d.method_1029());

    }
    @Inject(method = "Lnet/minecraft/class_3609;method_15778(Lnet/minecraft/class_3218;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;Lnet/minecraft/class_3610;)V", at = @At("HEAD"), cancellable = true)
    public void tick(class_3218 serverLevel, class_2338 blockPos, class_2680 blockState, class_3610 fluidState, CallbackInfo ci) {
        // Cancelling for FlowingBlock states skips this method entirely, so it never changes their
        // fluid.
        if (blockState.method_26204() instanceof FlowingBlock) ci.cancel();
    }
    @Inject(method = "Lnet/minecraft/class_3609;method_15727(Lnet/minecraft/class_3218;Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;)Lnet/minecraft/class_3610;", at = @At("HEAD"), cancellable = true)
    protected void getNewLiquid(class_3218 serverLevel, class_2338 blockPos, class_2680 blockState, CallbackInfoReturnable<class_3610> cir) {
        // The new fluid reported for a FlowingBlock position is the one already there, so nothing
        // is recomputed.
        if (blockState.method_26204() instanceof FlowingBlock) cir.setReturnValue(serverLevel.method_8316(blockPos));
    }


}
