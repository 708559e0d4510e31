/*
 * Holds one particle's position and speed as 2D vectors, where the position's y component stores
 * the z coordinate, plus a moving flag and a volume. reset reuses the existing vectors, and copyOf
 * builds a new particle.
 */
package com.zennolor.core.particles;

import com.zennolor.core.vector.Vec2f;
import com.zennolor.math.Distance;

public class Particle {

    public final Vec2f pos;
    public final Vec2f speed;

    public boolean moving;
    public float volume;

    public Particle(final float posX, final float posZ) {
        this.pos = new Vec2f(posX, posZ);
        this.speed = new Vec2f(0, 0);
        this.moving = true;
        volume = 1f;
    }

    /**
     * The cast truncates toward zero, so x = -0.7 gives 0, not -1.
     */
    public int getX() {
        return (int) pos.x;
    }

    public int getZ() {
        return (int) pos.y;
    }

    public float velocity() {
        return Distance.euclidean.apply(speed.getX(), speed.getY());
    }

    /**
     * Copies position, speed and volume, but not moving; the copy takes true from the constructor.
     */
    public Particle copyOf() {
        final Particle newP = new Particle(pos.x, pos.y);
        newP.volume = this.volume;
        newP.speed.x = this.speed.x;
        newP.speed.y = this.speed.y;
        return newP;
    }

    /**
     * Writes into the existing pos and speed vectors, so anything holding references to them sees
     * the new values.
     */
    public void reset(int x, int z) {
        this.speed.x = 0;
        this.speed.y = 0;
        this.volume = 1f;
        this.moving = true;
        this.pos.x = x;
        this.pos.y = z;
    }
}
