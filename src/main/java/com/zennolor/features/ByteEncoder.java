package com.zennolor.features;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;

/**
 * Turns serialisable objects (tree graphs, bush clusters) into bytes for block-entity storage and
 * back, with Java serialisation. Failures are rethrown unchecked.
 */
public final class ByteEncoder {

    /**
     * Only the project's classes and the JDK's may be read back, the same rule as the grid loader.
     */
    private static final ObjectInputFilter filter =
            ObjectInputFilter.Config.createFilter("com.zennolor.**;java.base/*;!*");

    private ByteEncoder() {
    }

    public static byte[] convertObjectToBytes(Object obj) {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(obj);
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to encode " + obj, e);
        }
        return bytes.toByteArray();
    }

    /**
     * A class the filter rejects arrives as InvalidClassException and is rethrown unchecked too.
     */
    public static Object convertBytesToObject(byte[] bytes) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            in.setObjectInputFilter(filter);
            return in.readObject();
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to decode " + bytes.length + " bytes", e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Unknown class in encoded bytes", e);
        }
    }
}
