/*
 * Rewrites every flow value of one 32x32 chunk through MapType.almostUnitIdentity with parameters
 * 0.325 and 0.98, as a task that counts down its latch in finally.
 */
package com.zennolor.builder.filters;

import com.zennolor.builder.GridCtx;
import com.zennolor.builder.ICtxAccessor;
import com.zennolor.math.MapType;

import java.util.concurrent.CountDownLatch;

public class UpdateFlowMap implements Runnable, ICtxAccessor {
    private final CountDownLatch latch;
    private final GridCtx ctx;
    private final int chunkX, chunkZ;

    public UpdateFlowMap(GridCtx ctx, CountDownLatch latch, int chunkX, int chunkZ) {
        this.ctx = ctx;
        this.latch = latch;
        this.chunkX = chunkX * 32;
        this.chunkZ = chunkZ * 32;
    }

    public void run() {
        try {
            evaporation();
        } finally {
            latch.countDown();
        }
    }


    private void evaporation() {
        for (int i = 0; i< 32; i++) {
            for (int j = 0 ;j < 32; j++) {
                    int x = i + chunkX;
                    int z = j + chunkZ;

                    // Each cell of this chunk is read and written once, in place.
                    setFlowPos(ctx, x, z, MapType.almostUnitIdentity.apply(getFlowPos(ctx, x, z), 0.325f, 0.98f));
                }
        }

    }

}
