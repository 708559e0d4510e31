// Stand-in for Minecraft's block state model (net.minecraft.class_1087), only the members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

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
}
