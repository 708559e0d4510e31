// Stand-in for Minecraft's block state model (net.minecraft.class_1087), only the members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;

/** The model of a block state: the parts drawn for one block. */
public interface class_1087 {
    /** Adds the parts to draw for one block, chosen with the random. */
    void method_68513(class_5819 random, List<class_10889> parts);

    /** The sprite of the block's particles. */
    class_1058 method_68511();

    /** The parts to draw for one block, as method_68513 adds them. */
    default List<class_10889> method_68512(class_5819 random) {
        List<class_10889> parts = new ArrayList<>();
        method_68513(random, parts);
        return parts;
    }

    /**
     * Emits the quads of the block at pos: those of the parts method_68513 adds (a method the
     * loader's renderer API adds, which models may override to draw by the world around them).
     */
    default void emitQuads(QuadEmitter emitter, class_1920 view, class_2338 pos, class_2680 state, class_5819 random, Predicate<class_2350> cullTest) {
        for (class_10889 part : method_68512(random)) part.emitQuads(emitter, cullTest);
    }
}
