package com.zennolor.core.list;

/**
 * Two values returned or stored together. Callers read the public fields directly.
 */
public class Pair<A, B> {

    public final A v1;
    public final B v2;

    public Pair(A v1, B v2) {
        this.v1 = v1;
        this.v2 = v2;
    }

    public A getV1() {
        return v1;
    }

    public B getV2() {
        return v2;
    }

    @Override
    public String toString() {
        return "Pair: " + v1 + " / " + v2;
    }
}
