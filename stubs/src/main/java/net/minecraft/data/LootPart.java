// Stand-in for the JSON form of Minecraft's loot table parts (what the loot codecs write), only what the data generation stand-ins need.
package net.minecraft.data;

import com.google.gson.JsonElement;

/** A part of a loot table (pool, entry, function, condition, number) as it is written in JSON. */
public interface LootPart {
    JsonElement toJson();
}
