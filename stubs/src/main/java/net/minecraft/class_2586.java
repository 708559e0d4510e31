// Stand-in for Minecraft's BlockEntity (net.minecraft.class_2586), only the members this project calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extra data and behaviour kept for one block position. */
public abstract class class_2586 {
    private final class_2591<?> type;
    /** world */
    protected class_1937 field_11863;
    /** pos */
    protected final class_2338 field_11867;
    private class_2680 cachedState;
    private boolean removed;

    protected class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        // The game refuses a block entity for a block its type does not name.
        if (!type.supports(state)) throw new IllegalStateException("Invalid block entity " + class_7923.BLOCK_ENTITY_TYPE.method_10221(type) + " state at " + pos + ", got " + state);
        this.type = type;
        this.field_11867 = pos.toImmutable();
        this.cachedState = state;
    }

    public class_2591<?> getType() {
        return type;
    }

    /** getWorld */
    public class_1937 getWorld() {
        return field_11863;
    }

    /** setWorld */
    public void setWorld(class_1937 world) {
        this.field_11863 = world;
        if (!removed) method_10996();
    }

    /** getPos */
    public class_2338 method_11016() {
        return field_11867;
    }

    public class_2680 getCachedState() {
        return cachedState;
    }

    /** writeData */
    protected void method_11007(class_11372 view) {
    }

    /** readData */
    protected void method_11014(class_11368 view) {
    }

    /** Saves this block entity's data into a map. */
    public Map<String, Object> save() {
        Map<String, Object> data = new LinkedHashMap<>();
        method_11007(new class_11372(data));
        return data;
    }

    /** Loads this block entity's data from a map. */
    public void load(Map<String, Object> data) {
        method_11014(new class_11368(data));
    }

    /** isRemoved */
    public boolean method_11015() {
        return removed;
    }

    /** markRemoved */
    public void method_11012() {
        removed = true;
    }

    /** cancelRemoval */
    public void method_10996() {
        removed = false;
    }

    /** toUpdatePacket */
    public class_2596<class_2602> method_38235() {
        return null;
    }
}
