// Stand-in for Minecraft's ParticleUtil (net.minecraft.class_5945), only the members this project calls.
package net.minecraft;

/** Particle helpers. */
public final class class_5945 {
    private class_5945() {}

    /** spawnParticle(world, pos, random, effect): one particle at a random point under the block */
    public static void method_49099(class_1937 world, class_2338 pos, class_5819 random, class_2394 effect) {
        world.method_8406(effect, pos.method_10263() + random.method_43058(), pos.method_10264() - 0.05, pos.method_10260() + random.method_43058(), 0.0, 0.0, 0.0);
    }
}
