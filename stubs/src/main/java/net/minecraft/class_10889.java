// Stand-in for Minecraft's block model part (net.minecraft.class_10889), only the members this project calls.
package net.minecraft;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;

/** One part of a block's model. */
public interface class_10889 {
    /** Emits the part's quads whose face passes cullTest (a method the loader's renderer API adds). */
    void emitQuads(QuadEmitter emitter, Predicate<class_2350> cullTest);
}
