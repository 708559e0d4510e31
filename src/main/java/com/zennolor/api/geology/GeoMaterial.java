/*
 * Holds the fixed physical properties of one terrain material as a registry entry, and checks that
 * looking the material up by its numeric index and by its key both return the same object.
 */
package com.zennolor.api.geology;

import com.zennolor.World;
import com.zennolor.registeries.WorldRegistries;
import com.zennolor.registeries.data.RegisteryObject;

public class GeoMaterial implements RegisteryObject {

    public final int index;
    public final String id;
    public final String name;
    public final int rgb;
    public final float density;
    public final float friction;
    public final float thalusAngle;
    public final int weathers;
    public final int collapses;
    public final int transports;

    public GeoMaterial(int index, String id, String name, int rgb, float density, float friction, float thalusAngle, int weathers, int collapses, int transports)
    {
        this.index = index;
        this.id = id;
        this.name = name;
        this.rgb = rgb;
        this.density = density;
        this.friction = friction;
        this.thalusAngle = thalusAngle;
        this.weathers = weathers;
        this.collapses = collapses;
        this.transports = transports;
    }

    /**
     * Returns one minus density, so a density of 0.75 gives 0.25 and any density above 1 gives a
     * negative rate.
     */
    public float getRate()
    {
        return 1.0f - density;
    }

    public int getIndex()
    {
        return index;
    }

    /**
     * Both registry lookups are compared with ==, so the result is true only when they yield the
     * very same reference; two equal but distinct objects give false. The result is logged as well
     * as returned.
     */
    public static boolean validate(GeoMaterial material)
    {
        boolean result = (WorldRegistries.MATERIALS.get(material.index) == (WorldRegistries.MATERIALS.get(material.getKey())));
        World.LOGGER.info(material.getKey() + " is: " + result);
        return result;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String name() {
        return name;
    }
}
