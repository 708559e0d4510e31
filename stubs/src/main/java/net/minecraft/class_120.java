// Stand-in for Minecraft's ConditionalLootFunction (net.minecraft.class_120), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.data.LootPart;

/** A loot function: changes the stacks an entry gives. */
public abstract class class_120 {
    private class_120() {}

    /** Stand-in for ConditionalLootFunction.Builder (class_120.class_121): one function as written in JSON. */
    public abstract static class class_121 implements LootPart {
        private final String function;

        protected class_121(String function) {
            this.function = function;
        }

        /** The fields of the function besides its id. */
        protected abstract void write(JsonObject json);

        @Override
        public JsonElement toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("function", function);
            write(json);
            return json;
        }
    }
}
