package com.zennolor.core.particles;

/**
 * Particle physics for the build stage: the same steps as IParticleFilter, but the implementer
 * supplies the terrain through its gradients and bounds instead of a HeightMap.
 */
public interface IParticle {

    default void move(Particle p, float inertia) { // default - gradient run of 1
        move(p, inertia, 1);
    }

    default void move(Particle p, float inertia, int run) {
        // A gradient is positive when the ground falls towards +x or +z, so speed is pushed
        // downhill.
        p.speed.x += acceleration(gradientX(p.getX(), p.getZ(), run), p.volume, inertia);
        p.speed.y += acceleration(gradientZ(p.getX(), p.getZ(), run), p.volume, inertia);
        p.pos.x += p.speed.x;
        p.pos.y += p.speed.y;
    }

    default void friction(Particle p, float friction) {
        p.speed.x *= friction;
        p.speed.y *= friction;
    }

    // a=F/m: greater volume or inertia, less acceleration.
    default float acceleration(float gradient, float volume, float inertia) {
        // A volume or inertia of 0 makes this infinite or NaN; callers keep volume above their
        // evaporation rate.
        return gradient / (volume * inertia);
    }

    /**
     * Height at x - run minus height at x + run.
     */
    float gradientX(int x, int z, int run);

    /**
     * Height at z - run minus height at z + run.
     */
    float gradientZ(int x, int z, int run);

    boolean outOfBounds(Particle p);
}
