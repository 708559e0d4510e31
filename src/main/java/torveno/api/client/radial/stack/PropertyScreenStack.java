/*
 * Radial stack for one block property that remembers the chosen value. A click picks the value by
 * index from `method_11898()`, and `update` copies its name into a shared property map.
 */
package torveno.api.client.radial.stack;

import java.util.Map;

import net.minecraft.class_2769;
import net.minecraft.class_8710;

import torveno.api.client.radial.RadialEntry;

public class PropertyScreenStack<T extends Comparable<T>> extends RadialStack {
    private final class_2769<T> property;
    private T value;

    public PropertyScreenStack(class_2769<T> property, RadialEntry... items) {
        super(property.method_11899(), items);
        this.property = property;
        // Uses the inherited `itemIndice`, which is 0 here, so the first listed value is the
        // starting choice.
        this.value = property.method_11898().get(itemIndice);
    }

    public class_2769<T> getProperty() {
        return property;
    }

    public T getValue() {
        return value;
    }

    public void update(Map<String, String> propertyMap) {
        // Keyed by `method_11899()`, the same string used as this stack's name, so a later
        // `update` overwrites the earlier entry.
        propertyMap.put(property.method_11899(), property.name(value));
    }

    @Override
    public void mouseClicked(int itemIndice) {
        // The index must lie within the value list, otherwise `get` throws.
        value = property.method_11898().get(itemIndice);
    }

    @Override
    public class_8710 getPacket() {
        // Contributes no packet of its own; its value leaves through the parent's map.
        return null;
    }
}
