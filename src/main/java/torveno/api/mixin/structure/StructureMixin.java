/*
 * Makes class_3195.method_41613 always return true by setting the return value at its start, so
 * its own check never runs.
 */
package torveno.api.mixin.structure;

import net.minecraft.class_3195;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3195.class)
public class StructureMixin
{
    @Inject(at = @At("HEAD"), method = "method_41613(Lnet/minecraft/class_3195$class_7150;Lnet/minecraft/class_3195$class_7149;)Z", cancellable = true)
    private static void isBiomeValid(class_3195.class_7150 result, class_3195.class_7149 context, CallbackInfoReturnable<Boolean> cir)
    {
        // Both the result and the context arguments are ignored.
        cir.setReturnValue(true);
    }
}
