/*
 * Scans every grid cell once at construction, x outer and z inner. It keeps cells whose continent
 * height lies strictly between highland - 0.05 and mountain + 0.05, then hands the list out in
 * contiguous slices, one per worker thread.
 */
package com.zennolor.builder.task.rivers;

import com.zennolor.api.categorization.Elevation;
import com.zennolor.builder.GridCtx;
import com.zennolor.builder.ICtxAccessor;
import com.zennolor.core.pos.Pos2;

import java.util.ArrayList;

public class CalcBasinsSpawns implements ICtxAccessor {

    private final GridCtx ctx;
    private final ArrayList<Pos2> positions;
    private final int threadCount;

    public CalcBasinsSpawns(GridCtx ctx, int threadCount) {
        this.ctx = ctx;
        this.threadCount = threadCount;
        ArrayList<Pos2> buffer = new ArrayList<>();
        for (int i = 0; i < ctx.size; i++) {
            for (int j = 0; j < ctx.size; j++) {
                if (isValidPos(i, j))
                    buffer.add(new Pos2(i, j));
            }
        }
        this.positions = buffer;
    }

    /**
     * Parts are consecutive slices of positions.size() / threadCount entries, the last one with the
     * remainder. For example, 10 positions over 3 threads gives slices 0–2, 3–5 and 6–9.
     */
    public ArrayList<Pos2> getPart(int i) {
        // With fewer positions than threads, size is 0, so every earlier part is empty and the
        // last part gets everything.
        int size = positions.size() / threadCount;
        int start = i * size;
        // The last part also takes the remainder.
        int end = i == threadCount - 1 ? positions.size() : start + size;
        ArrayList<Pos2> buffer = new ArrayList<>();
        // The upper-index guard keeps reads inside the list.
        for (int j = start; j < end && j <= positions.size() - 1; j++) {
            buffer.add(positions.get(j));
        }
        return buffer;
    }

    private boolean isValidPos(int x, int z) {
        float height = getPos(ctx, x, z);
        float lowerBound = Elevation.highland.elevation - .05f;
        float upperBound = Elevation.mountain.elevation + .05f;
        return height > lowerBound && height < upperBound;
    }


}
