// Stand-in for Minecraft's VoxelShape (net.minecraft.class_265), only the members this project calls.
package net.minecraft;

import java.util.List;

/** A shape made of axis-aligned boxes in block coordinates (0..1 for a full block). */
public final class class_265 {
    /** One box: min x, y, z and max x, y, z. */
    public record Box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {}

    private final List<Box> boxes;

    class_265(List<Box> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public List<Box> boxes() {
        return boxes;
    }

    /** isEmpty */
    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
