package com.zennolor.builder.task.caves;

import com.zennolor.api.PosTranslator;
import com.zennolor.api.categorization.Elevation;
import com.zennolor.api.features.caves.CaveLayer;
import com.zennolor.api.features.caves.CaveNode;
import com.zennolor.api.features.caves.Cavern;
import com.zennolor.api.features.caves.OreNode;
import com.zennolor.api.geology.GeoMaterial;
import com.zennolor.api.geology.StratumConfig;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.grid.mesh.cell.LandFormCell;
import com.zennolor.api.terrain.Landform;
import com.zennolor.builder.GridCtx;
import com.zennolor.builder.grid.LandFormGrid;
import com.zennolor.math.HashUtil;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

/**
 * Gives one landform cell on land (lowland and up) its cavern: a stack of cave layers for the
 * lowest strata, each drawn in one of four passage patterns, with ore bodies along the passages.
 * Node coordinates are global blocks around the cell centre. Node spacing is the pattern's
 * distance slider through WRGConfig.calcCaveNodeDist, counted in node radii; the radius comes from
 * the pattern's size slider. The latch is counted down in finally.
 */
public class BuildCaverns implements Runnable {

    private static final int LAYERS = 4;
    private static final int MAX_NODES = 48;

    private final GridCtx ctx;
    private final LandFormCell cell;
    private final CountDownLatch latch;

