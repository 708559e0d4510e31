/*
 * Shared particle mechanics for height map filters: move accelerates a particle along the local
 * height gradient and advances its position, friction damps its speed, and outOfBounds keeps it a
 * fixed margin from the map edge.
 */
package com.zennolor.generator.heightmap.filters;

import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.core.particles.Particle;

public interface IParticleFilter extends HeightMapAccessor {  

    int clamp = 6;

    default void move(HeightMap map, Particle p, float density, float factor) { // default - gradient run of 1
        move(map, p, density, 1, factor);
    }

    default void move(HeightMap map, Particle p, float density, int run, float factor) {
        p.speed.x += acceleration(gradientX(map, p.getX(), p.getZ(), run), p.volume, density, factor);
        p.speed.y += acceleration(gradientZ(map, p.getX(), p.getZ(), run), p.volume, density, factor);
        p.pos.x += p.speed.x;
        p.pos.y += p.speed.y;
    }

    default void friction(Particle p, float friction) {
        p.speed.x *= friction;
        p.speed.y *= friction;
    }

    // a=F/m: greater mass, less acceleration.
    default float acceleration(float gradient, float volume , float density, float factor) { 
        // For example, gradient 0.4, factor 2, volume 0.5 and density 0.4 give (0.4 / 2) / 0.2 =
        // 1.
        return (gradient / factor) / (volume * density);
    }

    default float gradientX(HeightMap map, int x, int z, int run) {
        // Height on the negative side minus height on the positive side, so the value is positive
        // when the ground falls toward +x, pushing the particle downhill.
        return (getHeightPos(map, x - run, z)) - getHeightPos(map, x + run, z);
    }

    default float gradientZ(HeightMap map, int x, int z, int run) {
        return (getHeightPos(map, x, z - run)) - getHeightPos(map, x, z + run);
    }

    default boolean outOfBounds(Particle p) {
        return outOfBounds((int) p.pos.x, (int) p.pos.y);
    }

    default boolean outOfBounds(int x, int z) {
        return x <= clamp || x >= heightMapSize - clamp || z <= clamp || z >= heightMapSize - clamp;
    }
}
