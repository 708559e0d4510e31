// Stand-in for Minecraft's UniformLootNumberProvider (net.minecraft.class_5662), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A number drawn evenly between min and max. */
public record class_5662(class_5658 min, class_5658 max) implements class_5658 {
    /** create(min, max) */
    public static class_5662 method_32462(float min, float max) {
        if (max < min) throw new IllegalArgumentException("Uniform range " + min + ".." + max + " is empty");
        return new class_5662(class_44.method_32448(min), class_44.method_32448(max));
    }

    @Override
    public JsonElement toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:uniform");
        json.add("min", min.toJson());
        json.add("max", max.toJson());
        return json;
    }
}
