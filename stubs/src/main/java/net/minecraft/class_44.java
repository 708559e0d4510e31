// Stand-in for Minecraft's ConstantLootNumberProvider (net.minecraft.class_44), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/** Always the same number; written as the bare number. */
public record class_44(float value) implements class_5658 {
    /** create(value) */
    public static class_44 method_32448(float value) {
        return new class_44(value);
    }

    @Override
    public JsonElement toJson() {
        return new JsonPrimitive(value);
    }
}
