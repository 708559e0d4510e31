// Stand-in for Minecraft's BlockEntityType (net.minecraft.class_2591), only the members this project calls.
package net.minecraft;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** A kind of block entity: how to make one, and the blocks that carry it. */
public final class class_2591<T extends class_2586> {
    private final Factory<? extends T> factory;
    private final Set<class_2248> blocks;

    public class_2591(Factory<? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = new CopyOnWriteArraySet<>(blocks);
    }

    /** instantiate(pos, state) */
    public T instantiate(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }

    /** addSupportedBlock(block): Fabric's FabricBlockEntityType, which mods use to add a block that carries this type */
    public void addSupportedBlock(class_2248 block) {
        blocks.add(block);
    }

    /** supports(state) */
    public boolean supports(class_2680 state) {
        return blocks.contains(state.method_26204());
    }

    /** Makes a block entity at a position for a state. */
    @FunctionalInterface
    public interface Factory<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }
}
