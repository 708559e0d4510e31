// Stand-in for Minecraft's Property (net.minecraft.class_2769), only the members this project calls.
package net.minecraft;

import java.util.List;
import java.util.Optional;

/** A named block-state property with a fixed, ordered list of values. */
public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected class_2769(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    /** getName */
    public String method_11899() {
        return name;
    }

    /** getType */
    public Class<T> getType() {
        return type;
    }

    /** getValues, in order */
    public abstract List<T> method_11898();

    /** name(value): the value as written in ids and commands */
    public abstract String name(T value);

    /** parse(name) */
    public Optional<T> parse(String value) {
        for (T v : method_11898()) {
            if (name(v).equals(value)) return Optional.of(v);
        }
        return Optional.empty();
    }

    @Override
    public String toString() {
        return name + method_11898();
    }
}
