// Stand-in for Minecraft's MultipartBlockStateSupplier (net.minecraft.class_4922), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.data.BlockStateSupplier;

/** A block state definition made of parts, each drawn when its condition holds ("multipart"). */
public final class class_4922 implements BlockStateSupplier {
    private final class_2248 block;
    private final List<Part> parts = new ArrayList<>();

    private class_4922(class_2248 block) {
        this.block = block;
    }

    /** create(block) */
    public static class_4922 method_25758(class_2248 block) {
        return new class_4922(block);
    }

    /** with(variants): a part drawn in every state */
    public class_4922 method_25764(class_807 variants) {
        parts.add(new Part(null, variants));
        return this;
    }

    /** with(condition, variants): a part drawn while the condition holds */
    public class_4922 method_25762(Condition condition, class_807 variants) {
        for (class_2769<?> p : condition.values.keySet()) {
            if (!block.getStateManager().getProperties().contains(p)) throw new IllegalStateException("Property " + p.method_11899() + " is not on " + block);
        }
        parts.add(new Part(new LinkedHashMap<>(condition.values), variants));
        return this;
    }

    @Override
    public class_2248 getBlock() {
        return block;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public JsonElement toJson() {
        JsonArray multipart = new JsonArray();
        for (Part part : parts) {
            JsonObject json = new JsonObject();
            if (part.when != null) {
                JsonObject when = new JsonObject();
                for (Map.Entry<class_2769<?>, Comparable<?>> e : part.when.entrySet()) {
                    when.addProperty(e.getKey().method_11899(), ((class_2769) e.getKey()).name((Comparable) e.getValue()));
                }
                json.add("when", when);
            }
            json.add("apply", part.apply.toJson());
            multipart.add(json);
        }
        JsonObject json = new JsonObject();
        json.add("multipart", multipart);
        return json;
    }

    private record Part(Map<class_2769<?>, Comparable<?>> when, class_807 apply) {}

    /** The property values a part needs, all at once. */
    public static final class Condition {
        /**
         * This condition holds just one value per property. Minecraft's multipart conditions also
         * let a property match several values, written as "a|b", and can group conditions with OR
         * or AND.
         */
        private final Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();

        /** put(property, value) */
        public <T extends Comparable<T>> Condition method_67847(class_2769<T> property, T value) {
            if (!property.method_11898().contains(value)) throw new IllegalArgumentException(value + " is not a value of " + property);
            if (values.putIfAbsent(property, value) != null) throw new IllegalStateException("Property " + property.method_11899() + " given twice");
            return this;
        }
    }
}
