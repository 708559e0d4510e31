/*
 * Describes one terrain biome as a record built through the nested Builder, which collects
 * registry keys and spawn entries in lists and copies them into arrays on build. During
 * generation, getTreeDensity blends the base density with a seeded noise sample, and getStructure
 * picks one structure key per cell from the seed and the cell position. isSurfaceAir treats an
 * unset surface key as having no surface material.
 */
package com.zennolor.api.terrain;

import com.zennolor.Constant;
import com.zennolor.Seed;
import com.zennolor.api.features.biome.BiomeFeature;
import com.zennolor.api.features.botanic.bush.config.BushConfig;
import com.zennolor.api.features.botanic.bush.spawn.BushSpawn;
import com.zennolor.api.features.botanic.flora.config.FloraConfig;
import com.zennolor.api.features.botanic.flora.spawn.FloraSpawn;
import com.zennolor.api.features.botanic.flora.spawn.FloraSpawnRule;
import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.api.features.botanic.trees.spawn.TreeSpawn;
import com.zennolor.api.features.structures.Structure;
import com.zennolor.api.geology.GeoMaterial;
import com.zennolor.api.grid.mesh.cell.BiomeCell;
import com.zennolor.math.CellType;
import com.zennolor.math.HashUtil;
import com.zennolor.math.MathUtil;
import com.zennolor.noise2d.Noise;
import com.zennolor.registeries.RegistryContainer;
import com.zennolor.registeries.WorldRegistries;
import com.zennolor.registeries.data.RegisteryObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Markup of map terrain.
 * It defines its surface material through the key of a {@link GeoMaterial}.
 * It also defines environmental characteristics using {@link TreeSpawn},
 * {@link BushSpawn}, and {@link FloraSpawn} contained in their respective
 * spawning rules.
 * It also contains registry keys for {@link Structure}.
 */
