// Stand-in for Minecraft's Item (net.minecraft.class_1792), only the members this project calls.
package net.minecraft;

import java.util.function.Consumer;

/** An item type. */
public class class_1792 {
    protected final class_1793 settings;

    public class_1792(class_1793 settings) {
        this.settings = settings;
    }

    /** useOnBlock */
    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    /** appendTooltip */
    public void method_67187(class_1799 stack, class_9635 context, class_10712 display, Consumer<class_2561> tooltip, class_1836 type) {
    }

    /** getDefaultStack */
    public class_1799 method_7854() {
        return new class_1799(this, 1);
    }

    @Override
    public String toString() {
        return "Item{" + class_7923.field_41178.method_10221(this) + "}";
    }

    /** Stand-in for Item.Settings (class_1792.class_1793). */
    public static class class_1793 {
        int maxCount = 64;

        public class_1793 maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }

    /** Stand-in for Item.TooltipContext (class_1792.class_9635). */
    public interface class_9635 {
        class_9635 DEFAULT = new class_9635() {};
    }
}
