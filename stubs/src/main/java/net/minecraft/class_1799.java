// Stand-in for Minecraft's ItemStack (net.minecraft.class_1799), only the members this project calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A count of an item, with its data components. */
public final class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9334.ComponentType<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** getItem */
    public class_1792 method_7909() {
        return item;
    }

    public int getCount() {
        return count;
    }

    /** decrement(amount): the stack holds that many fewer (an empty stack at none) */
    public void decrement(int amount) {
        count -= amount;
    }

    /** isEmpty */
    public boolean method_7960() {
        return item == null || count <= 0;
    }

    /** contains(componentType) */
    public boolean method_57826(class_9334.ComponentType<?> type) {
        return components.containsKey(type);
    }

    /** get(componentType) */
    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9334.ComponentType<T> type) {
        return (T) components.get(type);
    }

    /** set(componentType, value) */
    public <T> void set(class_9334.ComponentType<T> type, T value) {
        components.put(type, value);
    }

    /** set(componentType, value): returns the previous value */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9334.ComponentType<T> type, T value) {
        return (T) components.put(type, value);
    }

    /** getComponents */
    public Map<class_9334.ComponentType<?>, Object> method_57353() {
        return components;
    }
}
