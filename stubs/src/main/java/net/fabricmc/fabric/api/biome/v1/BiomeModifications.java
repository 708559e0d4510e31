// Stand-in for Fabric's BiomeModifications (net.fabricmc.fabric.api.biome.v1.BiomeModifications), only the members this project calls.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_2960;

/** Named changes to biomes, applied by phase when the biomes are loaded. */
public final class BiomeModifications {
    private static final List<Entry> ENTRIES = new ArrayList<>();

    private BiomeModifications() {}

    private record Entry(class_2960 id, ModificationPhase phase, Predicate<BiomeSelectionContext> selector, Consumer<BiomeModificationContext> modifier) {}

    /** A modification under an id, to add steps to. */
    public static BiomeModification create(class_2960 id) {
        return new BiomeModification(id);
    }

    /** Applies every step to the selected biomes: phase by phase, in registration order within a phase. */
    public static synchronized void applyAll(Collection<BiomeSelectionContext> biomes) {
        for (ModificationPhase phase : ModificationPhase.values()) {
            for (Entry e : ENTRIES) {
                if (e.phase() != phase) continue;
                for (BiomeSelectionContext b : biomes) {
                    if (e.selector().test(b)) e.modifier().accept(new BiomeModificationContext(b.getBiome()));
                }
            }
        }
    }

    /** The steps of one modification. */
    public static final class BiomeModification {
        private final class_2960 id;

        BiomeModification(class_2960 id) {
            this.id = id;
        }

        public BiomeModification add(ModificationPhase phase, Predicate<BiomeSelectionContext> selector, Consumer<BiomeModificationContext> modifier) {
            synchronized (BiomeModifications.class) {
                ENTRIES.add(new Entry(id, phase, selector, modifier));
            }
            return this;
        }
    }
}
