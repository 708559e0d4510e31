// Stand-in for Minecraft's environment attributes (net.minecraft.class_12206), only the members this project calls.
package net.minecraft;

/** The attributes of a biome's surroundings (names inferred from the values the project gives them). */
public final class class_12206 {
    /** sky colour */
    public static final Attribute<Integer> field_63746 = new Attribute<>("sky_color");
    /** fog colour */
    public static final Attribute<Integer> field_63742 = new Attribute<>("fog_color");
    /** water fog colour */
    public static final Attribute<Integer> field_63744 = new Attribute<>("water_fog_color");
    /** water fog start distance */
    public static final Attribute<Float> field_64124 = new Attribute<>("water_fog_start");
    /** water fog end distance */
    public static final Attribute<Float> field_64125 = new Attribute<>("water_fog_end");
    /** ambient sounds */
    public static final Attribute<class_12194> field_63751 = new Attribute<>("ambient_sounds");

    private class_12206() {}

    /** One attribute, with the type of its value. */
    public record Attribute<T>(String name) {}
}
