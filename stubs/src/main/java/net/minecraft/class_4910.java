// Stand-in for Minecraft's BlockStateModelGenerator (net.minecraft.class_4910), only the members this project calls.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.data.BlockStateSupplier;
import net.minecraft.data.TintSource;

/**
 * Hands block state definitions, block models and item definitions to the collectors of a model
 * provider, which write them out.
 */
public class class_4910 {
    // The variant operators; what each does is inferred from how the six sides of a bush branch use them.
    /** UV_LOCK */
    public static final class_813.Operator field_56781 = v -> v.withUvLock(true);
    /** ROTATE_X_90 */
    public static final class_813.Operator field_56782 = v -> v.withRotationX(v.x().add(class_10821.field_57030));
    /** ROTATE_X_180 */
    public static final class_813.Operator field_56783 = v -> v.withRotationX(v.x().add(class_10821.field_57031));
    /** ROTATE_X_270 */
    public static final class_813.Operator field_56784 = v -> v.withRotationX(v.x().add(class_10821.field_57032));
    /** ROTATE_Y_90 */
    public static final class_813.Operator field_56785 = v -> v.method_67942(v.y().add(class_10821.field_57030));
    /** ROTATE_Y_180 */
    public static final class_813.Operator field_56786 = v -> v.method_67942(v.y().add(class_10821.field_57031));
    /** ROTATE_Y_270 */
    public static final class_813.Operator field_56787 = v -> v.method_67942(v.y().add(class_10821.field_57032));

    /** blockStateCollector */
    public final Consumer<BlockStateSupplier> field_22830;
    /** modelCollector: model id to its JSON */
    public final BiConsumer<class_2960, Supplier<JsonElement>> modelCollector;
    /** itemModelOutput: item id to its item definition JSON */
    public final BiConsumer<class_2960, JsonElement> itemModelOutput;

    public class_4910(Consumer<BlockStateSupplier> blockStateCollector, BiConsumer<class_2960, JsonElement> itemModelOutput, BiConsumer<class_2960, Supplier<JsonElement>> modelCollector) {
        this.field_22830 = blockStateCollector;
        this.itemModelOutput = itemModelOutput;
        this.modelCollector = modelCollector;
    }

    /** createSingletonBlockState(block, variants) */
    public static class_4925 method_25644(class_2248 block, class_807 variants) {
        return class_4925.method_67853(block, variants);
    }

    /** createWeightedVariant(model): one variant of the model, untransformed */
    public static class_807 method_67835(class_2960 model) {
        return method_67822(method_67806(model));
    }

    /** createModelVariant(model) */
    public static class_813 method_67806(class_2960 model) {
        return new class_813(model);
    }

    /** createWeightedVariant(variant) */
    public static class_807 method_67822(class_813 variant) {
        return new class_807(List.of(new class_807.Entry(variant, 1)));
    }

    /** createWeightedVariant(variants...): each equally likely */
    public static class_807 method_67833(class_813... variants) {
        List<class_807.Entry> entries = new ArrayList<>();
        for (class_813 v : variants) entries.add(new class_807.Entry(v, 1));
        return new class_807(entries);
    }

    /** createMultipartConditionBuilder */
    public static class_4922.Condition method_67834() {
        return new class_4922.Condition();
    }

    /** registerParentedItemModel(block, model): the block's item shows the model */
    public void method_25623(class_2248 block, class_2960 model) {
        itemModelOutput.accept(itemId(block), itemDefinition(model, List.of()));
    }

    /** registerTintedItemModel(block, model, tint): the block's item shows the model, tinted */
    public void method_65402(class_2248 block, class_2960 model, TintSource tint) {
        itemModelOutput.accept(itemId(block), itemDefinition(model, List.of(tint)));
    }

    private static class_2960 itemId(class_2248 block) {
        class_2960 id = class_7923.field_41175.method_10221(block);
        if (id == null) throw new IllegalStateException("Unregistered block " + block);
        return id;
    }

    private static JsonElement itemDefinition(class_2960 model, List<TintSource> tints) {
        JsonObject inner = new JsonObject();
        inner.addProperty("type", "minecraft:model");
        inner.addProperty("model", model.toString());
        if (!tints.isEmpty()) {
            JsonArray array = new JsonArray();
            for (TintSource t : tints) array.add(t.toJson());
            inner.add("tints", array);
        }
        JsonObject json = new JsonObject();
        json.add("model", inner);
        return json;
    }
}
