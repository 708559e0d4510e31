// Stand-in for Minecraft's ItemEntry (net.minecraft.class_77), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Supplier;

/** A loot entry that gives one item. */
public final class class_77 {
    private class_77() {}

    /** builder(item) */
    public static class_85.class_86 method_411(class_1792 item) {
        return entry(() -> class_7923.field_41178.method_10221(item), item);
    }

    /** builder(block): the block's item, which has the block's id */
    public static class_85.class_86 method_411(class_2248 block) {
        return entry(() -> class_7923.field_41175.method_10221(block), block);
    }

    /** The stack an item entry of a table's JSON gives: one of its item, or as many as its functions set. */
    static class_1799 stack(JsonObject entry, class_47 context) {
        if (!entry.get("type").getAsString().equals("minecraft:item")) throw new IllegalArgumentException("Unknown loot entry type " + entry.get("type"));
        int count = 1;
        if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions")) count = class_141.count(f.getAsJsonObject(), context);
        return new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(entry.get("name").getAsString())), count);
    }

    private static class_85.class_86 entry(Supplier<class_2960> id, Object item) {
        return new class_85.class_86() {
            @Override
            protected void write(JsonObject json) {
                class_2960 name = id.get();
                if (name == null) throw new IllegalStateException("Unregistered loot item " + item);
                json.addProperty("type", "minecraft:item");
                json.addProperty("name", name.toString());
            }
        };
    }
}
