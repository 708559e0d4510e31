// Stand-in for Minecraft's block state definition supplier (net.minecraft.data: what BlockStateModelGenerator collects), only what the data generation stand-ins need.
package net.minecraft.data;

import com.google.gson.JsonElement;

import net.minecraft.class_2248;

/** The block state definition of one block, as the JSON of its blockstates file. */
public interface BlockStateSupplier {
    class_2248 getBlock();

    JsonElement toJson();
}
