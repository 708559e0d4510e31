/*
 * Default helpers that grow or shrink the top of one column's strata stack. Each call locks on
 * that column's list, so tasks reaching the same column from different threads take turns.
 */
package com.zennolor.generator.column.filters;

import com.zennolor.api.geology.Stratum;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.registeries.WorldRegistries;

public interface IColumnFilter extends HeightMapAccessor {

    /**
     * An empty stack gets a new stratum at floor 0. A top stratum of the same material is
     * thickened, and any other material is stacked starting at the top stratum's ceiling.
     */
    default void addHeight(HeightMap map, int x, int z, float transfer, int id) {
        int idx0 = idx(x, z);
        int idx1 = chunkIdx(x, z);
        synchronized (map.chunks[idx0].strata[idx1]) {
            if (map.chunks[idx0].strata[idx1].isEmpty()) {
                map.chunks[idx0].strata[idx1].add(new Stratum(id, transfer, 0));
                return;
            }
            Stratum top = map.chunks[idx0].strata[idx1].getLast();
            if (top.index == id) {
                map.chunks[idx0].strata[idx1].getLast().depth += transfer;
            } else {
                map.chunks[idx0].strata[idx1].add(new Stratum(id, transfer, top.ceil()));
            }
        }
    }

    /**
     * Whole top strata are peeled off while transfer exceeds their depth, and the remainder is
     * taken from the next one. For example, with depths 3 then 2 on top, a transfer of 2.5 removes
     * the 2 and leaves 2.5. If the stack runs out, a zero-depth default stratum is added so the
     * column is never left empty.
     */
    default void removeHeight(HeightMap map, int x, int z, float transfer) {
        int idx0 = idx(x, z);
        int idx1 = chunkIdx(x, z);
        synchronized (map.chunks[idx0].strata[idx1]) {
            if (map.chunks[idx0].strata[idx1].isEmpty()) return;
            float depth = map.chunks[idx0].strata[idx1].getLast().depth;
            while (transfer > depth) {
                map.chunks[idx0].strata[idx1].removeLast();
                transfer -= depth;
                if (map.chunks[idx0].strata[idx1].isEmpty()) {
                    map.chunks[idx0].strata[idx1].add(new Stratum(WorldRegistries.MATERIALS.getDefaultValue().index, 0, 0));
                    return;
                }
                depth = map.chunks[idx0].strata[idx1].getLast().depth;
            }
            if (map.chunks[idx0].strata[idx1].isEmpty()) {
                map.chunks[idx0].strata[idx1].add(new Stratum(WorldRegistries.MATERIALS.getDefaultValue().index, 0, 0));
                return;
            }
            map.chunks[idx0].strata[idx1].getLast().depth -= transfer;
        }
    }

}
