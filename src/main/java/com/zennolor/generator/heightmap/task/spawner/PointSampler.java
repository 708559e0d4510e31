/*
 * Generates two sets of spread-out points in a 512 by 512 tile, one for trees and one for bushes.
 * Each new point lies at a set distance from an active point and is kept only if no earlier point
 * is within that distance. Trees grow from a hashed, jittered grid. Bushes grow from the kept
 * trees at two smaller radii, and the trees are then removed from the bush list. Draws come from a
 * Random and from hash counters that init() sets from the seed and origin, so apply() calls init
 * first.
 */
package com.zennolor.generator.heightmap.task.spawner;

import com.zennolor.core.list.Pair;
import com.zennolor.core.sampler.jitter.RoundJitter;
import com.zennolor.core.vector.Vec2f;
import com.zennolor.math.CellType;
import com.zennolor.math.Distance;
import com.zennolor.math.HashUtil;
import com.zennolor.math.MathUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PointSampler {
    private static final Logger log = LoggerFactory.getLogger(PointSampler.class);
    private int seed;
    private final int attempts;
    private final int k;
    private Random rand;
    private int globalX;
    private int globalZ;
    private int hashX;
    private int hashZ;

    public PointSampler() {
        // attempts caps the number of sample() calls per pass, and each call adds at most one
        // point; k is how many candidates one call tries around its chosen active point.
        this.attempts = 1597;
        this.k = 24;
    }

    private void init(int seed, int globalX, int globalZ) {
        this.seed = seed;
        this.rand = new Random(HashUtil.hash(seed, globalX, globalZ));
        this.globalX = globalX;
        this.globalZ = globalZ;
        hashX = globalX;
        hashZ = globalZ;
    }


    public Pair<List<Vec2f>, List<Vec2f>> apply(int seed, int globalX, int globalZ) {
        init(seed, globalX, globalZ);
        List<Vec2f> init = createStartField();
        List<Vec2f> treeSampleList = new ArrayList<>(init);
        List<Vec2f> activeTrees = new ArrayList<>(init);
        float rad = 12.56f;
        for (int i = 0; i < attempts; i++) {
            sample(treeSampleList, activeTrees, rad);
            if (activeTrees.isEmpty()) {
                break;
            }
        }

        List<Vec2f> removals = new ArrayList<>();
        for (Vec2f vec2f : treeSampleList) {
            // Sampling reaches out to 2 from the edge; only afterwards are points within 49
            // removed, which keeps 49 < x < 463 and likewise for z.
            if (outOfBounds(vec2f.x, vec2f.y, 49)) {
                removals.add(vec2f);
            }
        }
        treeSampleList.removeAll(removals);
        removals.clear();

        // Bush sampling starts from the surviving trees, so bushes keep their distance from them,
        // and every tree becomes active again.
        List<Vec2f> bushSampleList = new ArrayList<>(treeSampleList);
        List<Vec2f> activeBushes = new ArrayList<>(treeSampleList);
        rad = 9.888f;
        for (int i = 0; i < attempts; i++) {
            sample(bushSampleList, activeBushes, rad);
            if (activeBushes.isEmpty()) {
                break;
            }
        }
        // This pass reuses activeBushes as the 9.888 pass left it, so it only grows from points
        // still active when that pass hit its attempt cap; if the list is already empty, it stops
        // at once.
        rad = 6.16f;
        for (int i = 0; i < attempts; i++) {
            sample(bushSampleList, activeBushes, rad);
            if (activeBushes.isEmpty()) {
                break;
            }
        }
        for (Vec2f vec2f : bushSampleList) {
            if (outOfBounds(vec2f.x, vec2f.y, 49)) {
                removals.add(vec2f);
            }
        }
        bushSampleList.removeAll(removals);
        bushSampleList.removeAll(treeSampleList);
        removals.clear();
        // Shuffling with the seeded Random hides the sampling order while keeping the result
        // reproducible.
        Collections.shuffle(treeSampleList, rand);
        Collections.shuffle(bushSampleList, rand);
        logInfo(treeSampleList, bushSampleList);
        return new Pair<>(treeSampleList, bushSampleList);
    }

    private void logInfo(List<Vec2f> treeSampleList, List<Vec2f> bushSampleList) {
        float dist = Float.MAX_VALUE;
        Queue<Vec2f> queue = new ArrayDeque<>(treeSampleList);
        while (!queue.isEmpty()) {
            Vec2f pos = queue.poll();
            for (Vec2f newPos : treeSampleList) {
                if (pos == newPos) continue;
                float dx = pos.x - newPos.x;
                float dy = pos.y - newPos.y;

                float newDist = Distance.fast_euclidean.apply(dx, dy);

                if (dist > newDist) {
                    dist = newDist;
                }
            }
        }
        dist = Float.MAX_VALUE;
        queue = new ArrayDeque<>(bushSampleList);
        while (!queue.isEmpty()) {
            Vec2f pos = queue.poll();
            for (Vec2f newPos : bushSampleList) {
                if (pos == newPos) continue;
                float dx = pos.x - newPos.x;
                float dy = pos.y - newPos.y;

                float newDist = Distance.fast_euclidean.apply(dx, dy);

                if (dist > newDist) {
                    dist = newDist;
                }
            }
        }

    }

    private List<Vec2f> createStartField() {
        List<Vec2f> positions = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            for (int j = 0; j < 32; j++) {
                int dx = i * 16 + 8;
                int dz = j * 16 + 8;

                // Each of the 1024 cells is 16 wide, and its point sits at the cell's +8 centre;
                // that point is kept when the cell's hash value exceeds 0.385. The counters
                // advance after every cell, whether it is kept or not.
                int hash = HashUtil.hash(seed, globalX + dx + hashX, globalZ + dz + hashZ);
                float value = CellType.cellValue.apply(hash, 0);
                if (value > 0.385f) {
                    positions.add(new Vec2f(dx, dz));
                }
                updateHash();
            }
        }
        float power = 2;
        for (Vec2f vec2f : positions) {
            RoundJitter.apply(vec2f, seed, power, hashX, hashZ);
            updateHash();
        }
        resetHash();
        return positions;
    }

    private void sample(List<Vec2f> sampleList, List<Vec2f> active, float dist) {
        if (active.isEmpty()) return;
        // One random active point is grown per call; the first of the k candidates that passes is
        // added to both lists.
        Vec2f p = active.get(rand.nextInt(active.size()));
        outer:
        for (int i = 0; i < k; i++) {
            Vec2f newPos = randPos(p, dist);
            if (newPos != null && isValidDist(newPos, sampleList, dist)) {
                sampleList.add(newPos);
                active.add(newPos);
                break outer;
            }
            // End of loop and no point has been found
            if (i == k - 1) {
                active.remove(p);
            }
        }
    }

    private Vec2f randPos(Vec2f active, float dist) {
        float angle = rand.nextFloat() * 6.2831855f;
        // Offsets are rounded to whole units, so a candidate can land slightly nearer to p than
        // dist and then fail the distance test against p itself.
        float x = active.getX() + MathUtil.round(MathUtil.cos(angle) * dist);
        float z = active.getY() + MathUtil.round(MathUtil.sin(angle) * dist);
        if (outOfBounds(x, z, 2)) {
            return null;
        }
        return new Vec2f(x, z);
    }

    private boolean isValidDist(Vec2f sample, List<Vec2f> sampleList, float rad) {
        for (Vec2f vec : sampleList) {
            final float x = vec.getX();
            final float z = vec.getY();
            final float dx = sample.getX() - x;
            final float dz = sample.getY() - z;
            float dist = Distance.fast_euclidean.apply(dx, dz);
            // The value here is a squared distance, compared against rad squared: with 12.56, any
            // point whose squared gap is up to about 157.75 blocks the candidate.
            if (dist <= rad * rad) {
                return false;
            }
        }
        return true;
    }

    private boolean outOfBounds(float x, float z, int c) {
        // The margins are exclusive: with c = 2, a coordinate of exactly 2 or 510 already counts
        // as out.
        return x <= c || x >= 512 - c || z <= c || z >= 512 - c;
    }

    private void resetHash() {
        hashX = globalX;
        hashZ = globalZ;
    }

    private void updateHash() {
        hashX += 501125321;
        hashZ += 1720413743;
    }
}
