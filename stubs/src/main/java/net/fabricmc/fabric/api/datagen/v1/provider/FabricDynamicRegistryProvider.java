// Stand-in for Fabric's FabricDynamicRegistryProvider (net.fabricmc.fabric.api.datagen.v1.provider.FabricDynamicRegistryProvider), only the members this project calls.
package net.fabricmc.fabric.api.datagen.v1.provider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7225;
import net.minecraft.data.DataOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.DynamicRegistries;
import net.minecraft.data.DataWriter;

/**
 * Writes entries of data-driven registries (biomes, ...) as JSON files under
 * data/namespace/registry folder/path.json. The subclass picks the entries in configure.
 */
public abstract class FabricDynamicRegistryProvider implements DataProvider {
    protected final FabricDataOutput output;
    private final CompletableFuture<class_7225.class_7874> registriesFuture;

    public FabricDynamicRegistryProvider(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture) {
        this.output = output;
        this.registriesFuture = registriesFuture;
    }

    protected abstract void configure(class_7225.class_7874 registries, Entries entries);

    @Override
    public void run(DataWriter writer) throws IOException {
        Entries entries = new Entries();
        configure(registriesFuture.join(), entries);
        for (Map.Entry<class_5321<?>, List<class_6880.Reference<?>>> e : entries.byRegistry.entrySet()) write(writer, e.getKey(), e.getValue());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void write(DataWriter writer, class_5321<?> registryKey, List<class_6880.Reference<?>> refs) throws IOException {
        DynamicRegistries.Info info = DynamicRegistries.get((class_5321) registryKey);
        DataOutput.PathResolver files = output.getResolver(DataOutput.OutputType.DATA_PACK, info.directory());
        for (class_6880.Reference<?> ref : refs) writer.write(files.resolveJson(ref.key().getValue()), (com.google.gson.JsonElement) info.encoder().apply(ref.value()));
    }

    /** The entries to write, grouped by registry. */
    public static final class Entries {
        private final Map<class_5321<?>, List<class_6880.Reference<?>>> byRegistry = new LinkedHashMap<>();

        /** addAll(wrapper): every entry of the registry viewed */
        public <T> void addAll(class_7225<T> wrapper) {
            List<class_6880.Reference<?>> list = byRegistry.computeIfAbsent(wrapper.getKey(), k -> new ArrayList<>());
            // Every entry of the registry is added here, whatever its namespace. Fabric's addAll
            // keeps only entries whose ids are in the mod's namespace, and it returns them.
            wrapper.streamEntries().forEach(list::add);
        }
    }

    @Override
    public String getName() {
        return "Dynamic Registries";
    }
}
