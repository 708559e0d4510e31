// Stand-in for Fabric's EnvType (net.fabricmc.api.EnvType), only the members this project calls.
package net.fabricmc.api;

/** The side a game runs as. */
public enum EnvType {
    CLIENT,
    SERVER
}
