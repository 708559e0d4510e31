// Stand-in for Fabric's BiomeModificationContext (net.fabricmc.fabric.api.biome.v1.BiomeModificationContext), only the members this project calls.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.class_1959;
import net.minecraft.class_5321;
import net.minecraft.class_6796;

/** What a modification may change in one selected biome. */
public final class BiomeModificationContext {
    private final class_1959 biome;

    public BiomeModificationContext(class_1959 biome) {
        this.biome = biome;
    }

    public GenerationSettingsContext getGenerationSettings() {
        return new GenerationSettingsContext(biome);
    }

    /** The features of the biome. */
    public static final class GenerationSettingsContext {
        private final class_1959 biome;

        GenerationSettingsContext(class_1959 biome) {
            this.biome = biome;
        }

        /** Removes a placed feature from every step; true if it was there. */
        public boolean removeFeature(class_5321<class_6796> key) {
            return biome.getGenerationSettings().removeFeature(key);
        }

        public void addFeature(class_5321<class_6796> key) {
            biome.getGenerationSettings().addFeature(key);
        }
    }
}
