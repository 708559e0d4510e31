// Stand-in for Minecraft's ActionResult (net.minecraft.class_1269), only the members this project calls.
package net.minecraft;

/** The outcome of an interaction. */
public final class class_1269 {
    /** PASS: not handled, let others try */
    public static final class_1269 field_5811 = new class_1269("PASS");
    /** SUCCESS */
    public static final class_1269 field_5812 = new class_1269("SUCCESS");
    /** FAIL */
    public static final class_1269 field_5814 = new class_1269("FAIL");

    private final String name;

    private class_1269(String name) {
        this.name = name;
    }

    public boolean isAccepted() {
        return this == field_5812;
    }

    @Override
    public String toString() {
        return name;
    }
}
