// Stand-in for Minecraft's SetCountLootFunction (net.minecraft.class_141), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonObject;

/** Sets the stack count to a rolled number. */
public final class class_141 {
    private class_141() {}

    /** The count a function of a table's JSON sets, which must be minecraft:set_count. */
    static int count(JsonObject function, class_47 context) {
        if (!function.get("function").getAsString().equals("minecraft:set_count")) throw new IllegalArgumentException("Unknown loot function " + function.get("function"));
        return class_5658.nextInt(function.get("count"), context);
    }

    /** builder(count) */
    public static class_120.class_121 method_621(class_5658 count) {
        return new class_120.class_121("minecraft:set_count") {
            @Override
            protected void write(JsonObject json) {
                json.add("count", count.toJson());
            }
        };
    }
}
