// Stand-in for Fabric's ShadeMode (net.fabricmc.fabric.api.renderer.v1.mesh.ShadeMode), only the members this project calls.
package net.fabricmc.fabric.api.renderer.v1.mesh;

/** How a quad is shaded (no value is used here). */
public enum ShadeMode {
}
