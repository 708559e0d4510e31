package com.zennolor.api.terrain;

import com.zennolor.api.categorization.Climate;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.RegistryContainer;
import com.zennolor.registeries.data.RegisteryObject;

import java.util.ArrayList;

/**
 * An ecosystem is a collection of biome keys under a climate, segmented
 * into six placement groups.
 */
public record Ecosystem(
        String id,
        String name,
        Climate climate,
        ArrayList<String>[] biomes
) implements RegisteryObject {

    public Climate getClimate() {
        return this.climate;
    }


    /**
     * Pick a biome based on its placement group and interpolated value.
     * Falls back to the first biome of group 0 when the group is empty.
     * @param placement The placement group of the biome [0-5].
     * @param value The value used to pick within the group.
     * @return A biome key.
     */
    public String getBiomeKey(int placement, float value) {
        // placement must be 0..5; anything else throws ArrayIndexOutOfBoundsException. If group 0
        // is empty too, getFirst throws NoSuchElementException.
        var b = biomes[placement];
        if (b.isEmpty()) {
            return biomes[0].getFirst();
        }
        var biomeSet = biomes[placement];
        // value is expected in [0,1]. For example, 4 entries and value 0.5 give round(1.5).
        int idx = MathUtil.round(value * (biomeSet.size() - 1));
        String v = biomes[placement].get(idx);
        // This only fires if a null key was stored in the group.
        if (v == null) {
            throw new Error("Missing value? Biomes set is empty!");
        }
        return v;
    }

    public String toString() {
        return this.getKey();
    }

    public static class Builder {

        private final String id;
        private final String name;
        private final Climate climate;
        private ArrayList<String>[] biomes;

        public Builder(String id, String name, Climate climate) {
            this.id = id;
            this.name = name;
            this.climate = climate;
            // Six groups, matching the placement range 0..5.
            biomes = new ArrayList[6];
            for (int i = 0; i < biomes.length; i++) {
                biomes[i] = new ArrayList<>();
            }
        }

        public Builder addBiome(int placement, RegistryContainer<Biome> biome) {
            biomes[placement].add(biome.getKey());
            return this;
        }

        /**
         * The key is added weight times, so it covers a proportionally larger share of the value
         * range in getBiomeKey. A weight of 0 or less adds nothing.
         */
        public Builder addBiome(int placement, RegistryContainer<Biome> biome, int weight) {
            var buffer = new ArrayList<String>();
            for (int i = 0; i < weight; i++) {
                buffer.add(biome.getKey());
            }
            biomes[placement].addAll(buffer);
            return this;
        }

        /**
         * The built ecosystem holds this same array. addBiome calls made after build also change
         * that ecosystem.
         */
        public Ecosystem build() {
            return new Ecosystem(
                    id,
                    name,
                    climate,
                    biomes
            );
        }
    }
}
