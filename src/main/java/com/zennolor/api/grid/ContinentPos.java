package com.zennolor.api.grid;

import java.io.Serializable;

/**
 * The continent data of one grid cell: height (0..1, before the continent factor), temperature,
 * moisture (the rainfall of the build stage) and the eroded flow.
 */
public class ContinentPos implements Serializable {

    private final float height;
    private final float temperature;
    private final float moisture;
    private final float flow;

    public ContinentPos(float height, float temperature, float moisture, float flow) {
        this.height = height;
        this.temperature = temperature;
        this.moisture = moisture;
        this.flow = flow;
    }

    public float getHeight() {
        return height;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getMoisture() {
        return moisture;
    }

    public float getFlow() {
        return flow;
    }
}
