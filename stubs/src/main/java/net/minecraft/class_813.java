// Stand-in for Minecraft's ModelVariant (net.minecraft.class_813), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonObject;

/** One model of a block state with its x/y turn and whether the textures keep their orientation (uvlock). */
public record class_813(class_2960 model, class_10821 x, class_10821 y, boolean uvlock) {
    public class_813(class_2960 model) {
        this(model, class_10821.field_57029, class_10821.field_57029, false);
    }

    /** with(operator): this variant changed by the operator */
    public class_813 method_67939(Operator operator) {
        return operator.apply(this);
    }

    /** withRotationY */
    public class_813 method_67942(class_10821 rotation) {
        return new class_813(model, x, rotation, uvlock);
    }

    public class_813 withRotationX(class_10821 rotation) {
        return new class_813(model, rotation, y, uvlock);
    }

    public class_813 withUvLock(boolean uvlock) {
        return new class_813(model, x, y, uvlock);
    }

    /** The JSON of the variant; defaults (no turn, no uvlock) are left out. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("model", model.toString());
        if (x != class_10821.field_57029) json.addProperty("x", x.degrees());
        if (y != class_10821.field_57029) json.addProperty("y", y.degrees());
        if (uvlock) json.addProperty("uvlock", true);
        return json;
    }

    /** A change applied to a variant (a turn, uvlock). */
    @FunctionalInterface
    public interface Operator {
        class_813 apply(class_813 variant);
    }
}
