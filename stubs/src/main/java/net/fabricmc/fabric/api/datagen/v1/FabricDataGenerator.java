// Stand-in for Fabric's FabricDataGenerator (net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator), only the members this project calls.
package net.fabricmc.fabric.api.datagen.v1;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_7225;
import net.minecraft.data.DataProvider;
import net.minecraft.data.DataWriter;

/**
 * The data generator of one mod: collects the providers its entrypoint adds to packs, then runs
 * them in order into the output folder.
 */
public final class FabricDataGenerator {
    private final String modId;
    private final Path outputPath;
    private final CompletableFuture<class_7225.class_7874> registries;
    private final List<DataProvider> providers = new ArrayList<>();

    public FabricDataGenerator(String modId, Path outputPath, CompletableFuture<class_7225.class_7874> registries) {
        this.modId = modId;
        this.outputPath = outputPath;
        this.registries = registries;
    }

    public String getModId() {
        return modId;
    }

    /** The pack of the mod's own generated resources (the output folder itself). */
    public Pack createPack() {
        return new Pack(new FabricDataOutput(modId, outputPath));
    }

    /** The providers added so far, in order. */
    public List<DataProvider> getProviders() {
        return Collections.unmodifiableList(providers);
    }

    /** Runs every provider; returns the writer, which lists the files written. */
    public DataWriter run() throws IOException {
        DataWriter writer = new DataWriter();
        for (DataProvider provider : providers) provider.run(writer);
        return writer;
    }

    /** A set of generated files sharing one output. */
    public final class Pack {
        private final FabricDataOutput output;

        private Pack(FabricDataOutput output) {
            this.output = output;
        }

        public <T extends DataProvider> T addProvider(Factory<T> factory) {
            T provider = factory.create(output);
            providers.add(provider);
            return provider;
        }

        public <T extends DataProvider> T addProvider(RegistryDependentFactory<T> factory) {
            T provider = factory.create(output, registries);
            providers.add(provider);
            return provider;
        }

        /** Makes a provider from the output. */
        @FunctionalInterface
        public interface Factory<T extends DataProvider> {
            T create(FabricDataOutput output);
        }

        /** Makes a provider from the output and the registries built for data generation. */
        @FunctionalInterface
        public interface RegistryDependentFactory<T extends DataProvider> {
            T create(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture);
        }
    }
}