    public BuildCaverns(GridCtx ctx, LandFormCell cell, CountDownLatch latch) {
        this.ctx = ctx;
        this.cell = cell;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            if (Elevation.get(cell.getElevation()).elevation >= Elevation.lowland.elevation) {
                cell.setCavern(build());
            }
        } finally {
            latch.countDown();
        }
    }

    private Cavern build() {
        Random random = new Random(HashUtil.hash(ctx.seed, cell.getFlooredX(), cell.getFlooredZ()));
        float scale = ctx.config.getScaleMultiplier();
        int cx = PosTranslator.gridToGlobal(cell.getX(), ctx.size, scale);
        int cz = PosTranslator.gridToGlobal(cell.getZ(), ctx.size, scale);
        // Passages stay within half the landform cell spacing around the centre, in blocks.
        float extent = 0.5f * LandFormGrid.calcRadius(ctx.config.getLandformScale()) * 16f * scale;
        int[] ores = oreMaterials(WorldRegistries.LANDFORMS.get(cell.getConfig()));

        List<CaveLayer> layers = new ArrayList<>();
        for (int k = 0; k < LAYERS; k++) {
            // A quarter of the layers stay solid, so passages do not stack above each other everywhere.
            if (random.nextFloat() < 0.25f) {
                layers.add(new CaveLayer());
                continue;
            }
            ArrayList<CaveNode> nodes = new ArrayList<>();
            boolean top = k == LAYERS - 1;
            int pattern = random.nextInt(4);
            switch (pattern) {
                case 0 -> branchworks(nodes, random, cx, cz, extent, top);
                case 1 -> elongated(nodes, random, cx, cz, extent, top);
                case 2 -> fracture(nodes, random, cx, cz, extent);
                default -> anastomotic(nodes, random, cx, cz, extent);
            }
            layers.add(new CaveLayer(nodes, ores(nodes, random, ores)));
        }
        return new Cavern(layers);
    }

    /**
     * Dendritic passages: branches grow out of a central chamber, forking now and then, every node
     * tied to the one it grew from. Tips of the top layer may open as sinkholes.
     */
    private void branchworks(ArrayList<CaveNode> nodes, Random random, int cx, int cz, float extent, boolean top) {
        float radius = MathUtil.range(ctx.config.getBranchworksSize(), 3f, 9f);
        float spacing = WRGConfig.calcCaveNodeDist(ctx.config.getBranchworksDistance()) * radius;
        nodes.add(new CaveNode(cx, cz, radius * 1.5f, false));
        ArrayList<float[]> tips = new ArrayList<>();
        int branches = 3 + random.nextInt(3);
        for (int i = 0; i < branches; i++) {
            tips.add(new float[]{0, (float) (2 * Math.PI * (i + random.nextFloat() * 0.5f) / branches)});
        }
        while (!tips.isEmpty() && nodes.size() < MAX_NODES) {
            float[] tip = tips.remove(random.nextInt(tips.size()));
            int parent = (int) tip[0];
            float heading = tip[1] + (random.nextFloat() - 0.5f) * 1.05f;
            int child = add(nodes, random, nodes.get(parent), heading, spacing, radius, cx, cz, extent, false, parent);
            if (child < 0) {
                if (top && random.nextFloat() < 0.15f) markSinkhole(nodes, parent);
                continue;
            }
            tips.add(new float[]{child, heading});
            if (random.nextFloat() < 0.3f) {
                tips.add(new float[]{child, heading + (random.nextBoolean() ? 0.7f : -0.7f)});
            }
        }
    }

    /**
     * Long, wide passages that follow one strike direction with little wander, one to three side
     * by side.
     */
    private void elongated(ArrayList<CaveNode> nodes, Random random, int cx, int cz, float extent, boolean top) {
        float radius = MathUtil.range(ctx.config.getElongatedSize(), 4f, 12f);
        float spacing = WRGConfig.calcCaveNodeDist(ctx.config.getElongatedDistance()) * radius;
        float strike = random.nextFloat() * (float) Math.PI;
        int passages = 1 + random.nextInt(3);
        for (int p = 0; p < passages && nodes.size() < MAX_NODES; p++) {
            // Passages start on a line across the strike, behind the centre.
            float offset = (p - (passages - 1) / 2f) * 3f * spacing;
            int x = cx + MathUtil.round(-MathUtil.sin(strike) * offset - MathUtil.cos(strike) * extent * 0.8f);
            int z = cz + MathUtil.round(MathUtil.cos(strike) * offset - MathUtil.sin(strike) * extent * 0.8f);
            if (!inside(x, z, cx, cz, extent)) continue;
            nodes.add(new CaveNode(x, z, radius, false));
            int last = nodes.size() - 1;
            float heading = strike;
            while (nodes.size() < MAX_NODES) {
                heading = strike + MathUtil.clamp(heading - strike + (random.nextFloat() - 0.5f) * 0.35f, -0.35f, 0.35f);
                int next = add(nodes, random, nodes.get(last), heading, spacing, radius, cx, cz, extent, false, last);
                if (next < 0) break;
                last = next;
            }
            if (top && random.nextFloat() < 0.2f) markSinkhole(nodes, last);
        }
    }

    /**
     * Narrow joints on a jittered lattice turned to a random angle, each node tied to some of its
     * lattice neighbours: a maze of crossing cracks.
     */
    private void fracture(ArrayList<CaveNode> nodes, Random random, int cx, int cz, float extent) {
        float radius = MathUtil.range(ctx.config.getFractureSize(), 2f, 5f);
        float spacing = WRGConfig.calcCaveNodeDist(ctx.config.getFractureDistance()) * radius;
        int side = MathUtil.clamp((int) (1.4f * extent / spacing), 2, (int) Math.sqrt(MAX_NODES));
        float angle = random.nextFloat() * (float) Math.PI;
        float cos = MathUtil.cos(angle);
        float sin = MathUtil.sin(angle);
        int[] at = new int[side * side];
        for (int i = 0; i < side; i++) {
            for (int j = 0; j < side; j++) {
                float u = (i - (side - 1) / 2f + (random.nextFloat() - 0.5f) * 0.4f) * spacing;
                float v = (j - (side - 1) / 2f + (random.nextFloat() - 0.5f) * 0.4f) * spacing;
                int x = cx + MathUtil.round(u * cos - v * sin);
                int z = cz + MathUtil.round(u * sin + v * cos);
                at[i * side + j] = -1;
                if (inside(x, z, cx, cz, extent)) {
                    at[i * side + j] = nodes.size();
                    nodes.add(new CaveNode(x, z, radius * (0.75f + 0.5f * random.nextFloat()), false));
                }
            }
        }
        for (int i = 0; i < side; i++) {
            for (int j = 0; j < side; j++) {
                int n = at[i * side + j];
                if (n < 0) continue;
                ArrayList<Integer> links = new ArrayList<>();
                if (i + 1 < side && at[(i + 1) * side + j] >= 0 && random.nextFloat() < 0.6f) links.add(at[(i + 1) * side + j]);
                if (j + 1 < side && at[i * side + j + 1] >= 0 && random.nextFloat() < 0.6f) links.add(at[i * side + j + 1]);
                if (!links.isEmpty()) nodes.get(n).setIndices(links.stream().mapToInt(Integer::intValue).toArray());
            }
        }
    }

    /**
     * Braided passages: two winding channels side by side that split and rejoin, so they enclose
     * loops.
     */
    private void anastomotic(ArrayList<CaveNode> nodes, Random random, int cx, int cz, float extent) {
        float radius = MathUtil.range(ctx.config.getAnastomoticSize(), 3f, 7f);
        float spacing = WRGConfig.calcCaveNodeDist(ctx.config.getAnastomoticDistance()) * radius;
        float heading = random.nextFloat() * 2 * (float) Math.PI;
        float nx = -MathUtil.sin(heading);
        float nz = MathUtil.cos(heading);
        int steps = MathUtil.min(MAX_NODES / 2, MathUtil.max(2, (int) (1.6f * extent / spacing)));
        int[] prev = {-1, -1};
        for (int s = 0; s < steps; s++) {
            float along = (s - (steps - 1) / 2f) * spacing;
            float wander = MathUtil.sin(s * 0.9f + random.nextFloat()) * spacing * 0.5f;
            for (int c = 0; c < 2; c++) {
                float across = (c == 0 ? -0.6f : 0.6f) * spacing + wander;
                int x = cx + MathUtil.round(MathUtil.cos(heading) * along + nx * across);
                int z = cz + MathUtil.round(MathUtil.sin(heading) * along + nz * across);
                if (!inside(x, z, cx, cz, extent)) {
                    prev[c] = -1;
                    continue;
                }
                ArrayList<Integer> links = new ArrayList<>();
                if (prev[c] >= 0) links.add(prev[c]);
                // The second channel ties into the first every so often, closing a loop.
                if (c == 1 && prev[0] >= 0 && random.nextFloat() < 0.35f) links.add(nodes.size() - 1);
                nodes.add(new CaveNode(x, z, radius * (0.8f + 0.4f * random.nextFloat()), false,
                        links.isEmpty() ? null : links.stream().mapToInt(Integer::intValue).toArray()));
                prev[c] = nodes.size() - 1;
            }
        }
    }

    /**
     * Adds a node one step from the parent along the heading, tied to the parent, and returns its
     * index; -1 when it would leave the extent or come too close to a node other than the parent.
     */
    private int add(ArrayList<CaveNode> nodes, Random random, CaveNode from, float heading, float spacing, float radius,
                    int cx, int cz, float extent, boolean sinkhole, int parent) {
        int x = from.getX() + MathUtil.round(MathUtil.cos(heading) * spacing);
        int z = from.getZ() + MathUtil.round(MathUtil.sin(heading) * spacing);
        if (!inside(x, z, cx, cz, extent)) return -1;
        for (int i = 0; i < nodes.size(); i++) {
            if (i == parent) continue;
            float dx = nodes.get(i).getX() - x;
            float dz = nodes.get(i).getZ() - z;
            if (dx * dx + dz * dz < 0.64f * spacing * spacing) return -1;
        }
        nodes.add(new CaveNode(x, z, radius * (0.75f + 0.5f * random.nextFloat()), sinkhole, new int[]{parent}));
        return nodes.size() - 1;
    }

    private static void markSinkhole(ArrayList<CaveNode> nodes, int i) {
        CaveNode n = nodes.get(i);
        nodes.set(i, new CaveNode(n.getX(), n.getZ(), n.getRadius(), true, n.getIndices()));
    }

    private static boolean inside(int x, int z, int cx, int cz, float extent) {
        float dx = x - cx;
        float dz = z - cz;
        return dx * dx + dz * dz <= extent * extent;
    }

    /**
     * One to three ore bodies lie along the passages of a layer, each masked by one of the four
     * noise kinds. No ores when the landform's rock has no denser mineral registered.
     */
    private static List<OreNode> ores(List<CaveNode> nodes, Random random, int[] materials) {
        List<OreNode> ores = new ArrayList<>();
        if (materials.length == 0 || nodes.isEmpty()) return ores;
        int count = 1 + random.nextInt(3);
        for (int i = 0; i < count; i++) {
            CaveNode node = nodes.get(random.nextInt(nodes.size()));
            float r = node.getRadius() * (2f + 2f * random.nextFloat());
            int x = node.getX() + MathUtil.round((random.nextFloat() - 0.5f) * r);
            int z = node.getZ() + MathUtil.round((random.nextFloat() - 0.5f) * r);
            ores.add(new OreNode(x, z, r, materials[random.nextInt(materials.length)], random.nextInt(4)));
        }
        return ores;
    }

    /**
     * Ore minerals of a landform: registered materials, neither soil nor soluble, denser than every
     * material of its strata (so never air).
     */
    private static int[] oreMaterials(Landform landform) {
        float host = 0;
        for (StratumConfig stratum : landform.strata()) {
            host = MathUtil.max(host, WorldRegistries.MATERIALS.get(stratum.index()).density);
        }
        ArrayList<Integer> buffer = new ArrayList<>();
        for (GeoMaterial material : WorldRegistries.MATERIALS.getEntries().values()) {
            String key = material.getKey();
            if (WorldRegistries.MATERIALS.isSoil(key) || WorldRegistries.MATERIALS.isSoluable(key)) continue;
            if (material.density > host) buffer.add(material.index);
        }
        // HashMap order varies; sorting keeps the pick reproducible.
        return buffer.stream().mapToInt(Integer::intValue).sorted().toArray();
    }
}
