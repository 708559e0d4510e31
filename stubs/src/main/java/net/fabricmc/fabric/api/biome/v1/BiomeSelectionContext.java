// Stand-in for Fabric's BiomeSelectionContext (net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext), only the members this project calls.
package net.fabricmc.fabric.api.biome.v1;

import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_5321;

/** A biome offered to a modification's selector: its key, value and the dimensions it appears in. */
public record BiomeSelectionContext(class_5321<class_1959> biomeKey, class_1959 biome, Set<class_5321<class_1937>> dimensions) {
    public class_5321<class_1959> getBiomeKey() {
        return biomeKey;
    }

    public class_1959 getBiome() {
        return biome;
    }

    /** canGenerateIn(dimension) */
    public boolean canGenerateIn(class_5321<class_1937> dimension) {
        return dimensions.contains(dimension);
    }
}
