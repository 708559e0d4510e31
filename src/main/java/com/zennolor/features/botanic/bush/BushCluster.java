/*
 * Holds one bush as three parallel byte grids: cell state, light and moisture, indexed by a shared
 * 1D index. It also keeps an age counter, a seed and a registry key. A new cluster starts with a
 * vein at (6,4,6) and leaves around it. copyOf gives the caller independent arrays to change.
 */
package com.zennolor.features.botanic.bush;

import com.zennolor.api.features.botanic.bush.config.BushConfig;
import com.zennolor.features.botanic.ClusterUtil;
import com.zennolor.registeries.WorldRegistries;

import java.io.Serializable;

import static com.zennolor.features.botanic.bush.BushStates.*;

public class BushCluster implements Serializable
{
    /**
     * The grid is 13 by 8 by 13, which is 1352 cells per array.
     */
    public final static int width = 1+12;
    public final static int height = 8;
    protected final byte[] positions;
    protected final byte[] light;
    protected final byte[] moisture;
    protected int age;
    protected int seed;
    protected String key;

    public BushCluster(String key, int seed)
    {
        // Light starts at 14, above the 10 and 12 thresholds the builder checks, and moisture
        // starts at 0.
        this(key, seed, ClusterUtil.buildCluster(BushCluster.width, BushCluster.height, air, invalid));

        // The vein sits at the center, with leaf_0 above it and on the four horizontal faces, but
        // none below.
        positions[ClusterUtil.get1DIndex(1+5,4,1+5, BushCluster.width, BushCluster.height)]=vein;
        positions[ClusterUtil.get1DIndex(1+5,4+1,1+5, BushCluster.width, BushCluster.height)]=leaf_0;
        positions[ClusterUtil.get1DIndex(1+5+1,4,1+5, BushCluster.width, BushCluster.height)]=leaf_0;
        positions[ClusterUtil.get1DIndex(1+5+-1,4,1+5, BushCluster.width, BushCluster.height)]=leaf_0;
        positions[ClusterUtil.get1DIndex(1+5,4,1+5+1, BushCluster.width, BushCluster.height)]=leaf_0;
        positions[ClusterUtil.get1DIndex(1+5,4,1+5+-1, BushCluster.width, BushCluster.height)]=leaf_0;
    }

    private BushCluster(String key, int seed, byte[] positions)
    {
        this.key = key;
        this.positions = positions;
        this.light = ClusterUtil.buildMap(BushCluster.width, BushCluster.height, (byte)14);
        this.moisture = ClusterUtil.buildMap(BushCluster.width, BushCluster.height, (byte)0);

        this.age = 0;
        this.seed = seed;
    }

    /**
     * Takes the arrays as given. copyOf passes in fresh copies.
     */
    private BushCluster(String key, int seed, int age, byte[] positions, byte[] light, byte[] moisture)
    {
        this.key = key;
        this.positions = positions;
        this.light = light;
        this.moisture = moisture;

        this.age = age;
        this.seed = seed;
    }

    /**
     * Deep-copies all three grids into arrays sized from the grid constants. The key string and
     * the numbers are carried over unchanged.
     */
    public synchronized BushCluster copyOf()
    {
        byte[] clonedPositions = new byte[BushCluster.width*BushCluster.height*BushCluster.width];
        System.arraycopy(positions,0,clonedPositions,0, positions.length);

        byte[] clonedLight = new byte[BushCluster.width*BushCluster.height*BushCluster.width];
        System.arraycopy(light,0,clonedLight,0, light.length);

        byte[] clonedMoisture = new byte[BushCluster.width*BushCluster.height*BushCluster.width];
        System.arraycopy(moisture,0,clonedMoisture,0, moisture.length);
        return new BushCluster(key, seed, age, clonedPositions, clonedLight, clonedMoisture);
    }

    public int getSeed()
    {
        return seed;
    }
    public int getAge()
    {
        return age;
    }

    /**
     * Looks the config up in the registry by key on every call.
     */
    public BushConfig getConfig()
    {
        return WorldRegistries.BUSHES.get(key);
    }

}
