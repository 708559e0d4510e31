// Stand-in for Minecraft's LootTable (net.minecraft.class_52), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.data.LootPart;

/** What something drops: pools rolled one after another. */
public final class class_52 {
    private class_52() {}

    /**
     * generateLoot: what the table data/namespace/loot_table/path.json on the class path drops in a
     * context, its pools rolled one after another; where there is no such table, nothing.
     */
    public static List<class_1799> generateLoot(class_2960 table, class_47 context) {
        List<class_1799> drops = new ArrayList<>();
        try (InputStream in = class_52.class.getClassLoader().getResourceAsStream("data/" + table.getNamespace() + "/loot_table/" + table.method_12832() + ".json")) {
            if (in == null) return drops;
            for (JsonElement pool : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("pools")) class_55.roll(pool.getAsJsonObject(), context, drops);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return drops;
    }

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
