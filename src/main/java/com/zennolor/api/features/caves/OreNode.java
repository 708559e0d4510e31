package com.zennolor.api.features.caves;

import java.io.Serializable;

/**
 * An ore body of a cave layer, at global block coords. Inside the radius the layer's material
 * becomes the material with index key, where the mask picked by noise lets it (0 everywhere,
 * 1 simplex, 2 cubic, 3 perlin).
 */
public class OreNode implements Serializable {

    private final int x;
    private final int z;
    private final float radius;
    private final int key;
    private final int noise;

    public OreNode(int x, int z, float radius, int key, int noise) {
        this.x = x;
        this.z = z;
        this.radius = radius;
        this.key = key;
        this.noise = noise;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * @return the ore's material index
     */
    public int getKey() {
        return key;
    }

    public int getNoise() {
        return noise;
    }
}
