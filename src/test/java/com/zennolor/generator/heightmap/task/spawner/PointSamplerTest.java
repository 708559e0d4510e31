package com.zennolor.generator.heightmap.task.spawner;

import com.zennolor.core.list.Pair;
import com.zennolor.core.vector.Vec2f;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PointSamplerTest {

    @Test
    void placementKeepsItsSpacingAndFollowsTheSeed() {
        // SpawnerTester's call. The same seed and origin give the same points, on any instance.
        PointSampler sampler = new PointSampler();
        Pair<List<Vec2f>, List<Vec2f>> set = sampler.apply(1234, 512, -1024);
        assertEquals(set.v1.toString(), sampler.apply(1234, 512, -1024).v1.toString());
        assertEquals(set.v2.toString(), new PointSampler().apply(1234, 512, -1024).v2.toString());
        assertNotEquals(set.v1.toString(), sampler.apply(1235, 512, -1024).v1.toString());
        assertTrue(set.v1.size() > 400 && set.v2.size() > 400, set.v1.size() + " trees, " + set.v2.size() + " bushes");
        List<Vec2f> all = new ArrayList<>(set.v1);
        all.addAll(set.v2);
        for (int i = 0; i < all.size(); i++) {
            Vec2f p = all.get(i);
            assertTrue(p.x > 49 && p.x < 463 && p.y > 49 && p.y < 463, p.toString());
            for (int j = 0; j < i; j++) {
                Vec2f q = all.get(j);
                double d = Math.hypot(p.x - q.x, p.y - q.y);
                // Bushes keep 6.16 from every point; trees keep 12.56 from each other, unless both
                // are start-field points (cell centres 16 apart, each jittered at most 4).
                if (i >= set.v1.size()) assertTrue(d > 6.15, p + " " + q);
                else if (d < 12.55) assertTrue(nearCentre(p) && nearCentre(q), p + " " + q);
            }
        }
    }

    private static boolean nearCentre(Vec2f p) {
        return Math.hypot(p.x - (Math.floor(p.x / 16) * 16 + 8), p.y - (Math.floor(p.y / 16) * 16 + 8)) <= 4.01;
    }
}
