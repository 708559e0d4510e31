/*
 * Cellular-automaton leaf rules, each applied to one index in place. A rule reads a von Neumann or
 * Moore neighbour count from BushUtil, then decides whether an air cell is born as leaf_0, whether
 * an existing cell densifies through calcDensity or is set to a density, or whether it becomes
 * air. Except where a branch says otherwise, each rule leaves vein cells unchanged.
 */
package com.zennolor.features.botanic.bush;

import static com.zennolor.features.botanic.bush.BushStates.*;

public enum BushRules
{
    /**
     * A non-vein cell with 1 to 21 neighbours is born or densifies; otherwise it becomes air.
     * Example: leaf_1 with 2 neighbours becomes leaf_2.
     */
    grow
    {
        @Override
        public void applyRule(BushCluster cluster, int index)
        {
            int neighbours = BushUtil.getVonNeuhmannNeighbours(cluster, index);
            byte state = cluster.positions[index];

            if (state!=vein)
            {
                if (neighbours >=1 && neighbours<=21)
                {
                    if (state==air) cluster.positions[index]=leaf_0;
                    else cluster.positions[index]=calcDensity(state);
                }
                else cluster.positions[index]=air;
            }
        }
    },
    /**
     * Air is born only at 1, 4 or 5 neighbours. Leaves densify at 1 to 3 and otherwise stay as
     * they are. Non-vein cells that are neither air nor leaf become air.
     */
    growth
    {
        @Override
        public void applyRule(BushCluster cluster, int index)
        {
            int neighbours = BushUtil.getVonNeuhmannNeighbours(cluster, index);
            byte state = cluster.positions[index];

            if (state!= vein)
            {
                if (state==air)
                {
                    if (neighbours ==1 || neighbours ==4 || neighbours ==5)
                    {
                        cluster.positions[index]=leaf_0;
                    }
                }
                else if (BushUtil.isLeaf(state))
                {
                    if (neighbours >=1 && neighbours<=3)
                    {
                        cluster.positions[index]=calcDensity(state);
                    }
                }
                else cluster.positions[index]=air;
            }
        }
    },
    /**
     * Only exactly 4 neighbours sustain or create a leaf.
     */
    classic
    {
        @Override
        public void applyRule(BushCluster cluster, int index)
        {
            int neighbours = BushUtil.getVonNeuhmannNeighbours(cluster, index);
            byte state = cluster.positions[index];

            if (state!= vein)
            {
                if (neighbours==4)
                {
                    if (state==air) cluster.positions[index]=leaf_0;
                    else cluster.positions[index]=calcDensity(state);
                }
                else cluster.positions[index]=air;
            }
        }
    },
    /**
     * Air needs at least 5 neighbours inside BushUtil.center, or 9 outside it, up to 21. Occupied
     * cells densify at 6 to 10 or 13 to 26. Example: a leaf with 11 or 12 neighbours becomes air.
     */
    clouds
    {
        @Override
        public void applyRule(BushCluster cluster, int index)
        {
            int neighbours = BushUtil.getMooreNeighbours(cluster, index);
            byte state = cluster.positions[index];

            if (state==air)
            {
                if (neighbours>=(BushUtil.center.contains(index) ? 5 : 9) && neighbours <=21) cluster.positions[index]=leaf_0;
            }
            else if ((neighbours>=6 && neighbours <=10) || (neighbours>=13 && neighbours <=26))
            {
                cluster.positions[index]=calcDensity(state);
            }
            else if (state!=vein) cluster.positions[index]=air;
        }
    },
    /**
     * Leaf density is set directly from the count rather than stepped, so a dense leaf can thin:
     * leaf_3 with 4 neighbours becomes leaf_0. Air is not born at exactly 7, and non-leaf states
     * are not touched.
     */
    blob
    {
        @Override
        public void applyRule(BushCluster cluster, int index)
        {
            int neighbours = BushUtil.getMooreNeighbours(cluster, index);
            byte state = cluster.positions[index];

            if (state==air)
            {
                if ((neighbours>=3 && neighbours <=6) || (neighbours>=8 && neighbours <=21)) cluster.positions[index]=leaf_0;
            }
            else if (BushUtil.isLeaf(state))
            {
                if ((neighbours>=1 && neighbours <=5)) cluster.positions[index]=leaf_0;
                else if ((neighbours>=6 && neighbours <=17)) cluster.positions[index]=leaf_1;
                else if ((neighbours>=18 && neighbours <=21)) cluster.positions[index]=leaf_2;
                else if ((neighbours>=22 && neighbours <=26)) cluster.positions[index]=leaf_3;
                else cluster.positions[index]=air;
            }
        }
    },
    /**
     * Any non-air state outside 9 to 26 neighbours becomes air, veins included.
     */
    jagged_blob
    {
        @Override
        public void applyRule(BushCluster cluster, int index)
        {
            int neighbours = BushUtil.getMooreNeighbours(cluster, index);
            byte state = cluster.positions[index];

            if (state==air)
            {
                if ((neighbours>=5 && neighbours <=7)|| (neighbours>=12 && neighbours <=13) || neighbours==15) cluster.positions[index]=leaf_0;
            }
            else if (((neighbours>=9 && neighbours <=26)))
            {
                cluster.positions[index]=calcDensity(state);
            }
            else cluster.positions[index]=air;
        }
    },
    /**
     * Outside the sustaining counts, only leaf_3 is removed. Example: leaf_2 with 11 neighbours is
     * kept, while leaf_3 becomes air.
     */
    coral
    {
        @Override
        public void applyRule(BushCluster cluster, int index)
        {
            int neighbours = BushUtil.getMooreNeighbours(cluster, index);
            byte state = cluster.positions[index];

            if (state==air)
            {
                if ((neighbours>=7 && neighbours <=13)) cluster.positions[index]=leaf_0;
            }
            else if ((state!= vein && neighbours>=5 && neighbours <=6)
                    || (neighbours>=8 && neighbours <=10 ) || (neighbours>=12 && neighbours <=14 ))
            {
                cluster.positions[index]=calcDensity(state);
            }
            else if (state==leaf_3) cluster.positions[index]=air;
        }
    },
    /**
     * Births need 13 or more neighbours. Survival holds only at 1, at 4, or at 18 to 26.
     */
    fast_decay
    {
        @Override
        public void applyRule(BushCluster cluster, int index)
        {
            int neighbours = BushUtil.getMooreNeighbours(cluster, index);
            byte state = cluster.positions[index];

            if (state==air)
            {
                if ((neighbours>=13 && neighbours <=26)) cluster.positions[index]=leaf_0;
            }
            else if (neighbours==1 || neighbours==4 || (neighbours>=18 && neighbours <=26))
            {
                cluster.positions[index]=calcDensity(state);
            }
            else cluster.positions[index]=air;
        }
    },
    /**
     * Births need 10 or more neighbours and survival needs 13 or more.
     */
    decay
    {
        @Override
        public void applyRule(BushCluster cluster, int index)
        {
            int neighbours = BushUtil.getMooreNeighbours(cluster, index);
            byte state = cluster.positions[index];

            if (state==air)
            {
                if (((neighbours>=10 && neighbours <=26))) cluster.positions[index]=leaf_0;
            }
            else if (((neighbours>=13 && neighbours <=26)))
            {
                cluster.positions[index]=calcDensity(state);
            }
            else cluster.positions[index]=air;
        }
    },
    /**
     * Births need 13 or more neighbours. Survival holds at 1, 4, 8 or 11, or at 13 to 26.
     */
    slow_decay
    {
        @Override
        public void applyRule(BushCluster cluster, int index)
        {
            int neighbours = BushUtil.getMooreNeighbours(cluster, index);
            byte state = cluster.positions[index];

            if (state==air)
            {
                if ((neighbours>=13 && neighbours <=26)) cluster.positions[index]=leaf_0;
            }
            else if (
                    (neighbours==1 || neighbours==4 ||neighbours==8 ||neighbours==11) ||
                            (neighbours>=13 && neighbours <=26))
            {
                cluster.positions[index]=calcDensity(state);
            }
            else cluster.positions[index]=air;
        }
    };

    public abstract void applyRule(BushCluster cluster, int index);

    /**
     * Steps leaf_0 up to leaf_3. leaf_3 and every non-leaf state are returned unchanged.
     */
    private static byte calcDensity(byte state)
    {
        if (state==leaf_0) return leaf_1;
        if (state==leaf_1) return leaf_2;
        if (state==leaf_2) return leaf_3;
        return state;
    }

}
