// Stand-in for Minecraft's LootPool (net.minecraft.class_55), only the members this project calls.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.data.LootPart;

/** A pool of a loot table: rolled a number of times, each roll picking one of its entries. */
public final class class_55 {
    private class_55() {}

    /** builder */
    public static class_56 method_347() {
        return new class_56();
    }

    /**
     * Rolls a pool of a table's JSON into drops: if its conditions pass, each roll gives the stack of
     * one of the entries whose conditions pass, picked at random (every entry here weighs the same).
     */
    static void roll(JsonObject pool, class_47 context, List<class_1799> drops) {
        if (!test(pool.getAsJsonArray("conditions"), context)) return;
        for (int i = class_5658.nextInt(pool.get("rolls"), context); i > 0; i--) {
            List<JsonObject> entries = new ArrayList<>();
            for (JsonElement e : pool.getAsJsonArray("entries")) if (test(e.getAsJsonObject().getAsJsonArray("conditions"), context)) entries.add(e.getAsJsonObject());
            if (entries.isEmpty()) continue;
            class_1799 stack = class_77.stack(entries.get(context.getRandom().method_43048(entries.size())), context);
            if (!stack.method_7960()) drops.add(stack);
        }
    }

    /** Whether every condition of a JSON list passes (a missing list does), each decoded by its type's codec from the game's registry. */
    @SuppressWarnings("unchecked")
    static boolean test(JsonArray conditions, class_47 context) {
        if (conditions == null) return true;
        for (JsonElement c : conditions) {
            String id = c.getAsJsonObject().get("condition").getAsString();
            class_5342 type = class_7923.field_41135.method_63535(class_2960.method_60654(id));
            if (type == null) throw new IllegalArgumentException("Unknown loot condition type " + id);
            if (!type.codec().decode(new Gson().fromJson(c, Map.class)).test(context)) return false;
        }
        return true;
    }

    /** The JSON of a list of conditions. */
    static JsonArray conditionsJson(List<Supplier<? extends class_5341>> conditions) {
        JsonArray array = new JsonArray();
        for (Supplier<? extends class_5341> c : conditions) array.add(conditionJson(c.get()));
        return array;
    }

    /** A condition as written in JSON: its own form, or its type's id with its codec's fields. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static JsonElement conditionJson(class_5341 condition) {
        if (condition instanceof LootPart part) return part.toJson();
        class_2960 type = class_7923.field_41135.method_10221(condition.method_29325());
        if (type == null) throw new IllegalStateException("Unregistered loot condition type of " + condition);
        Map<String, Object> fields = new LinkedHashMap<>();
        ((MapCodec) condition.method_29325().codec()).encode(condition, fields);
        JsonObject json = new Gson().toJsonTree(fields).getAsJsonObject();
        json.addProperty("condition", type.toString());
        return json;
    }

    /** Stand-in for LootPool.Builder (class_55.class_56). */
    public static final class class_56 implements LootPart {
        private class_5658 rolls = class_44.method_32448(1.0F);
        private final List<class_79.class_80> entries = new ArrayList<>();
        private final List<Supplier<? extends class_5341>> conditions = new ArrayList<>();

        private class_56() {
        }

        /** conditionally(condition) */
        public class_56 method_356(Supplier<? extends class_5341> condition) {
            conditions.add(condition);
            return this;
        }

        /** with(entry) */
        public class_56 method_351(class_79.class_80 entry) {
            entries.add(entry);
            return this;
        }

        @Override
        public JsonElement toJson() {
            JsonObject json = new JsonObject();
            json.add("rolls", rolls.toJson());
            JsonArray array = new JsonArray();
            for (class_79.class_80 e : entries) array.add(e.toJson());
            json.add("entries", array);
            if (!conditions.isEmpty()) json.add("conditions", conditionsJson(conditions));
            return json;
        }
    }
}
