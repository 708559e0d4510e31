/*
 * Replaces how class_7869 builds its structure-to-placement map. Structure-set validity checks
 * always pass, and method_46715 fills field_40904 from field_40907 without filtering by the biome
 * source. The shadowed fields are the class's own final state, which calculate reads and writes.
 */
package torveno.api.mixin.structure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.class_1959;
import net.minecraft.class_1966;
import net.minecraft.class_3195;
import net.minecraft.class_6874;
import net.minecraft.class_6880;
import net.minecraft.class_7059;
import net.minecraft.class_7869;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_7869.class)
public class StructurePlacementMixin
{
    @Final
    @Shadow
    private List<class_6880<class_7059>> field_40907;

    @Final
    @Shadow
    private class_1966 field_40901;

    /**
     * Keyed by structure; each list gathers the placement of every set that contains that
     * structure.
     */
    @Final
    @Shadow
    private Map<class_3195, List<class_6874>> field_40904;

    @Inject(at = @At("HEAD"), method = "method_46706(Lnet/minecraft/class_7059;Lnet/minecraft/class_1966;)Z", cancellable = true)
    private static void hasValidBiome(class_7059 structureSet, class_1966 biomeSource, CallbackInfoReturnable<Boolean> cir)
    {
        cir.setReturnValue(true);
    }

    @Inject(method = "method_46715()V", at = @At("HEAD"), cancellable = true)
    private void calculate(CallbackInfo ci)
    {
        // The biome set is fetched but only null-checked below, so it filters nothing.
        Set<class_6880<class_1959>> set = this.field_40901.method_28443();

        this.field_40907.forEach((structureSet) ->
        {
            class_7059 value = structureSet.comp_349();
            Iterator<class_7059.class_7060> entries = value.comp_510().iterator();

            while (entries.hasNext())
            {
                class_7059.class_7060 weightedEntry = entries.next();
                class_3195 structure = weightedEntry.comp_512().comp_349();
                Objects.requireNonNull(set);
                // A structure that appears in several sets, or twice in one set, gets one list
                // entry per occurrence.
                this.field_40904.computeIfAbsent(structure, (key) -> new ArrayList<>()).add(value.comp_511());
            }
        });
        // Cancelling stops vanilla from filling the map a second time.
        ci.cancel();
    }
}
