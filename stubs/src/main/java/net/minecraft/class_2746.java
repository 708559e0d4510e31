// Stand-in for Minecraft's BooleanProperty (net.minecraft.class_2746), only the members this project calls.
package net.minecraft;

import java.util.List;

/** A true/false property. */
public final class class_2746 extends class_2769<Boolean> {
    private static final List<Boolean> VALUES = List.of(true, false);

    private class_2746(String name) {
        super(name, Boolean.class);
    }

    /** of(name) */
    public static class_2746 of(String name) {
        return new class_2746(name);
    }

    @Override
    public List<Boolean> method_11898() {
        return VALUES;
    }

    @Override
    public String name(Boolean value) {
        return value.toString();
    }
}
