// Stand-in for Fabric's ModificationPhase (net.fabricmc.fabric.api.biome.v1.ModificationPhase), only the members this project calls.
package net.fabricmc.fabric.api.biome.v1;

/** The order biome modifications run in: all additions first, then removals, replacements, post-processing. */
public enum ModificationPhase {
    ADDITIONS,
    REMOVALS,
    REPLACEMENTS,
    POST_PROCESSING
}
