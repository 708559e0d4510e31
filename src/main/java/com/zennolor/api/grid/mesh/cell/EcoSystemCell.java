package com.zennolor.api.grid.mesh.cell;

import com.zennolor.api.terrain.Ecosystem;
import com.zennolor.registeries.WorldRegistries;

import java.util.ArrayList;

/**
 * An ecosystem sample and the biome cells that lie inside it. Equality stays identity, so two
 * cells at the same place are still different ecosystems for indexOf.
 */
public class EcoSystemCell extends Cell {

    private ArrayList<BiomeCell> biomes = new ArrayList<>();

    public EcoSystemCell(double x, double z) {
        super(x, z);
    }

    public void setBiomes(ArrayList<BiomeCell> biomes) {
        this.biomes = biomes;
    }

    /**
     * Empty until the biome grid of this ecosystem has run.
     */
    public ArrayList<BiomeCell> getBiomes() {
        return biomes;
    }

    /**
     * Looks the config key up in the ecosystem registry; an unknown key gives the registry default.
     */
    public Ecosystem getEcosystem() {
        return WorldRegistries.ECOSYSTEMS.get(getConfig());
    }
}
