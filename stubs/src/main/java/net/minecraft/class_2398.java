// Stand-in for Minecraft's ParticleTypes (net.minecraft.class_2398), only the members this project calls.
package net.minecraft;

/** The particles the project shows. */
public final class class_2398 {
    /** a drifting particle over flowing water and air */
    public static final class_2394 field_23956 = new Simple("current");
    /** a splash particle on flowing water */
    public static final class_2394 field_46911 = new Simple("splash");
    /** the type of tinted leaf particles */
    public static final Simple field_55880 = new Simple("tinted_leaves");

    private class_2398() {}

    /** A particle type that is its own effect. */
    public record Simple(String name) implements class_2394 {}
}
