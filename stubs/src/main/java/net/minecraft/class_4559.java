// Stand-in for Minecraft's StatePredicate (net.minecraft.class_4559), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Property values a block state must have, by property name and value name. */
public record class_4559(Map<String, String> values) {
    public class_4559 {
        values = Map.copyOf(values);
    }

    /** test(state): every named property is on the state with the named value */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean test(class_2680 state) {
        for (Map.Entry<String, String> e : values.entrySet()) {
            class_2769 property = state.method_26204().getStateManager().getProperty(e.getKey());
            if (property == null || !property.name(state.method_11654(property)).equals(e.getValue())) return false;
        }
        return true;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> e : values.entrySet()) json.addProperty(e.getKey(), e.getValue());
        return json;
    }

    /** Stand-in for StatePredicate.Builder (class_4559.class_4560). */
    public static final class class_4560 {
        private final Map<String, String> values = new LinkedHashMap<>();

        private class_4560() {
        }

        /** create */
        public static class_4560 method_22523() {
            return new class_4560();
        }

        /** exactMatch(property, value) */
        public class_4560 method_22524(class_2769<Integer> property, int value) {
            values.put(property.method_11899(), Integer.toString(value));
            return this;
        }

        /** exactMatch(property, valueName) */
        public class_4560 method_22526(class_2769<?> property, String value) {
            values.put(property.method_11899(), value);
            return this;
        }

        public class_4559 build() {
            return new class_4559(values);
        }
    }
}
