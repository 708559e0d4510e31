/*
 * Mixin into class_2826 that takes over method_38291 when it is called with a null climate
 * sampler. In that case populateBiomes runs populate and cancels, so the original body never sees
 * the null sampler; with any other sampler the original runs unchanged. populate fills a container
 * obtained from the shadowed field_34556 and stores the filled container back in that field.
 */
package torveno.api.mixin.biomes;

import net.minecraft.class_1959;
import net.minecraft.class_2826;
import net.minecraft.class_2841;
import net.minecraft.class_6544;
import net.minecraft.class_6780;
import net.minecraft.class_6880;
import net.minecraft.class_7522;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2826.class)
public class PopulateBiomesMixin {
    @Shadow private class_7522<class_6880<class_1959>> field_34556;

    @Inject(
            at = @At("HEAD"),
            method = "method_38291(Lnet/minecraft/class_6780;Lnet/minecraft/class_6544$class_6552;III)V",
            cancellable = true
    )
    public void populateBiomes(class_6780 biomeSupplier, class_6544.class_6552 sampler, int x, int y, int z, CallbackInfo ci) {
        if (sampler == null) {
            this.populate(biomeSupplier, x, y, z);
            ci.cancel();
        }
    }

    // Without a climate sampler, each vertical column takes the biome resolved at its base height.
    @Unique
    public void populate(class_6780 biomeSupplier, int x, int y, int z) {
        // Writing into the object from method_44350 and then assigning it to field_34556 at the
        // end keeps the field pointing at the container that was filled.
        class_2841<class_6880<class_1959>> palettedContainer = this.field_34556.method_44350();

        int i = 4;
        for (int j = 0; j < i; j++) {
            for (int l = 0; l < i; l++) {
                // One lookup per (j, l) pair, with null passed as the sampler, gives 16 lookups
                // and 64 writes; with x = 8, y = 0, z = 12, j = 1 and l = 2, for example, it
                // resolves (9, 0, 14) and writes that entry to cells (1, 0..3, 2).
                class_6880<class_1959> entry = biomeSupplier.method_38109(x + j, y, z + l, null);
                for (int k = 0; k < i; k++) {
                    palettedContainer.method_16678(j, k, l, entry);
                }
            }
        }

        this.field_34556 = palettedContainer;
    }
}
