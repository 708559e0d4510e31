/*
 * Advances a bush cluster step by step. grow picks the seasonal rule, then, by age and the
 * evergreen trait, clears the cluster, rots veins, drops leaves, seeds leaves or runs the leaf
 * automaton, and counts age up. capillaryAction spreads moisture from the fixed center cell, dries
 * leaves to air and may turn leaves into veins. updateShape trims the grid to the configured
 * shape. Every method edits the cluster's arrays in place, and all share one static Random.
 */
package com.zennolor.features.botanic.bush;

import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.botanic.bush.config.BushConfig;
import com.zennolor.api.features.botanic.bush.config.BushSeasonalRule;
import com.zennolor.api.features.botanic.bush.config.BushTraits;
import com.zennolor.core.pos.Direction;
import com.zennolor.core.pos.Pos3;
import com.zennolor.features.botanic.ClusterUtil;
import com.zennolor.math.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static com.zennolor.features.botanic.bush.BushStates.*;

public class BushBuilder
{
    /**
     * Unseeded and shared by every cluster, so the cluster's seed plays no part in these results.
     */
    private static final Random random = new Random();

    /**
     * Only ever turns cells invalid, so rerunning with a smaller shape trims more but never
     * restores a cell.
     */
    public static void updateShape(BushCluster cluster, BushTraits config)
    {
        for (int index : BushUtil.indices)
        {
            if (!config.shape().apply(index, config)) cluster.positions[index] = invalid;
        }
    }

    /**
     * Example with maxAge 20: ages 21 to 25 also rot veins. From age 26 each call clears the
     * cluster and returns before the increment, so age stays 26.
     */
    public static void grow(BushCluster cluster, Season season, BushConfig config)
    {
        long nanos = System.nanoTime();
        BushSeasonalRule rule = getSeasonRule(config, season);
        if (cluster.age >= config.traits().maxAge() + 6)
        {
            clearCluster(cluster);
            return;
        }
        else if (cluster.age > config.traits().maxAge()) decayVeins(rule, cluster);

        // Evergreens ignore the season: they seed below age 5 and cycle leaves up to maxAge.
        if (config.traits().isEvergreen())
        {
            if (cluster.age < 5) springAwakening(cluster, rule);
            else if (cluster.age          <= config.traits().maxAge()) cycleLeaves(rule, cluster);
        } else {
            // Deciduous bushes shed every leaf in winter. In other seasons they cycle leaves on
            // every step, even past maxAge.
            if (Season.isWinter(season)) fellLeaves(cluster, rule);
            else
            {
                if (Season.isSpring(season) || cluster.age < 5) springAwakening(cluster, rule);
                cycleLeaves(rule, cluster);
            }
        }

        cluster.age++;
    }

