// Stand-in for Minecraft's LeafEntry (net.minecraft.class_85), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** A loot entry that gives something itself (rather than grouping entries). */
public abstract class class_85 {
    private class_85() {}

    /** Stand-in for LeafEntry.Builder (class_85.class_86): the entry with its conditions and functions. */
    public abstract static class class_86 extends class_79.class_80 {
        private final List<Supplier<? extends class_5341>> conditions = new ArrayList<>();
        private final List<class_120.class_121> functions = new ArrayList<>();

        /** conditionally(condition) */
        public class_86 method_421(Supplier<? extends class_5341> condition) {
            conditions.add(condition);
            return this;
        }

        /** apply(function) */
        public class_86 method_438(class_120.class_121 function) {
            functions.add(function);
            return this;
        }

        /** The fields of the entry besides conditions and functions. */
        protected abstract void write(JsonObject json);

        @Override
        public JsonElement toJson() {
            JsonObject json = new JsonObject();
            write(json);
            if (!conditions.isEmpty()) json.add("conditions", class_55.conditionsJson(conditions));
            if (!functions.isEmpty()) {
                JsonArray array = new JsonArray();
                for (class_120.class_121 f : functions) array.add(f.toJson());
                json.add("functions", array);
            }
            return json;
        }
    }
}
