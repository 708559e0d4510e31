/*
 * Thermal erosion over the whole heightmap, except a 4-column border. Each column whose erosion
 * mask is below the threshold calls cascade while holding the lock on its own chunk. cascade moves
 * material down to neighbours whose drop exceeds the top material's talus angle plus the
 * configured angle. The removed part is added to the neighbour as the material's collapse
 * material. The latch is released in finally.
 */
package com.zennolor.generator.column.filters;

import com.zennolor.api.geology.GeoMaterial;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.core.pos.INeighbours;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class ThermalErosion implements Runnable, HeightMapAccessor, IColumnFilter, INeighbours {

    private final HeightMap map;
    private final CountDownLatch latch;
    private final int clamp;
    private final float sea, threshold, angle;

    public ThermalErosion(WRGConfig config, HeightMap map, CountDownLatch latch) {
        this.map = map;
        this.latch = latch;
        this.clamp = 4;
        this.sea = config.waterLevel();
        this.threshold = config.thermalThreshold();
        this.angle = config.thermalThalusAngle();
    }

    @Override
    public void run() {
        try {
            for (int i = (clamp); i < (heightMapSize - clamp); i++) {
                for (int j = (clamp); j < (heightMapSize - clamp); j++) {
                    // Locks the chunk object that holds the current column, so other tasks that
                    // lock the same chunk wait.
                    synchronized (map.chunks[idx(i, j)]) {
                        if (getErosionMaskPos(map, i, j) < threshold) {
                            this.cascade(i, j);
                        }
                    }
                }
            }
        } finally {
            latch.countDown();
        }
    }

    public void cascade(int x, int z) {
        float height = getHeightPos(map, x, z);
        // Columns more than 4 below sea level are left alone.
        if (height < sea - 4) {
            return;
        }
        int key = getTopLayer(map, x, z).index;
        GeoMaterial geo = WorldRegistries.MATERIALS.get(key);
        ArrayList<Pos> buffer = new ArrayList<>();
        // Checks all 8 neighbours through the nx and nz offsets.
        for (int k = 0; k < 8; k++) {
            int dx = (x + nx[k]);
            int dz = (z + nz[k]);
            float newHeight = getHeightPos(map, dx, dz);
            if (height - newHeight >= (geo.thalusAngle + angle)) {
                buffer.add(new Pos(newHeight, dx, dz));
            }
        }
        // Lowest neighbours first, so they take material before higher ones.
        buffer.sort((o1, o2) -> Float.compare(o1.height, o2.height));
        for (Pos pos : buffer) {
            float delta = (height - pos.height);
            // Checked again against the lowered height. Height 10, neighbours 6 and 7, limit 2,
            // mask 0, rate 0.5: the first delta is 2, giving height 8, and then 8 minus 7 is 1,
            // which is below 2, so the second neighbour is skipped.
            if (delta >= (geo.thalusAngle + angle)) {
                delta *= 1 - getErosionMaskPos(map, x, z);
                // The rate is capped at 0.5, so a single transfer never moves more than half the
                // drop.
                delta *= MathUtil.min(0.5f, geo.getRate());
                height -= delta;
                removeHeight(map, x, z, delta);
                setHeightPos(map, x, z, height);
                int collapses = geo.collapses;
                // The moved amount lands on the neighbour as the material's collapse material.
                addHeight(map, pos.x, pos.z, delta, collapses);
                updateHeightPos(map, pos.x, pos.z, delta);
            }
        }
        buffer.clear();
    }

    /**
     * Neighbour height as read before any transfer. It is not updated afterwards.
     */
    private static class Pos {

        public float height;
        public int x, z;

        public Pos(float height, int x, int z) {
            this.height = height;
            this.x = x;
            this.z = z;
        }
    }

}
