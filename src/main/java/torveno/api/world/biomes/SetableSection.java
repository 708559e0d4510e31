package torveno.api.world.biomes;

import net.minecraft.class_1959;
import net.minecraft.class_2841;
import net.minecraft.class_6880;

/**
 * Implemented on every chunk section by SetableSectionMixin, so BiomePopulator can replace a
 * section's biomes.
 */
public interface SetableSection {

    /**
     * Gives the section a copy of the container as its biomes, so later writes to the container
     * do not reach the section.
     */
    void wrg$set(class_2841<class_6880<class_1959>> container);
}
