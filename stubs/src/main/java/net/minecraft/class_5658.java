// Stand-in for Minecraft's LootNumberProvider (net.minecraft.class_5658), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.data.LootPart;

/** A number a loot table rolls: a count, a number of rolls. */
public interface class_5658 extends LootPart {
    /** nextInt: a number of a table's JSON, rounded: a bare number is constant, a minecraft:uniform one lies evenly between its bounds (both in). */
    static int nextInt(JsonElement json, class_47 context) {
        if (json.isJsonPrimitive()) return Math.round(json.getAsFloat());
        JsonObject number = json.getAsJsonObject();
        if (!number.get("type").getAsString().equals("minecraft:uniform")) throw new IllegalArgumentException("Unknown loot number type " + number.get("type"));
        return context.getRandom().method_39332(nextInt(number.get("min"), context), nextInt(number.get("max"), context));
    }
}
