package com.zennolor.builder.grid;

import com.zennolor.api.chunk.ContinentChunk;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.grid.mesh.cell.LandFormCell;
import com.zennolor.builder.GridCtx;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class CellGridTest {

    /** Spacing 12 on high ground (x >= 48), 6 on low ground. */
    static class TestGrid extends CellGrid<LandFormCell> {
        TestGrid(GridCtx ctx) {
            super(ctx, 30);
        }

        @Override
        LandFormCell createCell(double x, double z) {
            return new LandFormCell(x, z);
        }

        @Override
        double getRad(double x, float y, double z) {
            return y > 0.5f ? 12 : 6;
        }

        List<LandFormCell> build() {
            List<LandFormCell> samples = new ArrayList<>();
            List<LandFormCell> active = new ArrayList<>();
            init(samples, active);
            for (int i = 0; i < 100_000 && !active.isEmpty(); i++) {
                sample(samples, active);
            }
            assertTrue(active.isEmpty());
            return samples;
        }
    }

    private static List<LandFormCell> build(int seed) {
        // 100 is not a multiple of 32: four chunk rows, the last one partly used
        GridCtx ctx = new GridCtx(new WRGConfig.Builder(), 100, seed);
        for (int x = 0; x < 100; x++) {
            for (int z = 0; z < 100; z++) {
                ContinentChunk chunk = ctx.chunks[(x / 32) * ctx.chunkRows + z / 32];
                chunk.getHeightmap()[(x % 32) * 32 + z % 32] = x >= 48 ? 0.9f : 0.1f;
            }
        }
        return new TestGrid(ctx).build();
    }

    @Test
    void poissonSamplingKeepsTheLocalSpacingAndFillsTheGrid() {
        List<LandFormCell> cells = build(42);
        for (int j = 0; j < cells.size(); j++) {
            LandFormCell b = cells.get(j);
            assertTrue(b.getX() > 0 && b.getX() < 100 && b.getZ() > 0 && b.getZ() < 100);
            // the elevation comes from the chunk under the cell
            assertEquals(b.getX() >= 48 ? 0.9f : 0.1f, b.getElevation());
            double rad = b.getElevation() > 0.5f ? 12 : 6;
            // every cell kept the spacing of its own position from the cells placed before it
            for (int i = 0; i < j; i++) {
                LandFormCell a = cells.get(i);
                assertTrue(Math.hypot(a.getX() - b.getX(), a.getZ() - b.getZ()) >= rad, "cells too close");
            }
        }
        // no hole: every low-ground point has a cell within twice the spacing
        for (int x = 1; x < 44; x++) {
            for (int z = 1; z < 100; z++) {
                double nearest = Double.MAX_VALUE;
                for (LandFormCell c : cells) nearest = Math.min(nearest, Math.hypot(c.getX() - x, c.getZ() - z));
                assertTrue(nearest <= 12, "hole at " + x + ", " + z);
            }
        }
        // the low half is denser than the high half
        long low = cells.stream().filter(c -> c.getX() < 48).count();
        assertTrue(low > 2 * (cells.size() - low));
    }

    @Test
    void samplingIsDeterministicBySeed() {
        List<LandFormCell> a = build(7), b = build(7), c = build(8);
        assertEquals(a.size(), b.size());
        for (int i = 0; i < a.size(); i++) {
            assertEquals(a.get(i).getX(), b.get(i).getX());
            assertEquals(a.get(i).getZ(), b.get(i).getZ());
            assertEquals(a.get(i).getValue(), b.get(i).getValue());
        }
        assertNotEquals(a.get(1).getX(), c.get(1).getX());
    }
}
