// Stand-in for Minecraft's grass item tint source (net.minecraft.class_10400; meaning inferred from its use on flora and leaf items), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonObject;

import net.minecraft.data.TintSource;

/** The grass colour at a fixed temperature and downfall; the no-argument form uses 0.5 and 1.0. */
public record class_10400(float temperature, float downfall) implements TintSource {
    public class_10400() {
        this(0.5F, 1.0F);
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:grass");
        json.addProperty("temperature", temperature);
        json.addProperty("downfall", downfall);
        return json;
    }
}
