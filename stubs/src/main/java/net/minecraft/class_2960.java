// Stand-in for Minecraft's Identifier (net.minecraft.class_2960), only the members this project calls.
package net.minecraft;

import java.util.Objects;

/** A "namespace:path" id; a bare path lands in the "minecraft" namespace. */
public final class class_2960 implements Comparable<class_2960> {
    public static final String DEFAULT_NAMESPACE = "minecraft";

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        // Bad ids throw IllegalArgumentException in this stub, where Minecraft throws its own
        // InvalidIdentifierException.
        if (namespace.isEmpty() || !namespace.matches("[a-z0-9_.-]+")) throw new IllegalArgumentException("Bad namespace in id: " + namespace + ":" + path);
        if (!path.matches("[a-z0-9_./-]+")) throw new IllegalArgumentException("Bad path in id: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    /** of(namespace, path) */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** of("ns:path"), or of("path") in the default namespace */
    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new class_2960(DEFAULT_NAMESPACE, id) : new class_2960(colon == 0 ? DEFAULT_NAMESPACE : id.substring(0, colon), id.substring(colon + 1));
    }

    /** ofVanilla(path) */
    public static class_2960 method_60656(String path) {
        return new class_2960(DEFAULT_NAMESPACE, path);
    }

    /** withPath */
    public class_2960 method_45136(String newPath) {
        return new class_2960(namespace, newPath);
    }

    /** getPath */
    public String method_12832() {
        return path;
    }

    /** getNamespace */
    public String getNamespace() {
        return namespace;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    @Override
    public int compareTo(class_2960 o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
