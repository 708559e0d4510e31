// Stand-in for Minecraft's EntityEffectParticleEffect (net.minecraft.class_9381), only the members this project calls.
package net.minecraft;

/** A particle of a type tinted with a colour. */
public record class_9381(class_2398.Simple type, int color) implements class_2394 {
    /** create(type, color) */
    public static class_9381 method_58256(class_2398.Simple type, int color) {
        return new class_9381(type, color);
    }
}
