// Stand-in for Minecraft's LootTable (net.minecraft.class_52), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.data.LootPart;

/** What something drops: pools rolled one after another. */
public final class class_52 {
    private class_52() {}

    /** builder */
    public static class_53 method_324() {
        return new class_53();
    }

    /** Stand-in for LootTable.Builder (class_52.class_53). */
    public static final class class_53 implements LootPart {
        private final List<class_55.class_56> pools = new ArrayList<>();
        private String type = "minecraft:generic";

        private class_53() {
        }

        /** pool(pool) */
        public class_53 method_336(class_55.class_56 pool) {
            pools.add(pool);
            return this;
        }

        /** type(id): what kind of thing drops this table, e.g. "minecraft:block" */
        public class_53 type(String type) {
            this.type = type;
            return this;
        }

        @Override
        public JsonElement toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("type", type);
            JsonArray array = new JsonArray();
            for (class_55.class_56 p : pools) array.add(p.toJson());
            json.add("pools", array);
            return json;
        }
    }
}
