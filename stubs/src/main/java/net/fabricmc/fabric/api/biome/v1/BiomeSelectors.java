// Stand-in for Fabric's BiomeSelectors (net.fabricmc.fabric.api.biome.v1.BiomeSelectors), only the members this project calls.
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.Predicate;

import net.minecraft.class_1937;

/** Common biome selectors. */
public final class BiomeSelectors {
    private BiomeSelectors() {}

    /** Biomes that appear in the overworld. */
    public static Predicate<BiomeSelectionContext> foundInOverworld() {
        return context -> context.canGenerateIn(class_1937.field_25179);
    }

    public static Predicate<BiomeSelectionContext> all() {
        return context -> true;
    }
}