    /**
     * Reads neighbours from the current moisture array and writes into a separate buffer, so the
     * shuffled order does not change moisture values. Only the position changes made along the way
     * affect later cells.
     */
    public static void capillaryAction(BushCluster cluster, BushConfig config, int moisture)
    {
        byte m = (byte)moisture;
        int cx = 1 + 5;
        int cy = 4;
        int cz = 1 + 5;

        int center = BushUtil.get1DIndex(cx, cy , cz);
        cluster.moisture[center]=m;

        // One byte per cell of the 13 by 8 by 13 grid. Skipped air and invalid cells stay 0 here,
        // so their moisture is wiped.
        byte[] nextMoisture = new byte[1352];
        List<Integer> queue = new ArrayList<>(BushUtil.indices);
        Collections.shuffle(queue);

        for (int index : queue)
        {
            if (cluster.positions[index]==air || cluster.positions[index]==invalid) continue;
            if (index==center) {
                nextMoisture[center]=m;
                continue;
            }
            Pos3 pos = BushUtil.get3DIndex(index);
            int currentMoisture = cluster.moisture[index]&0xFF;
            int maxNeighborMoisture = getMaxNeighborMoisture(cluster, pos);
            int nextVal = currentMoisture;
            // Moisture is only pulled from the wettest neighbour, never pushed. Veins gain a sixth
            // of the gap and other states half, at least 1. Example: current 10 and neighbour 40
            // give a leaf 25 and a vein 15.
            if (maxNeighborMoisture > currentMoisture)
            {
                int transferRate = (cluster.positions[index]==vein)?3:1;
                nextVal += MathUtil.max(1, (maxNeighborMoisture-currentMoisture)/(2*transferRate));
            }

            // A wet leaf pays 1 moisture, so a leaf arriving at 1 becomes air, while one already
            // at 0 is left alone.
            if (BushUtil.isLeaf(cluster.positions[index]) && nextVal>0)
            {
                if (config.traits().hasVeins() && cluster.age <= config.traits().maxAge()) attemptVein(cluster, index);
                if (--nextVal <=0) cluster.positions[index] = air;
            }

            nextMoisture[index] = (byte)MathUtil.clamp(nextVal, 0, 100);
        }
        for (int i : BushUtil.indices)
        {
            cluster.moisture[i] = nextMoisture[i];
        }
    }

    /**
     * Returns 0 when no in-bounds neighbour holds moisture.
     */
    private static int getMaxNeighborMoisture(BushCluster cluster, Pos3 pos)
    {
        int maxNeighborMoisture = 0;
        for (Direction d : Direction.values())
        {
            int nx = pos.getX()+ d.x;
            int ny = pos.getY()+ d.y;
            int nz = pos.getZ()+ d.z;
            if (BushUtil.inBounds(nx, ny, nz))
            {
                int newIdx = BushUtil.get1DIndex(nx, ny, nz);
                int neighborMoisture = cluster.moisture[newIdx]&0xFF;
                if (neighborMoisture > maxNeighborMoisture) maxNeighborMoisture = neighborMoisture;
            }
        }
        return maxNeighborMoisture;
    }

    private static void attemptVein(BushCluster cluster, int index)
    {
        if (BushUtil.isLeaf(cluster.positions[index]))
        {
            int v = BushUtil.getVonNeuhmannNeighbours(cluster, index, 1, true);
            // A roll above 0.785 is about a 21.5% chance. The Moore check then requires a sparse
            // surrounding.
            if (v == 1 && canVein(index) && random.nextFloat() > 0.785f)
            {
                int n = BushUtil.getMooreNeighbours(cluster, index, 2, true);
                if (n <= 5) cluster.positions[index] = vein;
            }
        }
    }

    /**
     * x and z must lie in 3..9 of 13, and y only 3 or 4 of 8.
     */
    private static boolean canVein(int index)
    {
        int range = 3;
        Pos3 pos = BushUtil.get3DIndex(index);

        if (pos.getX() >= range &&  pos.getX() < BushCluster.width-range)
        {
            if (pos.getY() >= range && pos.getY() < BushCluster.height-range)
            {
                return (pos.getZ() >= range && pos.getZ() < BushCluster.width-range);
            }
        }
        return false;
    }

    private static void setMoisture(BushCluster cluster, int index, int value)
    {
        int val = cluster.moisture[index];
        val += value;
        if (val >32) val = 32;
        if (val <0) val = 0;
        cluster.moisture[index] = (byte)val;
    }

