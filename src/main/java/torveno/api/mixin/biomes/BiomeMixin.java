/*
 * Mixin into class_1959 that hooks the start of two of its methods. The shouldFreeze hook reads
 * the block at the queried position and forces a false result for FlowingFluidBlock blocks,
 * leaving every other case to the original method.
 */
package torveno.api.mixin.biomes;

import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4538;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import torveno.api.block.fluids.FlowingFluidBlock;

@Mixin(class_1959.class)
public abstract class BiomeMixin {
    @Inject(at = @At("HEAD"), method = "Lnet/minecraft/class_1959;method_8696(Lnet/minecraft/class_4538;Lnet/minecraft/class_2338;)Z", cancellable = true)
    private void shouldSnow(class_4538 levelReader, class_2338 blockPos, CallbackInfoReturnable<Boolean> cir) {
    }

    @Inject(at = @At("HEAD"), method = "Lnet/minecraft/class_1959;method_8685(Lnet/minecraft/class_4538;Lnet/minecraft/class_2338;Z)Z", cancellable = true)
    public void shouldFreeze(class_4538 levelReader, class_2338 blockPos, boolean doWaterCheck, CallbackInfoReturnable<Boolean> cir) {
        class_2680 blockState = levelReader.method_8320(blockPos);
        if (blockState.method_26204() instanceof FlowingFluidBlock) {
            // Setting the return value on a cancellable callback ends the target method here, so
            // doWaterCheck has no effect for these blocks.
            cir.setReturnValue(false);
        }
    }
}
