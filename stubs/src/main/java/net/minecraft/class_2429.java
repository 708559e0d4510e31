// Stand-in for Minecraft's ConnectingBlock (net.minecraft.class_2429), only the members this project calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

/** A post with one boolean property per side telling whether it connects that way. */
public abstract class class_2429 extends class_2248 {
    /** NORTH, EAST, SOUTH, WEST, UP, DOWN */
    public static final class_2746 field_11332 = class_2741.field_12489;
    public static final class_2746 field_11335 = class_2741.field_12487;
    public static final class_2746 field_11331 = class_2741.field_12540;
    public static final class_2746 field_11328 = class_2741.field_12527;
    public static final class_2746 field_11327 = class_2741.field_12519;
    public static final class_2746 field_11330 = class_2741.field_12546;
    /** FACING_PROPERTIES: the property of each side */
    public static final Map<class_2350, class_2746> field_11329 = new EnumMap<>(Map.of(
            class_2350.NORTH, field_11332, class_2350.EAST, field_11335, class_2350.SOUTH, field_11331,
            class_2350.WEST, field_11328, class_2350.field_11036, field_11327, class_2350.field_11033, field_11330));

    private final double radius;

    protected class_2429(float radius, class_4970.class_2251 settings) {
        super(settings);
        this.radius = radius / 16.0;
    }

    @Override
    protected abstract MapCodec<? extends class_2429> method_53969();

    /** The core, plus an arm to each connected side. */
    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        double lo = 0.5 - radius, hi = 0.5 + radius;
        class_265 shape = class_259.method_1081(lo, lo, lo, hi, hi, hi);
        for (Map.Entry<class_2350, class_2746> e : field_11329.entrySet()) {
            if (!state.method_28498(e.getValue()) || !state.method_11654(e.getValue())) continue;
            class_2350 d = e.getKey();
            double minX = d.getOffsetX() < 0 ? 0 : lo, maxX = d.getOffsetX() > 0 ? 1 : hi;
            double minY = d.getOffsetY() < 0 ? 0 : lo, maxY = d.getOffsetY() > 0 ? 1 : hi;
            double minZ = d.getOffsetZ() < 0 ? 0 : lo, maxZ = d.getOffsetZ() > 0 ? 1 : hi;
            shape = class_259.method_1084(shape, class_259.method_1081(minX, minY, minZ, maxX, maxY, maxZ));
        }
        return shape;
    }
}
