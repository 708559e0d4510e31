/*
 * Serves height maps one area at a time and keeps them in a cache keyed by area index. get maps a
 * world coordinate to its area indices on x and z and looks up the key "idx.idz". On a miss it
 * builds a new map and fills it by running the height map generator and then the column generator.
 * Both share one LocalAreaContext and the same start position.
 */
package com.zennolor.generator;

import com.zennolor.api.PosTranslator;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.core.concurrent.CachedPool;
import com.zennolor.generator.column.ColumnGenerator;
import com.zennolor.generator.context.LocalAreaContext;
import com.zennolor.generator.heightmap.HeightMapGenerator;

import java.util.concurrent.ThreadPoolExecutor;

public class HeightMapPool  extends CachedPool<String, HeightMap>  implements IHeightMap {

    private final WorldGrid grid;
    private final HeightMapGenerator generator;
    private final ColumnGenerator columnGenerator;

    /**
     * The given executor is shared by both generators, and size is handed to the cache as its
     * capacity.
     */
    public HeightMapPool(ThreadPoolExecutor pool, WorldGrid grid, int size) {
        super(8000L,1000L, size);
        this.grid = grid;
        this.generator = new HeightMapGenerator(grid,pool);
        this.columnGenerator  = new ColumnGenerator(grid, pool);
    }

    public HeightMap get(int globalX, int globalZ) {
        int idx = PosTranslator.coordToChunkIdx(globalX, areaSize);
        int idz = PosTranslator.coordToChunkIdx(globalZ, areaSize);
        String key = idx +"."+ idz;
        return computeIfAbsent(key, t -> {
            HeightMap map = new HeightMap(t);
            int startX =  idx * areaSize;
            int startZ =  idz * areaSize;
            // The area start is shifted back by offset, so generation begins offset cells before
            // the area's own index times areaSize.
            startX -= offset;
            startZ -= offset;
            LocalAreaContext context =  new LocalAreaContext(grid, startX, startZ);
            generator.apply(map, context, startX, startZ);
            columnGenerator.apply(map, context, startX, startZ);
            return new CachedPool.Value<>(map);
        });
    }

}
