// Stand-in for Minecraft's CustomPayload (net.minecraft.class_8710), only the members this project calls.
package net.minecraft;

/** A mod's own network message, identified by its payload id. */
public interface class_8710 {
    /** getId */
    Id<? extends class_8710> getId();

    /** The id of a kind of payload. */
    record Id<T extends class_8710>(class_2960 id) {
    }
}
