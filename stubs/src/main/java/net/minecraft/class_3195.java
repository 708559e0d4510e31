// Stand-in for Minecraft's Structure (net.minecraft.class_3195), only the members this project calls.
package net.minecraft;

import java.util.Set;

/** A vanilla structure type, known here by the biomes it may start in. */
public class class_3195 {
    private final Set<class_6880<class_1959>> biomes;

    public class_3195(Set<class_6880<class_1959>> biomes) {
        this.biomes = biomes;
    }

    /** isBiomeValid(position, context): the biome at the start is one of the structure's */
    protected static boolean method_41613(class_7150 position, class_7149 context) {
        return context.structure().biomes.contains(context.biomeAt().apply(position.pos()));
    }

    /** Stand-in for Structure.Context (class_3195.class_7149). */
    public record class_7149(class_3195 structure, java.util.function.Function<class_2338, class_6880<class_1959>> biomeAt) {
    }

    /** Stand-in for Structure.StructurePosition (class_3195.class_7150). */
    public record class_7150(class_2338 pos) {
    }
}
