/*
 * Builds flat byte volumes indexed with x varying fastest, then y, then z. buildCluster fills a
 * cube with 7 inside an ellipsoid and 15 outside it, with 5 at the center, while buildMap fills
 * every cell with one value.
 */
package com.zennolor.features.botanic;

import com.zennolor.math.Distance;

import java.util.Arrays;

public class ClusterUtil {

    /**
     * With boundX 4 and boundY 3, the point (1, 2, 1) maps to 12 + 8 + 1 = 21.
     */
    public static int get1DIndex(int x, int y, int z, int boundX, int boundY) {
        return z * boundX * boundY + y * boundX + x;
    }

    public static byte[] buildCluster(int xz, int height, byte air, byte invalid) {
        byte[] cluster = new byte[xz * height * xz];
        for (int i = 0; i < xz; i++) {
            for (int j = 0; j < height; j++) {
                for (int k = 0; k < xz; k++) {
                    int index = get1DIndex(i, j, k, xz, height);
                    // Offsets are measured from the integer half of each size, so a size of 8
                    // gives offsets -4 to 3, one step off-centre.
                    int x = i - xz / 2;
                    int y = j - height / 2;
                    int z = k - xz / 2;
                    // Offsets are divided by each axis size, so the shape is an ellipsoid. With xz
                    // = height = 8, a corner is about 0.87 away and gets 15.
                    float v = Distance.euclidean((float) x/xz, (float) y/height, (float) z/xz);
                    cluster[index] = v < 0.57f ? (byte) 7 : (byte) 15;
                }
            }
        }
        // supply center
        cluster[get1DIndex(xz/2, height/2, xz/2, xz, height)] = 5;
        return cluster;
    }

    /**
     * The cube is xz by height by xz, with every cell set to b.
     */
    public static byte[] buildMap(int xz, int height, byte b) {
        byte[] cluster = new byte[xz * height * xz];
        Arrays.fill(cluster, b);
        return cluster;
    }
}
