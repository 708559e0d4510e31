// Stand-in for Minecraft's table of data-driven registries (which folder and JSON form each one's entries get), only what the data generation stand-ins need.
package net.minecraft.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.class_12194;
import net.minecraft.class_12199;
import net.minecraft.class_12206;
import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4763;
import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_7924;

/** For each data-driven registry: the folder its entries are written to and how an entry is written as JSON. */
public final class DynamicRegistries {
    private DynamicRegistries() {}

    /** How the entries of one registry are written. */
    public record Info<T>(class_5321<? extends class_2378<T>> key, String directory, Function<T, JsonElement> encoder) {}

    private static final Map<class_5321<?>, Info<?>> INFOS = Map.of(
            class_7924.field_41236, new Info<>(class_7924.field_41236, "worldgen/biome", DynamicRegistries::encodeBiome));

    @SuppressWarnings("unchecked")
    public static <T> Info<T> get(class_5321<? extends class_2378<? extends T>> registryKey) {
        Info<T> info = (Info<T>) INFOS.get(registryKey);
        if (info == null) throw new IllegalArgumentException("Not a data-driven registry: " + registryKey.getValue());
        return info;
    }

    /** A biome: climate, effects, environment attributes, features and spawns. */
    public static JsonElement encodeBiome(class_1959 biome) {
        JsonObject json = new JsonObject();
        json.addProperty("has_precipitation", biome.hasPrecipitation());
        json.addProperty("temperature", biome.getTemperature());
        json.addProperty("downfall", biome.getDownfall());

        class_4763 effects = biome.getEffects();
        JsonObject e = new JsonObject();
        e.addProperty("grass_color", effects.grassColor());
        e.addProperty("foliage_color", effects.foliageColor());
        e.addProperty("water_color", effects.waterColor());
        e.addProperty("grass_color_modifier", effects.grassColorModifier() == class_4763.class_5486.field_26426 ? "none" : effects.grassColorModifier().name().toLowerCase(Locale.ROOT));
        json.add("effects", e);

        class_12199 attributes = biome.getAttributes();
        if (attributes != null) {
            JsonObject a = new JsonObject();
            for (Map.Entry<class_12206.Attribute<?>, Object> entry : attributes.asMap().entrySet()) a.add(entry.getKey().name(), encodeValue(entry.getValue()));
            json.add("attributes", a);
        }

        JsonArray features = new JsonArray();
        // This stub writes all feature keys into one flat list, while the game's biome JSON holds
        // a separate list of feature keys for each generation step.
        for (class_5321<class_6796> key : biome.getGenerationSettings().getFeatures()) features.add(key.getValue().toString());
        json.add("features", features);
        // Spawners are always written here as an empty object and are not read from the biome; the
        // game's biome codec writes the biome's spawn entries grouped by spawn group.
        json.add("spawners", new JsonObject());
        return json;
    }

    private static JsonElement encodeValue(Object value) {
        if (value instanceof Number n) return new JsonPrimitive(n);
        if (value instanceof Boolean b) return new JsonPrimitive(b);
        if (value instanceof String s) return new JsonPrimitive(s);
        if (value instanceof class_2960 id) return new JsonPrimitive(id.toString());
        if (value instanceof class_12194 sounds) {
            JsonObject json = new JsonObject();
            class_2960 id = sounds.sound().getKey().map(class_5321::getValue).orElseGet(() -> sounds.sound().comp_349().id());
            json.addProperty("sound", id.toString());
            return json;
        }
        throw new IllegalArgumentException("No JSON form for attribute value " + value);
    }
}
