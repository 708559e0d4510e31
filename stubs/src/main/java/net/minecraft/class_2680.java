// Stand-in for Minecraft's BlockState (net.minecraft.class_2680), only the members this project calls.
package net.minecraft;

import java.util.Map;

/** A block with one value for each of its properties; made only by the block's state manager. */
public final class class_2680 extends class_4970.class_4971 {
    public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        super(block, values);
    }

    @Override
    protected class_2680 asBlockState() {
        return this;
    }

    /** The state written as toString writes it ("ns:path[name=value,...]"); null for an unknown block or value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static class_2680 parse(String text) {
        int open = text.indexOf('[');
        class_2248 block = class_7923.field_41175.method_63535(class_2960.method_60654(open < 0 ? text : text.substring(0, open)));
        if (block == null) return null;
        class_2680 state = block.method_9564();
        if (open < 0) return state;
        for (String pair : text.substring(open + 1, text.length() - 1).split(",")) {
            int eq = pair.indexOf('=');
            class_2769 property = block.getStateManager().getProperty(pair.substring(0, eq));
            Comparable value = property == null ? null : (Comparable) property.parse(pair.substring(eq + 1)).orElse(null);
            if (value == null) return null;
            state = state.method_11657(property, value);
        }
        return state;
    }
}
