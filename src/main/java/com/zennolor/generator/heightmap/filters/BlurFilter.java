/*
 * Smooths the heights in one 16x16 block of a shared height map, as one task among several that
 * count down a shared latch when done. For each cell, run picks a box or Gaussian kernel by the
 * configured blur type and computes the weighted neighbourhood average through getY. It then
 * blends that average with the original height, weighted by the erosion mask at the cell. Cells
 * too close to the map edge for the chosen kernel keep their height. Results are written back into
 * the same map the kernels read from, so cells visited later in the loop see neighbours that have
 * already been smoothed.
 */
package com.zennolor.generator.heightmap.filters;

import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.api.heightmap.HeightMapUtil;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.math.MathUtil;

import java.util.concurrent.CountDownLatch;

public class BlurFilter implements Runnable, IHeightMap, HeightMapAccessor {

    private final HeightMap     map;
    private final WRGConfig     config;
    /**
     * Counted down once per task in a finally block, so a waiting caller is released even if
     * blurring throws.
     */
    private final CountDownLatch    latch;
    private final int           chunkX;
    private final int           chunkZ;

    public BlurFilter(HeightMap hmap, WRGConfig config, CountDownLatch latch, int rowX, int rowZ) {
        this.map = hmap;
        this.config = config;
        this.latch = latch;
        // Converts block row indices to cell coordinates: rowX 3 gives chunkX 48, so the task
        // covers x 48 to 63.
        chunkX = rowX * 16;
        chunkZ = rowZ * 16;
    }

    @Override
    public void run() {
        try {
            for(int i = 0; i < 16; i++) {
                for(int j = 0; j < 16; j++) {
                    int dx = chunkX + i;
                    int dz = chunkZ + j;
                    // y is the unblurred height, kept for the blend below.
                    float y = getHeightPos(map, dx, dz);
                    float dy = 0; // stays 0 when out of bounds, leaving the height unchanged
                    // Types 1 to 3 are box kernels of radius 1, 2 and 3, and types 4 to 6 are
                    // Gaussian kernels of the same radii; the inBounds margin matches the kernel
                    // radius so every sampled neighbour lies inside the map. Any other value
                    // leaves the whole block untouched.
                    switch (config.blurType()) {
                        case 1: // box 3x3
                            if (inBounds(dx, dz, 1)) {
                                dy = boxKernel(map, dx, dz, 1);
                            }
                            break;
                        case 2: // box 5x5
                            if (inBounds(dx, dz, 2)) {
                                dy = boxKernel(map, dx, dz, 2);
                            }
                            break;
                        case 3: // box 7x7
                            if (inBounds(dx, dz, 3)) {
                                dy = boxKernel(map, dx, dz, 3);
                            }
                            break;
                        case 4: // gaussian 3x3
                            if (inBounds(dx, dz, 1)) {
                                dy = gaussian3x3(map, dx, dz);
                            }
                            break;
                        case 5: // gaussian 5x5
                            if (inBounds(dx, dz, 2)) {
                                dy = gaussian5x5(map, dx, dz);
                            }
                            break;
                        case 6: // gaussian 7x7
                            if (inBounds(dx, dz, 3)) {
                                dy = gaussian7x7(map, dx, dz);
                            }
                            break;
                        default:
                            break;
                    }
                    // The write only happens when a kernel produced a nonzero value; the erosion
                    // mask at the cell weights how much of the blurred and the original height
                    // ends up in the map.
                    if (dy != 0) {
                        setHeightPos(map, dx, dz, MathUtil.lerp(dy, y, getErosionMaskPos(map, dx, dz)));
                    }
                }
            }
        } finally {
            latch.countDown();
        }
    }

    // -----------------------------
    // Box kernel
    // -----------------------------

    private static float boxKernel(HeightMap map, int x, int z, int radius) {
        // Each of the 2r+1 rows is averaged by xKernel and the row averages are averaged again,
        // giving the plain mean of all (2r+1)^2 cells: for radius 1 the nine heights are summed
        // and divided by 3 twice, that is by 9.
        float div = radius * 2 + 1F;
        float sum = 0.0F;
        // Summing up y-values for z +- radius
        for(int i = -radius; i <= radius; i++) {
            int dz = z + i;
            sum += xKernel(map, x, dz, radius, div);
        }
        return sum / div;
    }

    /**
     * Returns the mean of the 2r+1 heights along x at row z; div is passed in so it matches the
     * caller's divisor.
     */
    private static float xKernel(HeightMap map, int x, int z, int radius, float div) {
        float sum = 0.0F;
        // Summing up y-values for x +- radius
        for(int i = -radius; i <= radius; i++) {
            int dx = x + i;
            sum += getY(map, dx, z);
        }
        return sum / div;
    }

    // -----------------------------
    // Gaussian kernels
    // -----------------------------

    private static float gaussian3x3(HeightMap map, int x, int z) {
        // Weights 1 2 1 / 2 4 2 / 1 2 1 add up to 16, so a flat area keeps its height exactly.
        float n0 = getY(map, x - 1, z - 1);
        float n1 = getY(map, x, z - 1) * 2F;
        float n2 = getY(map, x + 1, z - 1);
        float n3 = getY(map, x - 1, z) * 2F;
        float n4 = getY(map, x, z) * 4F;
        float n5 = getY(map, x + 1, z) * 2F;
        float n6 = getY(map, x - 1, z + 1);
        float n7 = getY(map, x, z + 1) * 2F;
        float n8 = getY(map, x + 1, z + 1);
        return (n0 + n1 + n2 + n3 + n4 + n5 + n6 + n7 + n8) / 16F;
    }

