// Stand-in for Minecraft's LootContext (net.minecraft.class_47), only the members this project calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/** Where and why loot is made: the world and the named parameters. */
public class class_47 {
    private final class_3218 world;
    private final Map<class_181.Parameter<?>, Object> parameters = new HashMap<>();

    public class_47(class_3218 world) {
        this.world = world;
    }

    public <T> class_47 with(class_181.Parameter<T> parameter, T value) {
        parameters.put(parameter, value);
        return this;
    }

    /** getWorld */
    public class_3218 method_299() {
        return world;
    }

    public class_5819 getRandom() {
        return world.method_8409();
    }

    /** requireParameter: the value, or NoSuchElementException */
    @SuppressWarnings("unchecked")
    public <T> T method_35508(class_181.Parameter<T> parameter) {
        Object v = parameters.get(parameter);
        if (v == null) throw new NoSuchElementException(parameter.name());
        return (T) v;
    }
}
