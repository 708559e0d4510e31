// Stand-in for Minecraft's VariantsBlockStateSupplier (net.minecraft.class_4925), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import net.minecraft.data.BlockStateSupplier;

/** A block state definition that picks its model by property values ("variants"). */
public final class class_4925 implements BlockStateSupplier {
    private final class_2248 block;
    private final class_4926<class_807> map;
    private final class_807 single;

    private class_4925(class_2248 block, class_4926<class_807> map, class_807 single) {
        this.block = block;
        this.map = map;
        this.single = single;
    }

    /** of(block, variant): every state uses the same variants */
    public static class_4925 method_67853(class_2248 block, class_807 variant) {
        return new class_4925(block, null, variant);
    }

    /** of(block).with(map): the state's values pick the variants; every combination must be given */
    public static class_4925 of(class_2248 block, class_4926<class_807> map) {
        for (class_2769<?> p : map.getProperties()) {
            if (!block.getStateManager().getProperties().contains(p)) throw new IllegalStateException("Property " + p.method_11899() + " is not on " + block);
        }
        map.validate();
        return new class_4925(block, map, null);
    }

    @Override
    public class_2248 getBlock() {
        return block;
    }

    @Override
    public JsonElement toJson() {
        JsonObject variants = new JsonObject();
        if (single != null) {
            variants.add("", single.toJson());
        } else {
            for (Map.Entry<List<Comparable<?>>, class_807> e : map.getValues().entrySet()) variants.add(map.describe(e.getKey()), e.getValue().toJson());
        }
        JsonObject json = new JsonObject();
        json.add("variants", variants);
        return json;
    }
}
