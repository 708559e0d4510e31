// Stand-in for Minecraft's MultiNoiseUtil (net.minecraft.class_6544), only the members this project calls.
package net.minecraft;

/** Climate noise helpers. */
public final class class_6544 {
    private class_6544() {}

    /** Stand-in for MultiNoiseUtil.MultiNoiseSampler (class_6544.class_6552): the climate noise at a cell; none here. */
    public interface class_6552 {
    }
}
