// Stand-in for Minecraft's ChunkPos (net.minecraft.class_1923), only the members this project calls.
package net.minecraft;

/** The x, z of a 16x16 chunk column. */
public class class_1923 {
    /** x */
    public final int field_9181;
    /** z */
    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    /** The chunk holding a block position. */
    public class_1923(class_2338 pos) {
        this(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    /** The chunk of a packed long. */
    public class_1923(long packed) {
        this(method_8325(packed), method_8332(packed));
    }

    /** toLong(x, z) */
    public static long method_8331(int x, int z) {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    /** toLong */
    public long toLong() {
        return method_8331(field_9181, field_9180);
    }

    /** getPackedX */
    public static int method_8325(long packed) {
        return (int) (packed & 0xFFFFFFFFL);
    }

    /** getPackedZ */
    public static int method_8332(long packed) {
        return (int) (packed >>> 32 & 0xFFFFFFFFL);
    }

    /** getStartX */
    public int method_8326() {
        return field_9181 << 4;
    }

    /** getStartZ */
    public int method_8328() {
        return field_9180 << 4;
    }

    /** getEndX */
    public int method_8327() {
        return (field_9181 << 4) + 15;
    }

    /** getEndZ */
    public int method_8329() {
        return (field_9180 << 4) + 15;
    }

    /** getCenterX */
    public int method_33940() {
        return (field_9181 << 4) + 8;
    }

    /** getCenterZ */
    public int method_33942() {
        return (field_9180 << 4) + 8;
    }

    /** getStartPos: the start block at y 0 */
    public class_2338 method_8323() {
        return new class_2338(method_8326(), 0, method_8328());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1923 p && p.field_9181 == field_9181 && p.field_9180 == field_9180;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(toLong());
    }

    @Override
    public String toString() {
        return "[" + field_9181 + ", " + field_9180 + "]";
    }
}
