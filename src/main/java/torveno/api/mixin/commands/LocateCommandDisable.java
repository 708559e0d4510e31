/*
 * Removes the body of class_3079.method_13443, the static method that takes a Brigadier
 * CommandDispatcher and a class_7157, by cancelling it at its start.
 */
package torveno.api.mixin.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_3079;
import net.minecraft.class_7157;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3079.class)
public class LocateCommandDisable
{
    @Inject(at = @At("HEAD"), method = "Lnet/minecraft/class_3079;method_13443(Lcom/mojang/brigadier/CommandDispatcher;Lnet/minecraft/class_7157;)V", cancellable = true)
    private static void register(CommandDispatcher<class_2168> commandDispatcher, class_7157 commandBuildContext, CallbackInfo ci)
    {
        // Because this cancels at HEAD, the target method adds nothing to the dispatcher.
        ci.cancel();
    }
}
