package com.zennolor.api.grid.mesh.cell;

import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.terrain.Biome;
import com.zennolor.registeries.WorldRegistries;

import java.util.ArrayList;
import java.util.List;

/**
 * A biome sample inside an ecosystem cell. It also keeps the structures placed on it at build time.
 */
public class BiomeCell extends Cell {

    private final ArrayList<StructureSpawn> structures = new ArrayList<>();

    public BiomeCell(double x, double z) {
        super(x, z);
    }

    /**
     * Looks the config key up in the biome registry; an unknown key gives the registry default.
     */
    public Biome getBiome() {
        return WorldRegistries.BIOMES.get(getConfig());
    }

    /**
     * The live list, in placement order: the main structure first, then its children.
     */
    public List<StructureSpawn> getStructures() {
        return structures;
    }

    public void add(StructureSpawn spawn) {
        structures.add(spawn);
    }

    public boolean hasStructure() {
        return !structures.isEmpty();
    }
}
