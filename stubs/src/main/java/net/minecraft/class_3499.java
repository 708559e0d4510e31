// Stand-in for Minecraft's StructureTemplate (net.minecraft.class_3499), only the members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A saved piece of blocks, placed relative to a position. */
public class class_3499 {
    private final List<class_3501> blocks = new ArrayList<>();

    /** Adds a block at a template-relative position. */
    public class_3499 add(class_2338 relative, class_2680 state) {
        blocks.add(new class_3501(relative, state, null));
        return this;
    }

    public List<class_3501> getBlocks() {
        return blocks;
    }

    /** place(world, pos, pivot, data, random, flags): writes every block, transformed; false when empty */
    public boolean method_15172(class_5281 world, class_2338 pos, class_2338 pivot, class_3492 data, class_5819 random, int flags) {
        if (blocks.isEmpty()) return false;
        for (class_3501 b : blocks) {
            world.method_8652(data.transform(b.comp_1341(), pos), b.state(), flags);
        }
        return true;
    }

    /** getInfosForBlock(pos, data, block): the world positions (and states) of that block's entries */
    public List<class_3501> method_16445(class_2338 pos, class_3492 data, class_2248 block) {
        List<class_3501> out = new ArrayList<>();
        for (class_3501 b : blocks) {
            if (b.state().method_27852(block)) out.add(new class_3501(data.transform(b.comp_1341(), pos), b.state(), b.nbt()));
        }
        return out;
    }

    /** Stand-in for StructureTemplate.StructureBlockInfo (class_3499.class_3501): pos = comp_1341. */
    public record class_3501(class_2338 comp_1341, class_2680 state, class_2487 nbt) {
    }
}
