package com.zennolor.core.vector;

/**
 * A mutable 2D vector on the x/z plane: y holds the world z coordinate. Equality is identity,
 * because samplers find and remove points by reference.
 */
public class Vec2f {

    public float x;
    public float y;

    public Vec2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static Vec2f of(float x, float y) {
        return new Vec2f(x, y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "Vec2f: " + x + " / " + y;
    }
}
