// Stand-in for Minecraft's DataComponentTypes (net.minecraft.class_9334), only the members this project calls.
package net.minecraft;

import java.util.Map;

/** The kinds of data an item stack can carry. */
public final class class_9334 {
    /** BLOCK_STATE: property values to apply to the placed block */
    public static final ComponentType<BlockStateComponent> field_49623 = new ComponentType<>("block_state");

    private class_9334() {}

    /** A kind of item data. */
    public record ComponentType<T>(String name) {}

    /** Property values by property name. */
    public record BlockStateComponent(Map<String, String> properties) {
        /** applyToState(state): sets each named property the state has to the named value */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public class_2680 method_57415(class_2680 state) {
            for (Map.Entry<String, String> e : properties.entrySet()) {
                class_2769 property = state.method_26204().getStateManager().getProperty(e.getKey());
                if (property == null) continue;
                java.util.Optional<Comparable> value = property.parse(e.getValue());
                if (value.isPresent()) state = state.method_11657(property, value.get());
            }
            return state;
        }
    }
}
