package com.zennolor.builder.grid;

import com.zennolor.api.grid.mesh.cell.Cell;
import com.zennolor.builder.GridCtx;
import com.zennolor.builder.ICtxAccessor;
import com.zennolor.math.MathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Base of the cell grids: variable-radius Poisson-disc sampling over the build grid. Each call of
 * sample takes one active cell and tries up to `attempts` candidates in the ring between r and 2r
 * around it, r being the radius of that cell. A candidate is accepted when no sampled cell lies
 * within the radius at the candidate's own position; it then becomes active. When every try fails
 * the cell leaves the active list. The random source is seeded from the world seed and the number
 * of attempts, so a grid is the same for the same seed and context.
 */
public abstract class CellGrid<T extends Cell> implements ICtxAccessor {

    /**
     * The number of chunk rows of the context (size / 32 rounded up), for chunk indices
     * chunkX * chunkRows + chunkZ.
     */
    protected final int chunkRows;
    private final GridCtx ctx;
    private final int attempts;
    private final Random random;

    // Spatial index of the sampled cells, rebuilt when the caller passes another list.
    private final HashMap<Long, List<T>> buckets = new HashMap<>();
    private List<T> indexedList;
    private int indexedCount;
    private double bucketSize;

    /**
     * @param attempts candidates tried around an active cell before it is retired
     */
    public CellGrid(GridCtx ctx, int attempts) {
        this.ctx = ctx;
        this.chunkRows = ctx.chunkRows;
        this.attempts = attempts;
        this.random = new Random(ctx.seed * 31L + attempts);
    }

    public GridCtx getCtx() {
        return ctx;
    }

    /**
     * 1 on flat ground, falling to 0 where the continent height changes by 1/8 or more across
     * 8 cells (summed over both axes). Subclasses widen the spacing with it, so plains and sea
     * floors get fewer, larger cells than rough terrain.
     */
    public float getDensity(double x, double z) {
        int run = 4;
        int ix = clampToGrid(MathUtil.floor(x));
        int iz = clampToGrid(MathUtil.floor(z));
        float gradX = MathUtil.abs(getPos(ctx, clampToGrid(ix - run), iz) - getPos(ctx, clampToGrid(ix + run), iz));
        float gradZ = MathUtil.abs(getPos(ctx, ix, clampToGrid(iz - run)) - getPos(ctx, ix, clampToGrid(iz + run)));
        return 1 - MathUtil.float01(8 * (gradX + gradZ));
    }

    /**
     * Sets the cell's value (a hash of seed and position in [0, 1)), and the continent height,
     * temperature and rainfall of the grid cell under it (clamped into the grid).
     */
    public void applyData(Cell cell, double x, double z) {
        int ix = clampToGrid(MathUtil.floor(x));
        int iz = clampToGrid(MathUtil.floor(z));
        cell.set(hashValue(x, z), getPos(ctx, ix, iz), getTemperature(ctx, ix, iz), getRainfall(ctx, ix, iz));
    }

    /**
     * Starts the sampling with one cell at a random position in the middle half of the grid.
     */
    public void init(List<T> sampleList, List<T> active) {
        double x = ctx.size * (0.25 + 0.5 * random.nextDouble());
        double z = ctx.size * (0.25 + 0.5 * random.nextDouble());
        T cell = createCell(x, z);
        applyData(cell, x, z);
        sampleList.add(cell);
        active.add(cell);
    }

    /**
     * One Poisson-disc step: adds at most one cell, or retires the chosen active cell.
     */
    public void sample(List<T> sampleList, List<T> active) {
        if (active.isEmpty()) return;
        T p = active.get(random.nextInt(active.size()));
        double rad = getRad(p.getX(), p.getElevation(), p.getZ());

        for (int i = 0; i < attempts; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            double dist = rad * (1 + random.nextDouble());
            double x = p.getX() + Math.cos(angle) * dist;
            double z = p.getZ() + Math.sin(angle) * dist;
            if (outOfBounds(x, z)) continue;

            T cell = createCell(x, z);
            applyData(cell, x, z);
            if (isValid(cell, getRad(x, cell.getElevation(), z), sampleList)) {
                sampleList.add(cell);
                active.add(cell);
                index(cell);
                indexedCount++;
                return;
            }
        }
        active.remove(p);
    }

    abstract T createCell(double x, double z);

    /**
     * The minimum spacing at a position, y being the cell's elevation there.
     */
    abstract double getRad(double x, float y, double z);

    private boolean isValid(T cell, double rad, List<T> sampleList) {
        if (indexedList != sampleList || indexedCount != sampleList.size()) {
            rebuildIndex(sampleList, rad);
        }
        int bx = bucket(cell.getX());
        int bz = bucket(cell.getZ());
        int reach = (int) Math.ceil(rad / bucketSize);
        double rad2 = rad * rad;
        for (int i = bx - reach; i <= bx + reach; i++) {
            for (int j = bz - reach; j <= bz + reach; j++) {
                List<T> list = buckets.get(key(i, j));
                if (list == null) continue;
                for (T other : list) {
                    double dx = cell.getX() - other.getX();
                    double dz = cell.getZ() - other.getZ();
                    if (dx * dx + dz * dz < rad2) return false;
                }
            }
        }
        return true;
    }

    private void rebuildIndex(List<T> sampleList, double rad) {
        buckets.clear();
        bucketSize = Math.max(rad, 1);
        for (T cell : sampleList) {
            index(cell);
        }
        indexedList = sampleList;
        indexedCount = sampleList.size();
    }

    private void index(T cell) {
        buckets.computeIfAbsent(key(bucket(cell.getX()), bucket(cell.getZ())), k -> new ArrayList<>()).add(cell);
    }

    private int bucket(double v) {
        return MathUtil.floor(v / bucketSize);
    }

    private static long key(int i, int j) {
        return ((long) i << 32) ^ (j & 0xffffffffL);
    }

    /**
     * Cells stay strictly inside the grid: 0 and size are both excluded.
     */
    private boolean outOfBounds(double x, double z) {
        return x <= 0 || x >= ctx.size || z <= 0 || z >= ctx.size;
    }

    private int clampToGrid(int v) {
        return MathUtil.clamp(v, 0, ctx.size - 1);
    }

    /**
     * SplitMix64 of the seed and the exact coordinates, mapped to [0, 1).
     */
    private float hashValue(double x, double z) {
        long h = ctx.seed * 0x9E3779B97F4A7C15L;
        h ^= Double.doubleToLongBits(x) * 0xC2B2AE3D27D4EB4FL;
        h ^= Double.doubleToLongBits(z) * 0x165667B19E3779F9L;
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        h ^= h >>> 31;
        return (h >>> 40) / (float) (1 << 24);
    }
}
