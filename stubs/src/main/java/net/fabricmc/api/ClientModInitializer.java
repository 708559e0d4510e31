// Stand-in for Fabric's ClientModInitializer (net.fabricmc.api.ClientModInitializer), only the members this project calls.
package net.fabricmc.api;

/** The "client" entrypoint: runs on the client after the main ones. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
