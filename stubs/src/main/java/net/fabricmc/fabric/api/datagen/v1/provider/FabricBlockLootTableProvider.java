// Stand-in for Fabric's FabricBlockLootTableProvider (net.fabricmc.fabric.api.datagen.v1.provider.FabricBlockLootTableProvider), only the members this project calls.
package net.fabricmc.fabric.api.datagen.v1.provider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_47;
import net.minecraft.class_5341;
import net.minecraft.class_5342;
import net.minecraft.class_52;
import net.minecraft.class_55;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.data.DataOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.DataWriter;
import net.minecraft.data.LootPart;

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
        if (tables.putIfAbsent(block, table) != null) throw new IllegalStateException("Duplicate loot table for " + block);
    }

    /** addSurvivesExplosionCondition(drop, pool): the pool only drops when the block is not blown up */
    public class_55.class_56 method_45978(class_2248 drop, class_55.class_56 pool) {
        return pool.method_356(() -> SurvivesExplosion.INSTANCE);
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

    /**
     * Passes unless the block was destroyed by an explosion. The loot contexts here carry no
     * explosion, so it passes; it is written by its id only.
     */
    private static final class SurvivesExplosion implements class_5341, LootPart {
        static final SurvivesExplosion INSTANCE = new SurvivesExplosion();
        static final class_5342 TYPE = new class_5342(MapCodec.unit(INSTANCE));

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
}
