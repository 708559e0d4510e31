package com.zennolor.builder;

import com.zennolor.api.chunk.ContinentChunk;
import com.zennolor.api.grid.WRGConfig;

/**
 * Grid-cell access to the build-stage chunks of a GridCtx. Coordinates are clamped to
 * 0..size-1, as WorldGrid.getPos does, since river tracers may probe past the edge. Each access locks the array it touches, so erosion tasks on
 * neighbouring chunks can brush across chunk borders without losing updates.
 */
public interface ICtxAccessor {

    private static ContinentChunk chunk(GridCtx ctx, int x, int z) {
        return ctx.chunks[(clamp(ctx, x) >> 5) * ctx.chunkRows + (clamp(ctx, z) >> 5)];
    }

    private static LandformChunk landformChunk(GridCtx ctx, int x, int z) {
        return ctx.landformChunks[(clamp(ctx, x) >> 5) * ctx.chunkRows + (clamp(ctx, z) >> 5)];
    }

    /**
     * Index inside a chunk: x 70, z 5 gives 6 * 32 + 5 = 197.
     */
    private static int cellIdx(GridCtx ctx, int x, int z) {
        return (clamp(ctx, x) & 31) * 32 + (clamp(ctx, z) & 31);
    }

    private static int clamp(GridCtx ctx, int v) {
        return Math.clamp(v, 0, ctx.size - 1);
    }

    /**
     * Continent height, 0..1.
     */
    default float getPos(GridCtx ctx, int x, int z) {
        float[] height = chunk(ctx, x, z).getHeightmap();
        synchronized (height) {
            return height[cellIdx(ctx, x, z)];
        }
    }

    /**
     * Adds to the continent height (negative values erode).
     */
    default void addPos(GridCtx ctx, int x, int z, float add) {
        float[] height = chunk(ctx, x, z).getHeightmap();
        synchronized (height) {
            height[cellIdx(ctx, x, z)] += add;
        }
    }

    default float getTemperature(GridCtx ctx, int x, int z) {
        float[] temperature = chunk(ctx, x, z).getTemperature();
        synchronized (temperature) {
            return temperature[cellIdx(ctx, x, z)];
        }
    }

    default float getRainfall(GridCtx ctx, int x, int z) {
        float[] rainfall = chunk(ctx, x, z).getRainfall();
        synchronized (rainfall) {
            return rainfall[cellIdx(ctx, x, z)];
        }
    }

    /**
     * Blended landform height, before the landform factor.
     */
    default float getLandformHeight(GridCtx ctx, int x, int z) {
        float[] height = landformChunk(ctx, x, z).getLandformheight();
        synchronized (height) {
            return height[cellIdx(ctx, x, z)];
        }
    }

    /**
     * Height in blocks: continent and landform heights each scaled by their configured factor.
     */
    default float getTotalHeight(GridCtx ctx, int x, int z) {
        return getPos(ctx, x, z) * WRGConfig.calcContinentFactor(ctx.config.getContinentFactor())
            + getLandformHeight(ctx, x, z) * WRGConfig.calcLandformFactor(ctx.config.getLandformFactor());
    }

    default float getFlowPos(GridCtx ctx, int x, int z) {
        float[] flow = chunk(ctx, x, z).getFlow();
        synchronized (flow) {
            return flow[cellIdx(ctx, x, z)];
        }
    }

    /**
     * Adds to the flow.
     */
    default void addFlowPos(GridCtx ctx, int x, int z, float add) {
        float[] flow = chunk(ctx, x, z).getFlow();
        synchronized (flow) {
            flow[cellIdx(ctx, x, z)] += add;
        }
    }

    default void setFlowPos(GridCtx ctx, int x, int z, float value) {
        float[] flow = chunk(ctx, x, z).getFlow();
        synchronized (flow) {
            flow[cellIdx(ctx, x, z)] = value;
        }
    }
}
