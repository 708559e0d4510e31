// Stand-in for Minecraft's Vec3d (net.minecraft.class_243), only the members this project calls.
package net.minecraft;

/** An immutable double x, y, z vector. */
public class class_243 {
    /** ZERO */
    public static final class_243 ZERO = new class_243(0, 0, 0);

    /** x */
    public final double x;
    /** y */
    public final double y;
    /** z */
    public final double z;

    public class_243(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** add(x, y, z) */
    public class_243 method_1031(double x, double y, double z) {
        return new class_243(this.x + x, this.y + y, this.z + z);
    }

    /** multiply(factor) */
    public class_243 method_1021(double f) {
        return new class_243(x * f, y * f, z * f);
    }

    /** normalize; a near-zero vector stays zero */
    public class_243 method_1029() {
        double len = Math.sqrt(x * x + y * y + z * z);
        return len < 1.0E-5 ? ZERO : new class_243(x / len, y / len, z / len);
    }

    /** getX, getY, getZ */
    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
