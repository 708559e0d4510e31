// Stand-in for Minecraft's SurvivesExplosionLootCondition (net.minecraft.class_201), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import net.minecraft.data.LootPart;

/**
 * Passes unless the block was destroyed by an explosion. The loot contexts here carry no explosion,
 * so it passes; it is written by its id only.
 */
public final class class_201 implements class_5341, LootPart {
    public static final class_201 INSTANCE = new class_201();
    public static final class_5342 TYPE = new class_5342(MapCodec.unit(INSTANCE));

    private class_201() {}

    @Override
    public boolean test(class_47 context) {
        return true;
    }

    @Override
    public class_5342 method_29325() {
        return TYPE;
    }

    @Override
    public JsonElement toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("condition", "minecraft:survives_explosion");
        return json;
    }
}