public record Biome(
        String id,
        String name,
        String biomeKey,
        float treeDensity,
        Function<Integer, Noise> treeDensityNoise,
        boolean overgrown,
        String surfaceKey,
        float surfaceDepth,
        Function<Seed, Noise> surfaceNoise,
        String[] structures,
        TreeSpawn[] trees,
        BushSpawn[] bushes,
        FloraSpawn[] flora,
        BiomeFeature[] features
) implements RegisteryObject {

    /**
     * Interpolates between the base density and 1.618 times it, using the noise built for this
     * seed and sampled at (x, z) as the blend factor. The builder's default constant-zero noise
     * supplies 0 everywhere.
     */
    public float getTreeDensity(int seed, float x, float z) {
        return MathUtil.lerp(
                treeDensity,
                1.618f * treeDensity,
                treeDensityNoise.apply(seed).getNoise(x, z)
        );
    }

    /**
     * Requires at least one structure key. The choice depends only on the seed and the cell's
     * coordinates truncated to int.
     */
    public Structure getStructure(int seed, BiomeCell cell) {
        int hash = HashUtil.hash(seed, (int) cell.getX(), (int) cell.getZ());
        float v = CellType.cellValue.apply(hash, 0f);
        // The cell value is scaled by the last index and rounded: with three keys, a value of 0.5
        // gives round(1.0) = 1, the middle key. That key is then resolved through the structure
        // registry.
        return WorldRegistries.STRUCTURES.get(structures[MathUtil.round(v * (structures.length - 1))]);
    }

    public String toString() {
        return this.getKey();
    }

    /**
     * The Builder starts surfaceKey as an empty string, so a biome built without a setSurfaceKey
     * call reports an air surface.
     */
    public boolean isSurfaceAir() {
        return this.surfaceKey.isEmpty();
    }

    /**
     * Mutable collector for a Biome. Each setter or add method returns the same builder for
     * chaining, and build can be called repeatedly because it copies the lists.
     */
    public static class Builder {

        private String id;
        private String name;
        private String biomeKey;
        private float treeDensity;
        private Function<Integer, Noise> treeDensityNoise;
        private ArrayList<TreeSpawn> trees;
        private ArrayList<BushSpawn> bushes;
        private ArrayList<FloraSpawn> flora;
        private boolean overgrown;
        private String surfaceKey;
        private float surfaceDepth;
        private Function<Seed, Noise> surfaceNoise;
        private ArrayList<BiomeFeature> features;
        private ArrayList<String> structures;

        /**
         * Defaults are density 1 with zero density noise, overgrown on, an empty surface key (air)
         * with depth 0 and zero surface noise, and empty lists. biomeKey stays null until
         * setBiomeKey is called.
         */
        public Builder(String id, String name) {
            this.id = id;
            this.name = name;
            this.treeDensity = 1;
            this.treeDensityNoise = s -> Constant.of(0);
            this.overgrown = true;
            this.surfaceKey = "";
            this.surfaceDepth = 0f;
            this.surfaceNoise = s -> Constant.of(0f);
            this.structures = new ArrayList<>();
            this.trees = new ArrayList<>();
            this.bushes = new ArrayList<>();
            this.flora = new ArrayList<>();
            this.features = new ArrayList<>();
        }

        public Builder setKey(String id, String name) {
            this.id = id;
            this.name = name;
            return this;
        }

        public Builder setBiomeKey(String biomeKey) {
            this.biomeKey = biomeKey;
            return this;
        }

        public Builder setTreeDensity(float treeDensity) {
            this.treeDensity = treeDensity;
            return this;
        }

        public Builder setTreeDensityNoise(Function<Integer, Noise> f) {
            this.treeDensityNoise = f;
            return this;
        }

        /**
         * Only the config's registry key is stored in the spawn entry, not the container itself.
         */
        public Builder addTree(RegistryContainer<TreeConfig> config, float spawnChange, float minAge, float maxAge) {
            trees.add(new TreeSpawn(config.getKey(), spawnChange, minAge, maxAge));
            return this;
        }

        public Builder addBush(RegistryContainer<BushConfig> config, float spawnChange, float spawnRadius, float minAge, float maxAge) {
            bushes.add(new BushSpawn(config.getKey(), spawnChange, spawnRadius, minAge, maxAge));
            return this;
        }

        /**
         * Short form that fixes both minimum and maximum age at 1 and turns flowering on.
         */
        public Builder addFlora(RegistryContainer<FloraConfig> config, FloraSpawnRule rule) {
            flora.add(new FloraSpawn(config.getKey(), rule, 1, 1, true));
            return this;
        }

        public Builder addFlora(RegistryContainer<FloraConfig> config, FloraSpawnRule rule, float minAge, float maxAge, boolean flowering) {
            flora.add(new FloraSpawn(config.getKey(), rule, minAge, maxAge, flowering));
            return this;
        }

        /**
         * The age range here is 0 through 1, unlike the two-argument form, which fixes both ages
         * at 1.
         */
        public Builder addFlora(RegistryContainer<FloraConfig> config, FloraSpawnRule rule, boolean flowering) {
            flora.add(new FloraSpawn(config.getKey(), rule, 0, 1, flowering));
            return this;
        }

        public Builder setOvergrown(boolean overgrown) {
            this.overgrown = overgrown;
            return this;
        }

        public Builder setSurfaceKey(RegistryContainer<GeoMaterial> config) {
            this.surfaceKey = config.getKey();
            return this;
        }

        public Builder setSurfaceDepth(float surfaceDepth) {
            this.surfaceDepth = surfaceDepth;
            return this;
        }

        public Builder setSurfaceNoise(Function<Seed, Noise> surfaceNoise) {
            this.surfaceNoise = surfaceNoise;
            return this;
        }

        /**
         * Replaces any features added earlier with a copy of the given list instead of appending
         * to them, so call it before addFeature if both are used.
         */
        public Builder addFeatures(List<BiomeFeature> features) {
            this.features = new ArrayList<>(features);
            return this;
        }

        public Builder addFeature(BiomeFeature feature) {
            this.features.add(feature);
            return this;
        }

        /**
         * Likewise replaces the structure keys with a copy of the list rather than appending,
         * which discards earlier addStructure calls.
         */
        public Builder addStructures(List<String> structures) {
            this.structures = new ArrayList<>(structures);
            return this;
        }

        public Builder addStructure(RegistryContainer<Structure> container) {
            this.structures.add(container.getKey());
            return this;
        }

        /**
         * Takes a raw key string directly, unlike the container overload, which reads the key from
         * the registry container.
         */
        public Builder addStructure(String structure) {
            this.structures.add(structure);
            return this;
        }

        /**
         * Lists are copied into fresh arrays, so later builder calls do not alter a built Biome.
         * The noise functions are passed by reference and are only evaluated when the biome's
         * methods apply them.
         */
        public Biome build() {
            return new Biome(
                    id,
                    name,
                    biomeKey,
                    treeDensity,
                    treeDensityNoise,
                    overgrown,
                    surfaceKey,
                    surfaceDepth,
                    surfaceNoise,
                    structures.toArray(String[]::new),
                    trees.toArray(TreeSpawn[]::new),
                    bushes.toArray(BushSpawn[]::new),
                    flora.toArray(FloraSpawn[]::new),
                    features.toArray(BiomeFeature[]::new)
            );
        }
    }
}
