// Stand-in for Fabric Loader's PreLaunchEntrypoint (net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint), only the members this project calls.
package net.fabricmc.loader.api.entrypoint;

/** The "preLaunch" entrypoint: runs before the game's classes load. */
@FunctionalInterface
public interface PreLaunchEntrypoint {
    void onPreLaunch();
}
