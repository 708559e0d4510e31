package com.zennolor.api.grid.mesh.cell;

import com.zennolor.math.MathUtil;

import java.io.Serializable;

/**
 * A sample point of one of the grids, in grid coordinates (cell units). The cell keeps the data
 * sampled at its position and the registry key it was given. Equality is identity: callers look
 * cells up with == and indexOf.
 */
public abstract class Cell implements Serializable {

    private final double x;
    private final double z;
    private float value;
    private float elevation;
    private float temperature;
    private float rainfall;
    private String config;

    public Cell(double x, double z) {
        this.x = x;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    public float getXf() {
        return (float) x;
    }

    public float getZf() {
        return (float) z;
    }

    public int getFlooredX() {
        return MathUtil.floor(x);
    }

    public int getFlooredZ() {
        return MathUtil.floor(z);
    }

    /**
     * A deterministic random value in [0, 1), fixed by the grid seed and the position when the
     * grid applies its data. Callers use it to pick among candidates.
     */
    public float getValue() {
        return value;
    }

    public float getElevation() {
        return elevation;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getRainfall() {
        return rainfall;
    }

    public void set(float value, float elevation, float temperature, float rainfall) {
        this.value = value;
        this.elevation = elevation;
        this.temperature = temperature;
        this.rainfall = rainfall;
    }

    /**
     * The registry key of what this cell holds: a landform, ecosystem or biome key.
     */
    public void setConfig(String key) {
        this.config = key;
    }

    public String getConfig() {
        return config;
    }
}
