// Stand-in for Fabric's QuadAtlas (net.fabricmc.fabric.api.renderer.v1.mesh.QuadAtlas), only the members this project calls.
package net.fabricmc.fabric.api.renderer.v1.mesh;

/** The texture atlas a quad's uv refer to (no value is used here). */
public enum QuadAtlas {
}
