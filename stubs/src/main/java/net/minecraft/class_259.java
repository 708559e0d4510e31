// Stand-in for Minecraft's VoxelShapes (net.minecraft.class_259), only the members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Factories for shapes. */
public final class class_259 {
    private static final class_265 EMPTY = new class_265(List.of());
    private static final class_265 FULL = new class_265(List.of(new class_265.Box(0, 0, 0, 1, 1, 1)));

    private class_259() {}

    /** empty */
    public static class_265 method_1073() {
        return EMPTY;
    }

    /** fullCube */
    public static class_265 method_1077() {
        return FULL;
    }

    /** cuboid(minX, minY, minZ, maxX, maxY, maxZ) */
    public static class_265 method_1081(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        if (minX > maxX || minY > maxY || minZ > maxZ) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        return new class_265(List.of(new class_265.Box(minX, minY, minZ, maxX, maxY, maxZ)));
    }

    /** union(a, b) */
    public static class_265 method_1084(class_265 a, class_265 b) {
        // Boxes are only appended, so overlaps and duplicates stay, unlike Minecraft's union,
        // which merges both into one simplified shape.
        List<class_265.Box> all = new ArrayList<>(a.boxes());
        all.addAll(b.boxes());
        return new class_265(all);
    }

    /** union(first, others...) */
    public static class_265 method_17786(class_265 first, class_265... others) {
        class_265 out = first;
        for (class_265 s : others) out = method_1084(out, s);
        return out;
    }
}
