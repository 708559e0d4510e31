// Stand-in for Minecraft's DoubleBlockHalf (net.minecraft.class_2756), only the members this project calls.
package net.minecraft;

/** Which half of a two-block-tall block a state is. */
public enum class_2756 implements class_3542 {
    /** UPPER (the half above) */
    field_12609("upper"),
    /** LOWER (the half standing on the ground) */
    field_12607("lower");

    private final String name;

    class_2756(String name) {
        this.name = name;
    }

    @Override
    public String method_15434() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
