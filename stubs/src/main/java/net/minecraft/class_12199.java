// Stand-in for Minecraft's environment attribute map (net.minecraft.class_12199), only the members this project calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** The attribute values of a biome's surroundings. */
public final class class_12199 {
    private final Map<class_12206.Attribute<?>, Object> values;

    private class_12199(Map<class_12206.Attribute<?>, Object> values) {
        this.values = Map.copyOf(values);
    }

    /** builder */
    public static Builder method_75661() {
        return new Builder();
    }

    /** Every attribute with its value. */
    public Map<class_12206.Attribute<?>, Object> asMap() {
        return values;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(class_12206.Attribute<T> attribute) {
        return (T) values.get(attribute);
    }

    /** Collects attribute values. */
    public static final class Builder {
        private final Map<class_12206.Attribute<?>, Object> values = new LinkedHashMap<>();

        /** with(attribute, value) */
        public <T> Builder method_75674(class_12206.Attribute<T> attribute, T value) {
            values.put(attribute, value);
            return this;
        }

        /** build */
        public class_12199 method_75672() {
            return new class_12199(values);
        }
    }
}
