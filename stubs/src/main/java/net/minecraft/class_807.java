// Stand-in for Minecraft's weighted model variant list (net.minecraft.class_807), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** The variants a block state picks one of at random, each with a weight. */
public record class_807(List<Entry> entries) {
    public class_807 {
        if (entries.isEmpty()) throw new IllegalArgumentException("A variant list needs at least one variant");
        entries = List.copyOf(entries);
    }

    /** One variant with its weight. */
    public record Entry(class_813 variant, int weight) {
        public Entry {
            if (weight < 1) throw new IllegalArgumentException("Weight must be positive: " + weight);
        }
    }

    /** A single variant as an object, several as an array; weights other than 1 are written. */
    public JsonElement toJson() {
        if (entries.size() == 1) return entries.get(0).variant().toJson();
        JsonArray array = new JsonArray();
        for (Entry e : entries) {
            JsonObject json = e.variant().toJson();
            if (e.weight() != 1) json.addProperty("weight", e.weight());
            array.add(json);
        }
        return array;
    }
}