    /**
     * Weights per row are 1 4 7 4 1, 4 16 26 16 4 and 7 26 41 26 7, mirrored below; the five rows
     * sum to 17, 66, 107, 66 and 17, which gives the divisor 273.
     */
    private static float gaussian5x5(HeightMap map, int x, int z) {
        float n0 = getY(map, x - 2, z - 2);
        float n1 = getY(map, x - 1, z - 2) * 4F;
        float n2 = getY(map, x, z - 2) * 7F;
        float n3 = getY(map, x + 1, z - 2) * 4F;
        float n4 = getY(map, x + 2, z - 2);
        float n5 = getY(map, x - 2, z - 1) * 4F;
        float n6 = getY(map, x - 1, z - 1) * 16F;
        float n7 = getY(map, x, z - 1) * 26F;
        float n8 = getY(map, x + 1, z - 1) * 16F;
        float n9 = getY(map, x + 2, z - 1) * 4F;
        float n10 = getY(map, x - 2, z) * 7F;
        float n11 = getY(map, x - 1, z) * 26F;
        float n12 = getY(map, x, z) * 41F;
        float n13 = getY(map, x + 1, z) * 26F;
        float n14 = getY(map, x + 2, z) * 7F;
        float n15 = getY(map, x - 2, z + 1) * 4F;
        float n16 = getY(map, x - 1, z + 1) * 16F;
        float n17 = getY(map, x, z + 1) * 26F;
        float n18 = getY(map, x + 1, z + 1) * 16F;
        float n19 = getY(map, x + 2, z + 1) * 4F;
        float n20 = getY(map, x - 2, z + 2);
        float n21 = getY(map, x - 1, z + 2) * 4F;
        float n22 = getY(map, x, z + 2) * 7F;
        float n23 = getY(map, x + 1, z + 2) * 4F;
        float n24 = getY(map, x + 2, z + 2);
        return (n0 + n1 + n2 + n3 + n4 + n5 + n6 + n7 + n8 + n9 + n10 + n11 + n12 + n13 + n14 + n15 + n16 + n17 + n18 + n19 + n20 + n21 + n22 + n23 + n24) / 273F;
    }

    /**
     * Three cells in each corner of the 7x7 square have weight zero and are not read, leaving 37
     * samples and the gaps in the variable numbering; the row sums 4, 54, 243, 401, 243, 54 and 4
     * add up to the divisor 1003.
     */
    private static float gaussian7x7(HeightMap map, int x, int z) {
        float n2 = getY(map, x - 1, z - 3);
        float n3 = getY(map, x, z - 3) * 2F;
        float n4 = getY(map, x + 1, z - 3);
        float n8 = getY(map, x - 2, z - 2) * 3F;
        float n9 = getY(map, x - 1, z - 2) * 13F;
        float n10 = getY(map, x, z - 2) * 22F;
        float n11 = getY(map, x + 1, z - 2) * 13F;
        float n12 = getY(map, x + 2, z - 2) * 3F;
        float n14 = getY(map, x - 3, z - 1);
        float n15 = getY(map, x - 2, z - 1) * 13F;
        float n16 = getY(map, x - 1, z - 1) * 59F;
        float n17 = getY(map, x, z - 1) * 97F;
        float n18 = getY(map, x + 1, z - 1) * 59F;
        float n19 = getY(map, x + 2, z - 1) * 13F;
        float n20 = getY(map, x + 3, z - 1);
        float n21 = getY(map, x - 3, z) * 2F;
        float n22 = getY(map, x - 2, z) * 22F;
        float n23 = getY(map, x - 1, z) * 97F;
        float n24 = getY(map, x, z) * 159F;
        float n25 = getY(map, x + 1, z) * 97F;
        float n26 = getY(map, x + 2, z) * 22F;
        float n27 = getY(map, x + 3, z) * 2F;
        float n28 = getY(map, x - 3, z + 1);
        float n29 = getY(map, x - 2, z + 1) * 13F;
        float n30 = getY(map, x - 1, z + 1) * 59F;
        float n31 = getY(map, x, z + 1) * 97F;
        float n32 = getY(map, x + 1, z + 1) * 59F;
        float n33 = getY(map, x + 2, z + 1) * 13F;
        float n34 = getY(map, x + 3, z + 1);
        float n36 = getY(map, x - 2, z + 2) * 3F;
        float n37 = getY(map, x - 1, z + 2) * 13F;
        float n38 = getY(map, x, z + 2) * 22F;
        float n39 = getY(map, x + 1, z + 2) * 13F;
        float n40 = getY(map, x + 2, z + 2) * 3F;
        float n44 = getY(map, x - 1, z + 3);
        float n45 = getY(map, x, z + 3) * 2F;
        float n46 = getY(map, x + 1, z + 3);
        return (n2 + n3 + n4 + n8 + n9 + n10 + n11 + n12 + n14 + n15 + n16 + n17 + n18 + n19 + n20 + n21 + n22 + n23 + n24 + n25 + n26 + n27 + n28 + n29 + n30 + n31 + n32 + n33 + n34 + n36 + n37 + n38 + n39 + n40 + n44 + n45 + n46) / 1003F;
    }

    /**
     * Reads the height array of the chunk selected by HeightMapUtil.idx directly at the in-chunk
     * index from HeightMapUtil.chunkIdx, not through the accessor that run uses.
     */
    private static float getY(HeightMap map, final int x, final int z) {
        final int idx = HeightMapUtil.idx(x, z);
        final int chunkIdx = HeightMapUtil.chunkIdx(x, z);
        return map.getChunk(idx).height[chunkIdx];
    }

}