    /**
     * Updates cells in place, so later cells see neighbours already changed in this pass.
     */
    private static void cycleLeaves(BushSeasonalRule rule, BushCluster cluster)
    {
        List<Integer> buffer = new ArrayList<>();
        for (int i=0; i<cluster.positions.length; i++) buffer.add(i);
        Collections.shuffle(buffer);
        int center = ClusterUtil.get1DIndex(1+5, 4, 1+5, BushCluster.width, BushCluster.height);

        for (int i : buffer)
        {
            byte b = cluster.positions[i];
            if (i==center || b== solid || b==invalid || b==vein) continue;
            if (cluster.positions[i]==decayingLeaf)
            {
                cluster.positions[i]=air;
                continue;
            }

            // Dark cells become decayingLeaf and turn to air on the next cycle, so shading takes
            // two cycles to clear a cell.
            if (cluster.light[i] < 10)
            {
                cluster.positions[i]= decayingLeaf;
                continue;
            }

            // With growthChance 0.7, the rule runs on about 30% of visits.
            if (random.nextFloat() > rule.growthChance())
            {
                rule.leafRule().applyRule(cluster, i);
                // Compares raw state bytes, so any result numbered above maxLeafDensity is
                // replaced by it.
                if (cluster.positions[i] > rule.maxLeafDensity()) cluster.positions[i] = rule.maxLeafDensity();
            }
        }
        buffer.clear();
    }

    public static void decayVeins(BushSeasonalRule rule, BushCluster cluster)
    {
        for (int index : BushUtil.indices)
        {
            byte b = cluster.positions[index];
            if (b==vein)
            {
                int v = BushUtil.getVonNeuhmannNeighbours(cluster, index, 1, true);
                // Rot chance is 1 - rotResistance. Because removal happens in place, a vein lost
                // earlier in the pass can change a later vein's count.
                if (v ==1 && random.nextFloat() > rule.rotResistance())
                {
                    cluster.moisture[index]=0;
                    cluster.positions[index] = air;
                }
            }
        }
    }

    public static void fellLeaves(
            BushCluster cluster, BushSeasonalRule rule)
    {
        for (int i=0; i<cluster.positions.length; i++)
        {
            byte state = cluster.positions[i];
            if (BushUtil.isLeaf(state)) cluster.positions[i]=air;
        }
    }

    /**
     * Seeds only the indices in BushUtil.center. The neighbour count sets the starting density: 1
     * gives leaf_0, 2 gives leaf_1, 3 gives leaf_2, and 4 to 6 give leaf_3. With 0 or more than 6
     * the cell stays air, yet it still gains 4 moisture.
     */
    private static void springAwakening(BushCluster cluster, BushSeasonalRule rule)
    {
        List<Integer> buffer = new ArrayList<>(BushUtil.center);
        Collections.shuffle(buffer);

        for (int i : buffer)
        {
            if (cluster.positions[i]!=air) continue;
            if (cluster.light[i]< 12) continue;
            if (random.nextFloat()<= rule.growthChance()) continue;
            int n = BushUtil.getVonNeuhmannNeighbours(cluster, i);
            if (n==1) cluster.positions[i] = leaf_0;
            if (n==2) cluster.positions[i] = leaf_1;
            if (n==3) cluster.positions[i] = leaf_2;
            if (n >=4 && n <=6) cluster.positions[i] = leaf_3;
            cluster.moisture[i]+=4;
        }
    }

    public static void clearCluster(BushCluster cluster)
    {
        for (int i=0; i<cluster.positions.length; i++)
        {
            byte state = cluster.positions[i];
            if (BushUtil.isNeighbour(state)) cluster.positions[i]=air;
        }
    }

    /**
     * Falls back to the nearest configured season with a lower ordinal and never wraps to later
     * ones. Example: with a rule only for ordinal 0, every season resolves to it.
     */
    private static BushSeasonalRule getSeasonRule(
            BushConfig config, Season currentSeason)
    {
        if (config.seasonalRules().containsKey(currentSeason))
        {
            return config.seasonalRules().get(currentSeason);
        }

        int currentIndex = currentSeason.ordinal();
        for (int i=currentIndex; i>=0; i--)
        {
            if (config.seasonalRules().containsKey(Season.values()[i]))
            {
                return config.seasonalRules().get(Season.values()[i]);
            }
        }

        throw new RuntimeException("No valid season found for seasonal rule!");
    }


}
