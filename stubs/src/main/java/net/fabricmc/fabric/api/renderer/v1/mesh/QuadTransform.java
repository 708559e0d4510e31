// Stand-in for Fabric's QuadTransform (net.fabricmc.fabric.api.renderer.v1.mesh.QuadTransform), only the members this project calls.
package net.fabricmc.fabric.api.renderer.v1.mesh;

/** Changes a quad as it is emitted; false drops it. */
@FunctionalInterface
public interface QuadTransform {
    boolean transform(QuadEmitter quad);
}
