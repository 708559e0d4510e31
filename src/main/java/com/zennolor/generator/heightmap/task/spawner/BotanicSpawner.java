/*
 * Grows the tree and bush templates already placed in one chunk toward their target ages for the
 * current season, then stores each grown graph back on its position. run() handles trees first and
 * then bushes. It counts down the shared latch in a finally block, so a thread waiting on the
 * latch is released even when growth throws.
 */
package com.zennolor.generator.heightmap.task.spawner;

import com.zennolor.World;
import com.zennolor.api.categorization.Season;
import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.features.botanic.bush.config.BushConfig;
import com.zennolor.api.features.botanic.bush.spawn.BushPos;
import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.api.features.botanic.trees.config.TreeSeasonalRule;
import com.zennolor.api.features.botanic.trees.spawn.TreePos;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.api.heightmap.HeightMapUtil;
import com.zennolor.features.botanic.BotanicPaletteManager;
import com.zennolor.features.botanic.bush.BushBuilder;
import com.zennolor.features.botanic.bush.BushCluster;
import com.zennolor.features.botanic.trees.TreeBuilder;
import com.zennolor.features.botanic.trees.TreePaletteBuilder;
import com.zennolor.features.botanic.trees.graph.TreeGraph;
import com.zennolor.math.MathUtil;

import java.util.concurrent.CountDownLatch;

public class BotanicSpawner implements Runnable, HeightMapAccessor {
    private final CountDownLatch latch;
    private final Chunk chunk;
    private final int seed;

    public BotanicSpawner(CountDownLatch latch, Chunk chunk, int seed) {
        this.latch = latch;
        this.chunk = chunk;
        this.seed = seed;
    }

    @Override
    public void run() {
        try {
            Season season;
            // When the world has no calendar, growth uses EARLY_SUMMER as the season.
            if (World.getInstance().getCalendar() != null) {
                season = World.getInstance().getCalendar().getCurrentSeason();
            } else {
                season = Season.EARLY_SUMMER;
            }
            genTree(season);
            genBush(season);
        } finally {
            latch.countDown();
        }
    }

    private void genTree(Season season) {
        for (TreePos pos : chunk.getTrees()) {
            TreeConfig c = pos.getConfig();
            float volume = 1.57f * chunk.moisture[HeightMapUtil.chunkIdx(pos.getChunkX(), pos.getChunkZ())];
            TreeGraph graph = BotanicPaletteManager.getMutatedTemplate(c, pos, seed);
            TreeSeasonalRule seasonalRule = TreeBuilder.getSeasonRule(c, season);
            // The target age is the position's age share times the config's age trait; graph.age
            // is the age the template already has, so ageDelta is the number of missing growth
            // steps.
            final int targetAge = MathUtil.round(pos.age * c.traits().age());
            final int ageDelta = targetAge - graph.age;
            if (ageDelta > 0) {
                // At most six skeleton iterations run per tree: a target of 10 on a template of
                // age 2 gives an ageDelta of 8, but only 6 iterations.
                for (int iteration = 0; iteration < MathUtil.min(6, ageDelta); iteration++) {
                    TreePaletteBuilder.doSkeletonIteration(graph, c, seasonalRule);
                }
            }
            // Leaf clusters are refreshed with at least 3 as the step count, even when the
            // template is already at or past its target age.
            TreePaletteBuilder.updateLeafClusters(graph, c, season, seasonalRule, MathUtil.max(3, ageDelta));
            pos.setGraph(graph);
        }
    }

    private void genBush(Season season) {
        for (BushPos pos : chunk.getBushes()) {
            BushConfig c = pos.getConfig();
            BushCluster graph = BotanicPaletteManager.getMutatedTemplate(c, pos, seed);
            final int targetAge = MathUtil.round(pos.age * c.traits().maxAge());
            final int ageDelta = targetAge - graph.getAge();
            // Moisture is scaled to a whole percentage for the bush code; for example, 0.42
            // becomes 42.
            final int moisture = MathUtil.round(100 * chunk.moisture[HeightMapUtil.chunkIdx(pos.getChunkX(), pos.getChunkZ())]);
            if (ageDelta > 0) {
                // Unlike trees, bushes take every missing step with no cap, each step being grow
                // followed by capillaryAction at the chunk moisture.
                for (int i = 0; i < ageDelta; i++) {
                    BushBuilder.grow(graph, season, c);
                    BushBuilder.capillaryAction(graph, c, moisture);
                }
            }
            pos.setGraph(graph);
        }
    }
}
