// Stand-in for Fabric's DataGeneratorEntrypoint (net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint), only the members this project calls.
package net.fabricmc.fabric.api.datagen.v1;

import net.minecraft.class_7877;

/** The "fabric-datagen" entrypoint: adds the providers that write a mod's generated files. */
public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator generator);

    /** Adds the data-driven registries (and their entries) that registry-dependent providers see. */
    default void buildRegistry(class_7877 registryBuilder) {
    }
}
