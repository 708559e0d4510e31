// Stand-in for Minecraft's ItemEntry (net.minecraft.class_77), only the members this project calls.
package net.minecraft;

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
