/*
 * Mixes a setter into chunk sections, so outside code can replace a section's biome container
 * through the SetableSection interface.
 */
package torveno.api.mixin.biomes;

import net.minecraft.class_1959;
import net.minecraft.class_2826;
import net.minecraft.class_2841;
import net.minecraft.class_6880;
import net.minecraft.class_7522;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import torveno.api.world.biomes.SetableSection;

@Mixin(class_2826.class)
public class SetableSectionMixin implements SetableSection {
    /**
     * Shadowed so the setter assigns the section's own biome field directly.
     */
    @Shadow private class_7522<class_6880<class_1959>> field_34556;

    /**
     * The container is copied, because BiomePopulator hands the same one to several sections.
     */
    @Override
    public void wrg$set(class_2841<class_6880<class_1959>> container) {
        this.field_34556 = container.method_44350();
    }
}
