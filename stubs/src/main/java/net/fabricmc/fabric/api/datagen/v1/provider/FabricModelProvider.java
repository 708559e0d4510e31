// Stand-in for Fabric's FabricModelProvider (net.fabricmc.fabric.api.datagen.v1.provider.FabricModelProvider), only the members this project calls.
package net.fabricmc.fabric.api.datagen.v1.provider;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_4910;
import net.minecraft.class_7923;
import net.minecraft.data.BlockStateSupplier;
import net.minecraft.data.DataOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.DataWriter;

/**
 * Writes the block state definitions (assets/ns/blockstates), block models (assets/ns/models) and
 * item definitions (assets/ns/items) the subclass generates. Every block registered in the mod's
 * namespace must get a block state definition.
 */
public abstract class FabricModelProvider implements DataProvider {
    protected final FabricDataOutput output;

    public FabricModelProvider(FabricDataOutput output) {
        this.output = output;
    }

    public abstract void generateBlockStateModels(class_4910 blockStateModelGenerator);

    @Override
    public void run(DataWriter writer) throws IOException {
        Map<class_2248, BlockStateSupplier> states = new LinkedHashMap<>();
        Map<class_2960, Supplier<JsonElement>> models = new LinkedHashMap<>();
        Map<class_2960, JsonElement> items = new LinkedHashMap<>();
        generateBlockStateModels(new class_4910(
                state -> {
                    if (states.putIfAbsent(state.getBlock(), state) != null) throw new IllegalStateException("Duplicate blockstate definition for " + state.getBlock());
                },
                (id, json) -> {
                    if (items.putIfAbsent(id, json) != null) throw new IllegalStateException("Duplicate item model definition for " + id);
                },
                (id, json) -> {
                    if (models.putIfAbsent(id, json) != null) throw new IllegalStateException("Duplicate model definition for " + id);
                }));

        List<class_2960> missing = new ArrayList<>();
        for (class_2960 id : class_7923.field_41175.getIds()) {
            if (id.getNamespace().equals(output.getModId()) && !states.containsKey(class_7923.field_41175.method_63535(id))) missing.add(id);
        }
        if (!missing.isEmpty()) throw new IllegalStateException("Missing blockstate definitions for: " + missing);

        DataOutput.PathResolver stateFiles = output.getResolver(DataOutput.OutputType.RESOURCE_PACK, "blockstates");
        DataOutput.PathResolver modelFiles = output.getResolver(DataOutput.OutputType.RESOURCE_PACK, "models");
        DataOutput.PathResolver itemFiles = output.getResolver(DataOutput.OutputType.RESOURCE_PACK, "items");
        for (BlockStateSupplier state : states.values()) {
            class_2960 id = class_7923.field_41175.method_10221(state.getBlock());
            if (id == null) throw new IllegalStateException("Unregistered block " + state.getBlock());
            writer.write(stateFiles.resolveJson(id), state.toJson());
        }
        for (Map.Entry<class_2960, Supplier<JsonElement>> e : models.entrySet()) writer.write(modelFiles.resolveJson(e.getKey()), e.getValue().get());
        // Only item definitions that the generator passed in are written. Minecraft's model
        // provider also gives each block item that has none a basic definition pointing at its
        // block's model.
        for (Map.Entry<class_2960, JsonElement> e : items.entrySet()) writer.write(itemFiles.resolveJson(e.getKey()), e.getValue());
    }

    @Override
    public String getName() {
        return "Model Definitions";
    }
}
