/*
 * Replaces class_7869.method_46710 so it never computes positions. It returns an already completed
 * future holding an empty list instead.
 */
package torveno.api.mixin.structure;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1923;
import net.minecraft.class_6871;
import net.minecraft.class_6880;
import net.minecraft.class_7059;
import net.minecraft.class_7869;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_7869.class)
public class StructurePlacementCalculatorMixin
{
    @Inject(at = @At("HEAD"), method = "method_46710(Lnet/minecraft/class_6880;Lnet/minecraft/class_6871;)Ljava/util/concurrent/CompletableFuture;", cancellable = true)
    private void calculateConcentricsRingPlacementPos(class_6880<class_7059> structureSetEntry, class_6871 placement, CallbackInfoReturnable<CompletableFuture<List<class_1923>>> cir)
    {
        // The future is already complete, so callers waiting on it proceed at once and get no
        // positions for any structure set or placement.
        cir.setReturnValue(CompletableFuture.completedFuture(List.of()));
    }
}
