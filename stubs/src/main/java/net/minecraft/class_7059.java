// Stand-in for Minecraft's StructureSet (net.minecraft.class_7059), only the members this project calls.
package net.minecraft;

import java.util.List;

/** Structures placed together by one placement. structures = comp_510, placement = comp_511. */
public record class_7059(List<class_7060> comp_510, class_6874 comp_511) {

    /** Stand-in for StructureSet.WeightedEntry (class_7059.class_7060): structure = comp_512. */
    public record class_7060(class_6880<class_3195> comp_512, int weight) {
    }
}
