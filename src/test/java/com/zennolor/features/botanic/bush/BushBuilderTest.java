package com.zennolor.features.botanic.bush;

import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.botanic.bush.config.BushConfig;
import com.zennolor.api.features.botanic.bush.config.BushSeasonalRule;
import org.junit.jupiter.api.Test;

import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.*;

class BushBuilderTest {

    @Test
    void growingFillsTheShapeAndOldAgeClearsIt() {
        // BushTester's config and keys: Space grows one step, M five. Growth draws from an unseeded
        // Random by design, so the checks are what every run must show.
        BushConfig config = new BushConfig.Builder("modid", "name")
                .setSeasonalRule(Season.EARLY_SPRING, new BushSeasonalRule.Builder()).build();
        BushCluster cluster = new BushCluster("id", 7);
        BushBuilder.updateShape(cluster, config.traits());
        assertEquals(27, count(cluster, b -> b != BushStates.invalid), "the default 3 x 3 x 3 cube");
        BushBuilder.grow(cluster, Season.EARLY_SPRING, config);
        assertTrue(count(cluster, BushUtil::isLeaf) > 5, "one step grows on the 5 seed leaves");
        int wet = 0;
        for (byte m : cluster.moisture) if (m > 0) wet++;
        assertTrue(wet > 0, "spring awakening waters the air cells it leafs");
        for (int i = 0; i < 5; i++) BushBuilder.grow(cluster, Season.EARLY_SPRING, config);
        assertEquals(6, cluster.getAge());
        assertTrue(count(cluster, BushUtil::isLeaf) > 15 && count(cluster, b -> b == 2 || b == 3) > 8, "leaves fill and thicken");
        assertEquals(27, count(cluster, b -> b != BushStates.invalid), "nothing grows outside the shape");
        assertEquals(0, count(cluster, b -> b == BushStates.decayingLeaf), "densities stop at leaf_3");
        // Past maxAge (21) + 6 steps the bush is cleared.
        for (int i = 0; i < 22; i++) BushBuilder.grow(cluster, Season.EARLY_SPRING, config);
        assertEquals(0, count(cluster, BushUtil::isNeighbour));
    }

    @Test
    void neighboursStopAtTheClustersFaces() {
        // (12, 0, 0) lies on the far face; one step to x -1 from (0, 1, 0) is off the grid, not there.
        BushCluster cluster = new BushCluster("id", 7);
        BushUtil.updatePosition(cluster, BushUtil.get1DIndex(12, 0, 0), BushStates.vein);
        int edge = BushUtil.get1DIndex(0, 1, 0);
        assertEquals(0, BushUtil.getMooreNeighbours(cluster, edge, 1, true));
        assertEquals(0, BushUtil.getVonNeuhmannNeighbours(cluster, edge, 1, true));
    }

    private static int count(BushCluster cluster, Predicate<Byte> state) {
        int n = 0;
        for (byte b : cluster.positions) if (state.test(b)) n++;
        return n;
    }
}
