// Stand-in for Fabric's FabricBlockLootTableProvider (net.fabricmc.fabric.api.datagen.v1.provider.FabricBlockLootTableProvider), only the members this project calls.
package net.fabricmc.fabric.api.datagen.v1.provider;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_201;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_52;
import net.minecraft.class_55;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.data.DataOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.DataWriter;

/**
 * Writes the block loot tables the subclass adds in generate, as
 * data/namespace/loot_table/blocks/path.json.
 */
public abstract class FabricBlockLootTableProvider implements DataProvider {
    protected final FabricDataOutput output;
    private final CompletableFuture<class_7225.class_7874> registriesFuture;
    private final Map<class_2248, class_52.class_53> tables = new LinkedHashMap<>();

    protected FabricBlockLootTableProvider(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture) {
        this.output = output;
        this.registriesFuture = registriesFuture;
    }

    /** Adds the loot tables with addDrop. */
    public abstract void generate();

    /** addDrop(block, table) */
    public void addDrop(class_2248 block, class_52.class_53 table) {
        // Here a second table for the same block throws. In Minecraft's own block loot generator,
        // which Fabric's provider extends, a second addDrop for a block just replaces the first.
        if (tables.putIfAbsent(block, table) != null) throw new IllegalStateException("Duplicate loot table for " + block);
    }

    /** addSurvivesExplosionCondition(drop, pool): the pool only drops when the block is not blown up */
    public class_55.class_56 method_45978(class_2248 drop, class_55.class_56 pool) {
        // This stub adds the survives-explosion condition to every pool. Minecraft's version
        // leaves pools unchanged for drops that its generator marks as immune to explosions.
        return pool.method_356(() -> class_201.INSTANCE);
    }

    @Override
    public void run(DataWriter writer) throws IOException {
        registriesFuture.join();
        tables.clear();
        generate();
        DataOutput.PathResolver files = output.getResolver(DataOutput.OutputType.DATA_PACK, "loot_table");
        for (Map.Entry<class_2248, class_52.class_53> e : tables.entrySet()) {
            class_2960 id = class_7923.field_41175.method_10221(e.getKey());
            if (id == null) throw new IllegalStateException("Unregistered block " + e.getKey());
            JsonElement json = e.getValue().type("minecraft:block").toJson();
            writer.write(files.resolveJson(id.method_45136("blocks/" + id.method_12832())), json);
        }
    }

    @Override
    public String getName() {
        return "Block Loot Tables";
    }
}
