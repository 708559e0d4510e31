package com.zennolor.api.rivers.gen;

/**
 * One sample of a river spline in global (block) coords: x/z position, water surface y, volume
 * and velocity, and the flow direction as an atan2 angle in radians (feed it to
 * RiverConstants.calcVectorIndex).
 */
public class RiverPoint {

    public final float x;
    public final float y;
    public final float z;
    public final float volume;
    public final float velocity;
    public final float direction;

    public RiverPoint(float x, float y, float z, float volume, float velocity, float direction) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume = volume;
        this.velocity = velocity;
        this.direction = direction;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public float getVolume() {
        return volume;
    }

    public float getVelocity() {
        return velocity;
    }

    public float getDirection() {
        return direction;
    }

    @Override
    public String toString() {
        return "RiverPoint[" + x + ", " + y + ", " + z + ", volume=" + volume + ", velocity=" + velocity + "]";
    }
}
