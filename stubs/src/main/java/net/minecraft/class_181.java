// Stand-in for Minecraft's LootContextParameters (net.minecraft.class_181), only the members this project calls.
package net.minecraft;

/** The values a loot context may hold. */
public final class class_181 {
    /** ORIGIN: where the loot is dropped */
    public static final Parameter<class_243> field_24424 = new Parameter<>("origin");
    public static final Parameter<class_2680> BLOCK_STATE = new Parameter<>("block_state");

    private class_181() {}

    /** A named, typed value of a loot context. */
    public record Parameter<T>(String name) {}
}
