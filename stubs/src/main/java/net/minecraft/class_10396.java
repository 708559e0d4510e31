// Stand-in for Minecraft's constant item tint source (net.minecraft.class_10396; meaning inferred from its one packed-colour argument), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonObject;

import net.minecraft.data.TintSource;

/** A fixed tint colour (packed RGB). */
public record class_10396(int value) implements TintSource {
    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:constant");
        json.addProperty("value", value);
        return json;
    }
}
