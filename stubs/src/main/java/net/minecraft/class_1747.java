// Stand-in for Minecraft's BlockItem (net.minecraft.class_1747), only the members this project calls.
package net.minecraft;

/** The item that places a block. */
public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
    }

    /** getBlock */
    public class_2248 method_7711() {
        return block;
    }

    /** Places the block's placement state where the context points, if it can stand there. */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1750 ctx = new class_1750(context);
        class_2680 state = block.method_9605(ctx);
        if (state == null || !state.method_26184(ctx.method_8045(), ctx.method_8037())) return class_1269.field_5814;
        ctx.method_8045().method_8652(ctx.method_8037(), state, 11);
        block.method_9567(ctx.method_8045(), ctx.method_8037(), state, ctx.getPlayer(), ctx.method_8041());
        return class_1269.field_5812;
    }
}
