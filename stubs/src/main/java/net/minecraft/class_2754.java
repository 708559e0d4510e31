// Stand-in for Minecraft's EnumProperty (net.minecraft.class_2754), only the members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/** A property over (some of) the constants of an enum, named by their asString. */
public final class class_2754<T extends Enum<T> & class_3542> extends class_2769<T> {
    private final List<T> values;

    private class_2754(String name, Class<T> type, Collection<T> values) {
        super(name, type);
        if (values.isEmpty()) throw new IllegalArgumentException("No values for " + name);
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    /** of(name, type): every constant */
    public static <T extends Enum<T> & class_3542> class_2754<T> of(String name, Class<T> type) {
        return new class_2754<>(name, type, Arrays.asList(type.getEnumConstants()));
    }

    /** of(name, type, filter) */
    public static <T extends Enum<T> & class_3542> class_2754<T> of(String name, Class<T> type, Predicate<T> filter) {
        return new class_2754<>(name, type, Arrays.stream(type.getEnumConstants()).filter(filter).toList());
    }

    /** of(name, type, values...) */
    @SafeVarargs
    public static <T extends Enum<T> & class_3542> class_2754<T> of(String name, Class<T> type, T... values) {
        return new class_2754<>(name, type, Arrays.asList(values));
    }

    /** of(name, type, values) */
    public static <T extends Enum<T> & class_3542> class_2754<T> of(String name, Class<T> type, List<T> values) {
        return new class_2754<>(name, type, values);
    }

    @Override
    public List<T> method_11898() {
        return values;
    }

    @Override
    public String name(T value) {
        return value.method_15434();
    }
}
