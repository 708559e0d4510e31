package torveno.api.client.radial;

import net.minecraft.class_2248;

import torveno.api.client.radial.stack.RadialStack;

/**
 * Mixin-style hook giving an object an optional radial stack, null by default.
 */
public interface RadialItem {
    default RadialStack getStack() {
        return null;
    }

    default void addBlockTooStack(RadialStack stack, class_2248 block) {
        // Appends the built block-state stack to `children`; a null `stack` throws.
        stack.children.add(RadialBuilder.buildBlockState(block, true));
    }
}
