// Stand-in for Minecraft's StructurePlacementCalculator (net.minecraft.class_7869), only the members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** Works out which structure sets a world uses and where concentric-ring sets start. */
public class class_7869 {
    /** biomeSource */
    private final class_1966 field_40901;
    /** structuresToPlacements */
    private final Map<class_3195, List<class_6874>> field_40904 = new HashMap<>();
    /** structureSets */
    private final List<class_6880<class_7059>> field_40907;
    private boolean calculated;

    public class_7869(class_1966 biomeSource) {
        this(biomeSource, List.of());
    }

    public class_7869(class_1966 biomeSource, List<class_6880<class_7059>> structureSets) {
        this.field_40901 = biomeSource;
        this.field_40907 = new ArrayList<>(structureSets);
    }

    /** hasValidBiome(set, source): some structure of the set may start in a biome of the source */
    private static boolean method_46706(class_7059 set, class_1966 source) {
        return !set.comp_510().isEmpty() && !source.method_28443().isEmpty();
    }

    /** calculate: maps each structure of each usable set to the set's placement */
    private void method_46715() {
        for (class_6880<class_7059> entry : field_40907) {
            class_7059 set = entry.comp_349();
            if (!method_46706(set, field_40901)) continue;
            for (class_7059.class_7060 e : set.comp_510()) {
                field_40904.computeIfAbsent(e.comp_512().comp_349(), s -> new ArrayList<>()).add(set.comp_511());
            }
        }
    }

    /** calculateConcentricsRingPlacementPos(set, placement): the chunk positions on the rings */
    private CompletableFuture<List<class_1923>> method_46710(class_6880<class_7059> set, class_6871 placement) {
        List<class_1923> out = new ArrayList<>();
        for (int i = 0; i < placement.count(); i++) {
            double angle = 2 * Math.PI * i / Math.max(1, placement.count());
            int d = placement.distance() * 2;
            out.add(new class_1923((int) Math.round(Math.cos(angle) * d), (int) Math.round(Math.sin(angle) * d)));
        }
        return CompletableFuture.completedFuture(out);
    }

    /** getPlacements(structure) */
    public List<class_6874> getPlacements(class_3195 structure) {
        if (!calculated) {
            calculated = true;
            method_46715();
        }
        return field_40904.getOrDefault(structure, List.of());
    }
}
