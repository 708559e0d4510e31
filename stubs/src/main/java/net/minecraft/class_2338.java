// Stand-in for Minecraft's BlockPos (net.minecraft.class_2338), only the members this project calls.
package net.minecraft;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** An immutable block position; {@link class_2339} is the mutable one. */
public class class_2338 extends class_2382 {
    /** ORIGIN */
    public static final class_2338 ORIGIN = new class_2338(0, 0, 0);

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** ofFloored(position) */
    public static class_2338 method_49638(class_243 pos) {
        return new class_2338((int) Math.floor(pos.x), (int) Math.floor(pos.y), (int) Math.floor(pos.z));
    }

    /** add(dx, dy, dz) */
    public class_2338 method_10069(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this.toImmutable() : new class_2338(x + dx, y + dy, z + dz);
    }

    /** offset(direction) */
    public class_2338 method_10093(class_2350 direction) {
        return method_10069(direction.getOffsetX(), direction.getOffsetY(), direction.getOffsetZ());
    }

    /** offset(direction, n) */
    public class_2338 offset(class_2350 direction, int n) {
        return method_10069(direction.getOffsetX() * n, direction.getOffsetY() * n, direction.getOffsetZ() * n);
    }

    /** up */
    public class_2338 method_10084() {
        return method_10069(0, 1, 0);
    }

    /** up(n) */
    public class_2338 method_10086(int n) {
        return method_10069(0, n, 0);
    }

    /** down */
    public class_2338 method_10074() {
        return method_10069(0, -1, 0);
    }

    /** down(n) */
    public class_2338 method_10087(int n) {
        return method_10069(0, -n, 0);
    }

    /** north (-z) */
    public class_2338 method_10095() {
        return method_10069(0, 0, -1);
    }

    /** south (+z) */
    public class_2338 method_10072() {
        return method_10069(0, 0, 1);
    }

    /** west (-x) */
    public class_2338 method_10067() {
        return method_10069(-1, 0, 0);
    }

    /** east (+x) */
    public class_2338 method_10078() {
        return method_10069(1, 0, 0);
    }

    /** withY */
    public class_2338 method_33096(int newY) {
        return new class_2338(x, newY, z);
    }

    /** toImmutable */
    public class_2338 toImmutable() {
        return this;
    }

    /** mutableCopy */
    public class_2339 method_25503() {
        return new class_2339(x, y, z);
    }

    /** asLong */
    public long asLong() {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    /** iterate(from, to): every position of the box between the two corners, through one mutable position. */
    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        int minX = Math.min(a.x, b.x), minY = Math.min(a.y, b.y), minZ = Math.min(a.z, b.z);
        int maxX = Math.max(a.x, b.x), maxY = Math.max(a.y, b.y), maxZ = Math.max(a.z, b.z);
        return () -> new Iterator<>() {
            private final class_2339 cursor = new class_2339(minX, minY, minZ);
            private long index = 0;
            private final long count = (long) (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);

            @Override
            public boolean hasNext() {
                return index < count;
            }

            @Override
            public class_2338 next() {
                if (!hasNext()) throw new NoSuchElementException();
                int w = maxX - minX + 1, d = maxZ - minZ + 1;
                long i = index++;
                // This stub steps x fastest, then z, then y, unlike Minecraft's iterate, which
                // steps x, then y, then z: for a 2x2x2 box from the origin the third position here
                // is (0, 0, 1), where Minecraft gives (0, 1, 0).
                return cursor.method_10103(minX + (int) (i % w), minY + (int) (i / ((long) w * d)), minZ + (int) ((i / w) % d));
            }
        };
    }

    /** Stand-in for BlockPos.Mutable (class_2338.class_2339). */
    public static class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        public class_2339(int x, int y, int z) {
            super(x, y, z);
        }

        /** set(x, y, z) */
        public class_2339 method_10103(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        /** set(x, y, z) from doubles, floored */
        public class_2339 method_10102(double x, double y, double z) {
            return method_10103((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        }

        /** set(vec) */
        public class_2339 method_10101(class_2382 pos) {
            return method_10103(pos.method_10263(), pos.method_10264(), pos.method_10260());
        }

        /** move(dx, dy, dz) */
        public class_2339 method_10100(int dx, int dy, int dz) {
            return method_10103(x + dx, y + dy, z + dz);
        }

        /** move(direction) */
        public class_2339 move(class_2350 direction) {
            return method_10100(direction.getOffsetX(), direction.getOffsetY(), direction.getOffsetZ());
        }

        /** setX */
        public class_2339 method_33097(int x) {
            this.x = x;
            return this;
        }

        /** setY */
        public class_2339 method_33098(int y) {
            this.y = y;
            return this;
        }

        /** setZ */
        public class_2339 method_33099(int z) {
            this.z = z;
            return this;
        }

        @Override
        public class_2338 toImmutable() {
            return new class_2338(x, y, z);
        }
    }
}
