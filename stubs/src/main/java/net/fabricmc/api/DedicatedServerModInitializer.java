// Stand-in for Fabric's DedicatedServerModInitializer (net.fabricmc.api.DedicatedServerModInitializer), only the members this project calls.
package net.fabricmc.api;

/** The "server" entrypoint: runs on a dedicated server after the main ones. */
@FunctionalInterface
public interface DedicatedServerModInitializer {
    void onInitializeServer();
}
