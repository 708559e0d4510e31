/*
 * Mixin on `class_525` that injects at the head of its static `method_31130` and cancels it, so
 * none of that method's own body runs for any caller.
 */
package torveno.api.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_525;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_525.class)
public abstract class RedirectMixin {
    // Stops the vanilla world creation screen from opening.
    @Inject(at = @At("HEAD"), method = "Lnet/minecraft/class_525;method_31130(Lnet/minecraft/class_310;Ljava/lang/Runnable;)V", cancellable = true)
    private static void openFresh(class_310 minecraft, Runnable closeAction, CallbackInfo info) {
        // Cancelling at HEAD returns before the original code runs, so `closeAction` is not run by
        // that method either.
        info.cancel();
    }
}
