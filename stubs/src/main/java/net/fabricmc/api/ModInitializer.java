// Stand-in for Fabric's ModInitializer (net.fabricmc.api.ModInitializer), only the members this project calls.
package net.fabricmc.api;

/** The "main" entrypoint: runs on both sides when the game starts. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
