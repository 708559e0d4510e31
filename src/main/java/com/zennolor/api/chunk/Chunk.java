/*
 * Holds the per-column data for one 16 x 16 chunk in parallel arrays of 256 entries, all indexed
 * as x * 16 + z. The constructor fills every list slot and every flora slot, so readers never meet
 * a null entry. Trees, bushes, structure pieces and spawn references are kept once per chunk
 * rather than per column, and the getters return the live lists for callers to fill.
 */
package com.zennolor.api.chunk;

import com.zennolor.api.features.Feature;
import com.zennolor.api.features.botanic.bush.spawn.BushPos;
import com.zennolor.api.features.botanic.flora.spawn.FloraPos;
import com.zennolor.api.features.botanic.trees.spawn.TreePos;
import com.zennolor.api.features.structures.StructurePiece;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.geology.Stratum;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Needed because Java cannot create generic arrays directly, so the LinkedList arrays below are
 * built raw and assigned unchecked.
 */
@SuppressWarnings("unchecked")
public class Chunk {

    /**
     * Every per-column array uses the same index, so a value at one index in any array belongs to
     * the same column as that index in the others.
     */
    public final float[] height;
    public final float[] temperature;
    public final float[] moisture;
    public final float[] waterLevel;
    public final float[] flow;
    public final float[] erosionMask;
    public final float[] landformEdge;
    public final float[] ecosystemEdge;
    public final float[] biomeEdge;
    public final int[] landformCell;
    public final int[] ecosystemCell;
    public final int[] biomeCell;
    public final int[] biomePlacement;
    public final int[] overgrown;
    public final String[] landform;
    public final String[] ecosystem;
    public final String[] biome;
    /**
     * Not final, unlike the other column arrays, so the whole array can be replaced after
     * construction.
     */
    public FloraPos[] flora;
    public LinkedList<Stratum>[] strata;
    public LinkedList<Feature>[] features;
    public LinkedList<Aquifer>[] aquifers;
    public final List<TreePos> trees;
    public final List<BushPos> bushes;
    public final List<StructurePiece> structures;
    public final List<StructureSpawn> spawnRefs;


    public Chunk() {
        // 16 x 16 columns
        var size = 256;

        // Terrain
        height = new float[size];
        temperature = new float[size];
        moisture = new float[size];
        waterLevel = new float[size];
        flow = new float[size];

        // Procedural fields
        erosionMask = new float[size];
        landformEdge = new float[size];
        ecosystemEdge = new float[size];
        biomeEdge = new float[size];

        // Palletes
        landform = new String[size];
        ecosystem = new String[size];
        biome = new String[size];

        // cell ids per column
        landformCell = new int[size];
        ecosystemCell = new int[size];
        biomeCell = new int[size];

        // will cache biome placement
        biomePlacement = new int[size];

        overgrown = new int[size];

        flora = new FloraPos[size];

        // Raw arrays of lists: the array slots start as null and only become usable through the
        // loop below.
        strata = new LinkedList[size];
        features = new LinkedList[size];
        aquifers = new LinkedList[size];

        // initialize empty lists
        for (var x = 0; x < 16; x++) {
            for (var z = 0; z < 16; z++) {
                // Column x runs in steps of 16 and z in steps of 1, so x = 2, z = 3 gives index 35
                // and x = 15, z = 15 gives 255.
                var index = x * 16 + z;
                // setup flora
                flora[index] = FloraPos.of("", 0f, false);

                // setup strata machine
                strata[index] = new LinkedList<>();

                // features machine
                features[index] = new LinkedList<>();

                // aquifer machine
                aquifers[index] = new LinkedList<>();
            }
        }

        // trees and bushes
        trees = new ArrayList<>();
        bushes = new ArrayList<>();

        // structure pieces and spawn references
        structures = new ArrayList<>();
        spawnRefs = new ArrayList<>();
    }

    /**
     * Returns the chunk's own list, so additions by the caller change the chunk directly.
     */
    public List<TreePos> getTrees() {
        return trees;
    }

    public List<BushPos> getBushes() {
        return bushes;
    }

    public boolean hasStructure() {
        return !structures.isEmpty();
    }

    public boolean hasSpawnRef() {
        return !spawnRefs.isEmpty();
    }

    public List<StructurePiece> getStructures() {
        return structures;
    }

    public List<StructureSpawn> getSpawnRefs() {
        return spawnRefs;
    }

    /**
     * Any non-zero type counts as overgrown, so 0 is the only "not overgrown" value.
     */
    public boolean isOvergrown(int index) {
        return overgrown[index] != 0;
    }

    public int getOvergrown(int index) {
        return overgrown[index];
    }

    /**
     * Setting 0 clears the overgrown state seen by isOvergrown.
     */
    public void setOvergrown(int index, int type) {
        overgrown[index] = type;
    }
}
