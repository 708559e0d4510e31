/*
 * Defines an item that places one block from a fixed array, chosen by the ITEM_STANCE data
 * component on the stack. method_7884 reads the stance, asks that block for its placement state,
 * applies the stack's class_9334.field_49623 component when present and sets the result in the
 * world. getBlock resolves the same choice without placing anything. Two styled tooltip lines are
 * added for every stack.
 */
package torveno.api.item;

import com.zennolor.api.features.tinting.Colors;

import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_1269;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2680;
import net.minecraft.class_9334;

import torveno.api.WRGApi;
import torveno.api.client.radial.RadialItem;
import torveno.api.registry.defaults.ApiComponents;

public abstract class MultiBlockItem extends class_1792 implements RadialItem {
    /**
     * Kept by reference as passed in; stance values index into it, so each must lie between 0 and
     * blocks.length - 1, or indexing throws ArrayIndexOutOfBoundsException.
     */
    protected final class_2248[] blocks;

    public MultiBlockItem(class_1792.class_1793 properties, class_2248[] blocks) {
        super(properties);
        this.blocks = blocks;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1799 stack = context.method_8041();

        // Stacks without ITEM_STANCE fall through to field_5811 without placing anything.
        if (stack.method_57826(ApiComponents.ITEM_STANCE)) {
            class_1750 ctx = new class_1750(context);
            // A component present with a null value falls back to stance 0; with three blocks, for
            // example, stance 2 picks blocks[2].
            int stance = Objects.requireNonNullElse(stack.method_58694(ApiComponents.ITEM_STANCE), 0);

            class_2680 state = blocks[stance].method_9605(ctx);
            // If the chosen block yields no state for this context, nothing is placed and
            // field_5814 is returned.
            if (state == null) return class_1269.field_5814;

            WRGApi.LOGGER.info("Selected Block: " + blocks[stance].method_63499());
            if (stack.method_57826(class_9334.field_49623)) {
                // The component's method_57415 turns the placement state into a new state, which
                // replaces the one the block gave.
                state = stack.method_58694(class_9334.field_49623).method_57415(state);
                WRGApi.LOGGER.info("Has state " + stack.method_58694(class_9334.field_49623));
            } else
                WRGApi.LOGGER.info("No state");

            WRGApi.LOGGER.info("Updating: " + state);
            WRGApi.LOGGER.info("Stack: " + stack.method_57353());

            // The block is set at ctx.method_8037(), the position taken from the wrapped context,
            // after the info logging above.
            context.method_8045().method_8501(ctx.method_8037(), state);
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 tooltipDisplay, Consumer<class_2561> components, class_1836 tooltipFlag) {
        components.accept(class_2561.method_43470("HIGHLY EXPERIMENTAL ITEM!!").method_10862(class_2583.field_24360.method_10978(true).method_36139(Colors.ektarRedBase)));
        components.accept(class_2561.method_43470("Press tab for more placement options.").method_10862(class_2583.field_24360.method_10982(true).method_36139(Colors.portraOrangeBase)));
    }

    public class_2248 getBlock(class_1799 stack) {
        if (stack.method_57826(ApiComponents.ITEM_STANCE)) {
            return blocks[stack.method_58694(ApiComponents.ITEM_STANCE)];
        }

        // Without the component the first block is used, matching stance 0 in method_7884.
        return blocks[0];
    }
}
