package com.zennolor.core;

/**
 * Something advanced once per game tick.
 */
public interface ITick {

    void tick();
}
