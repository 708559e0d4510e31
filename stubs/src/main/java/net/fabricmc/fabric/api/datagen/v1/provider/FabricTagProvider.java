// Stand-in for Fabric's FabricTagProvider (net.fabricmc.fabric.api.datagen.v1.provider.FabricTagProvider), only the members this project calls.
package net.fabricmc.fabric.api.datagen.v1.provider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3611;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7225;
import net.minecraft.class_7924;
import net.minecraft.data.DataOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.DataWriter;

/**
 * Writes the tags of one registry that the subclass fills in configure, as
 * data/namespace/tags/registry folder/path.json with a sorted "values" list. An entry added by
 * key must exist in the registry when the registry lookup has that registry; tag references are
 * not checked.
 */
public abstract class FabricTagProvider<T> implements DataProvider {
    protected final FabricDataOutput output;
    protected final class_5321<? extends class_2378<T>> registryRef;
    private final CompletableFuture<class_7225.class_7874> registriesFuture;
    private final Map<class_6862<T>, FabricTagBuilder> builders = new LinkedHashMap<>();
    private class_7225.class_7874 registries;

    public FabricTagProvider(FabricDataOutput output, class_5321<? extends class_2378<T>> registryKey, CompletableFuture<class_7225.class_7874> registriesFuture) {
        this.output = output;
        this.registryRef = registryKey;
        this.registriesFuture = registriesFuture;
    }

    protected abstract void configure(class_7225.class_7874 wrapperLookup);

    /** The builder of a tag; asking twice gives the same builder. */
    protected FabricTagBuilder getOrCreateTagBuilder(class_6862<T> tag) {
        return builders.computeIfAbsent(tag, FabricTagBuilder::new);
    }

    @Override
    public void run(DataWriter writer) throws IOException {
        registries = registriesFuture.join();
        builders.clear();
        configure(registries);
        DataOutput.PathResolver files = output.getResolver(DataOutput.OutputType.DATA_PACK, "tags/" + registryRef.getValue().method_12832());
        for (FabricTagBuilder builder : builders.values()) {
            JsonArray values = new JsonArray();
            for (String v : builder.values) values.add(v);
            JsonObject json = new JsonObject();
            json.add("values", values);
            writer.write(files.resolveJson(builder.tag.id()), json);
        }
    }

    @Override
    public String getName() {
        return "Tags for " + registryRef.getValue();
    }

    /** Whether the registry, when the lookup has it, holds the key. */
    private void checkExists(class_5321<T> key) {
        if (!registries.wrappers().containsKey(registryRef)) return;
        boolean found = registries.getOrThrow(registryRef).streamEntries().anyMatch(e -> e.key().equals(key));
        if (!found) throw new IllegalArgumentException("Couldn't define tag entry " + key.getValue() + ": not in " + registryRef.getValue());
    }

    /** The entries of one tag. */
    public final class FabricTagBuilder {
        private final class_6862<T> tag;
        private final Set<String> values = new TreeSet<>();

        private FabricTagBuilder(class_6862<T> tag) {
            this.tag = tag;
        }

        /** add(key) */
        public FabricTagBuilder add(class_5321<T> key) {
            checkExists(key);
            values.add(key.getValue().toString());
            return this;
        }

        /** addTag(tag): every entry of another tag, written "#id" */
        public FabricTagBuilder addTag(class_6862<T> other) {
            if (other.equals(tag)) throw new IllegalArgumentException("Tag " + tag.id() + " cannot hold itself");
            values.add("#" + other.id());
            return this;
        }
    }

    /** Block tags. */
    public abstract static class BlockTagProvider extends FabricTagProvider<class_2248> {
        public BlockTagProvider(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture) {
            super(output, class_7924.BLOCK, registriesFuture);
        }
    }

    /** Item tags. */
    public abstract static class ItemTagProvider extends FabricTagProvider<class_1792> {
        public ItemTagProvider(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture) {
            super(output, class_7924.ITEM, registriesFuture);
        }
    }

    /** Fluid tags. */
    public abstract static class FluidTagProvider extends FabricTagProvider<class_3611> {
        /** The key of the fluid registry. */
        public static final class_5321<class_2378<class_3611>> FLUID = class_5321.ofRegistry(class_2960.method_60656("fluid"));

        public FluidTagProvider(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture) {
            super(output, FLUID, registriesFuture);
        }
    }
}
