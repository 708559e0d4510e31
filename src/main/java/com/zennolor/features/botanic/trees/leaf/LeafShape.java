/*
 * Defines the six leaf-cluster outlines and precomputes each one as a packed 7×7×7 state template.
 * Each constant's build tests a cell given as an offset from the center, with each coordinate from
 * −3 to 3. buildCluster runs that test over every cell, stores air inside the outline and invalid
 * outside, then puts branch_0 at the center. The templates are filled once during class
 * initialisation, and get hands out a copy so each LeafCluster can edit its own.
 */
package com.zennolor.features.botanic.trees.leaf;

import com.zennolor.features.botanic.ClusterUtil;
import com.zennolor.features.botanic.trees.graph.TreeStates;
import com.zennolor.math.Distance;
import com.zennolor.math.MathUtil;

import java.util.Arrays;

public enum LeafShape {

    cube {
        @Override
        public byte[] get() {
            return Arrays.copyOf(LeafShape.cubeArray, LeafShape.cubeArray.length);
        }

        @Override
        public boolean build(int x, int y, int z) {
            // Divides the Distance.euclidean value by 7, so a cell is kept while that value is
            // below 4.2; the same test gives 2.1 for cubeSmall, 3.5 for circle and 2.275 for
            // circleSmall.
            return Distance.euclidean(x, y, z) / 7.0f < 0.6f;
        }
    },

    cubeSmall {
        @Override
        public byte[] get() {
            return Arrays.copyOf(LeafShape.cubeSmallArray, LeafShape.cubeSmallArray.length);
        }

        @Override
        public boolean build(int x, int y, int z) {
            return Distance.euclidean(x, y, z) / 7.0f < 0.3f;
        }
    },

    circle {
        @Override
        public byte[] get() {
            return Arrays.copyOf(LeafShape.circleArray, LeafShape.circleArray.length);
        }

        @Override
        public boolean build(int x, int y, int z) {
            return Distance.euclidean(x, y, z) / 7.0f < 0.5f;
        }
    },

    circleSmall {
        @Override
        public byte[] get() {
            return Arrays.copyOf(LeafShape.circleSmallArray, LeafShape.circleSmallArray.length);
        }

        @Override
        public boolean build(int x, int y, int z) {
            return Distance.euclidean(x, y, z) / 7.0f < 0.325f;
        }
    },

    dome {
        @Override
        public byte[] get() {
            return Arrays.copyOf(LeafShape.domeArray, LeafShape.domeArray.length);
        }

        @Override
        public boolean build(int x, int y, int z) {
            // Same limit as circle, but only for y at or above the center layer, which keeps the
            // upper half.
            return y >= 0 && Distance.euclidean(x, y, z) / 7.0f < 0.5f;
        }
    },

    cone {
        @Override
        public byte[] get() {
            return Arrays.copyOf(LeafShape.coneArray, LeafShape.coneArray.length);
        }

        @Override
        public boolean build(int x, int y, int z) {
            // tangent comes from y through MathUtil.range, from −3.5..3.5 onto 0..1, then float01.
            // The x/z limit 0.57 × (1 − tangent) × 7 is 3.99 when tangent is 0 and 0 when tangent
            // is 1. A cell passes only where its x/z value is below that limit.
            float tangent = MathUtil.float01(MathUtil.range(y, -3.5f, 3.5f, 0.0f, 1.0f));
            return Distance.euclidean.apply(x, z) < 0.57f * (1.0f - tangent) * LeafCluster.size;
        }
    };

    public abstract byte[] get();
    public abstract boolean build(int x, int y, int z);

    /**
     * Enum constants are created before these static fields, so buildCluster can call build on
     * them here.
     */
    private static final byte[] cubeArray = buildCluster(LeafShape.cube);
    private static final byte[] cubeSmallArray = buildCluster(LeafShape.cubeSmall);
    private static final byte[] circleArray = buildCluster(LeafShape.circle);
    private static final byte[] circleSmallArray = buildCluster(LeafShape.circleSmall);
    private static final byte[] domeArray = buildCluster(LeafShape.dome);
    private static final byte[] coneArray = buildCluster(LeafShape.cone);

    private static byte[] buildCluster(LeafShape shape) {
        // (343 + 1) >>> 1 = 172 bytes, enough for 343 nibbles; the spare low nibble of the last
        // byte stays 0.
        byte[] leaves = new byte[((LeafCluster.size * LeafCluster.size * LeafCluster.size + 1) >>> 1)];

        for (int i = 0; i < LeafCluster.size; i++) {
            for (int j = 0; j < LeafCluster.size; j++) {
                for (int k = 0; k < LeafCluster.size; k++) {
                    int index = ClusterUtil.get1DIndex(i, j, k, LeafCluster.size, LeafCluster.size);
                    // Subtracting size / 2 = 3 shifts the loop indices 0..6 to offsets −3..3, so
                    // build sees the center as 0,0,0.
                    int x = i - LeafCluster.size / 2;
                    int y = j - LeafCluster.size / 2;
                    int z = k - LeafCluster.size / 2;
                    byte state = shape.build(x, y, z) ? TreeStates.air : TreeStates.invalid;

                    LeafShape.setNibble(leaves, index, state);
                }
            }
        }

        // Center cell always gets state 4
        int center = ClusterUtil.get1DIndex(LeafCluster.size / 2, LeafCluster.size / 2, LeafCluster.size / 2, LeafCluster.size, LeafCluster.size);
        LeafShape.setNibble(leaves, center, TreeStates.branch_0);
        return leaves;
    }

    /**
     * Same packing as LeafCluster.setState: even indices in the high nibble, odd ones in the low
     * nibble, and the other nibble kept.
     */
    private static void setNibble(byte[] map, int index, byte state) {
        int byteIndex = index / 2;
        byte byteValue = map[byteIndex];

        if (index % 2 == 0) {
            // first nibble
            map[byteIndex] = (byte) ((byteValue & 0x0F) | ((state & 0xF) << 4));
        } else {
            // second nibble
            map[byteIndex] = (byte) ((byteValue & 0xF0) | (state & 0xF));
        }
    }
}
