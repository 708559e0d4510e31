// Stand-in for Minecraft's BlockStatePropertyLootCondition (net.minecraft.class_212), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Supplier;

import net.minecraft.data.LootPart;

/** Passes when the broken block is the given block with the given property values. */
public record class_212(class_2248 block, class_4559 properties) implements class_5341, LootPart {
    public static final class_5342 TYPE = new class_5342(new MapCodec<class_212>() {
        @Override
        @SuppressWarnings("unchecked")
        public class_212 decode(Map<String, Object> map) {
            class_2248 block = class_7923.field_41175.method_63535(class_2960.method_60654((String) map.get("block")));
            if (block == null) throw new IllegalArgumentException("Unknown block " + map.get("block"));
            Map<String, String> values = new LinkedHashMap<>();
            Object props = map.get("properties");
            // In Minecraft a property value may be an exact string or a min/max range object; here
            // every value is kept as its String.valueOf text, so a range object becomes one
            // string.
            if (props instanceof Map<?, ?> m) for (Map.Entry<?, ?> e : m.entrySet()) values.put((String) e.getKey(), String.valueOf(e.getValue()));
            return new class_212(block, new class_4559(values));
        }

        @Override
        public void encode(class_212 value, Map<String, Object> into) {
            into.put("block", String.valueOf(class_7923.field_41175.method_10221(value.block)));
            into.put("properties", new LinkedHashMap<>(value.properties.values()));
        }
    });

    /** builder(block) */
    public static class_213 method_900(class_2248 block) {
        return new class_213(block);
    }

    @Override
    public boolean test(class_47 context) {
        class_2680 state;
        try {
            state = context.method_35508(class_181.BLOCK_STATE);
        } catch (NoSuchElementException e) {
            return false;
        }
        return state.method_26204() == block && properties.test(state);
    }

    @Override
    public class_5342 method_29325() {
        return TYPE;
    }

    @Override
    public JsonElement toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("condition", "minecraft:block_state_property");
        class_2960 id = class_7923.field_41175.method_10221(block);
        if (id == null) throw new IllegalStateException("Unregistered block " + block);
        json.addProperty("block", id.toString());
        json.add("properties", properties.toJson());
        return json;
    }

    /** Stand-in for BlockStatePropertyLootCondition.Builder (class_212.class_213). */
    public static final class class_213 implements Supplier<class_5341> {
        private final class_2248 block;
        private class_4559 properties = new class_4559(Map.of());

        private class_213(class_2248 block) {
            this.block = block;
        }

        /** properties(predicate) */
        public class_213 method_22584(class_4559.class_4560 predicate) {
            this.properties = predicate.build();
            return this;
        }

        /** build */
        @Override
        public class_5341 get() {
            return new class_212(block, properties);
        }
    }
}
