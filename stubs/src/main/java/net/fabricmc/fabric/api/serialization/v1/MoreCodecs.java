// Stand-in for Fabric's MoreCodecs (net.fabricmc.fabric.api.serialization.v1.MoreCodecs), only the members this project calls.
package net.fabricmc.fabric.api.serialization.v1;

import com.mojang.serialization.Codec;

import java.util.Base64;
import java.util.List;

/** Extra codecs. */
public final class MoreCodecs {
    private MoreCodecs() {}

    /** A byte array, written as a Base64 string; also read from a list of numbers. */
    public static final Codec<byte[]> BYTE_ARRAY = Codec.of(input -> {
        if (input instanceof String s) return Base64.getDecoder().decode(s);
        if (input instanceof List<?> list) {
            byte[] out = new byte[list.size()];
            for (int i = 0; i < out.length; i++) {
                if (!(list.get(i) instanceof Number n)) throw new IllegalArgumentException("Not a byte: " + list.get(i));
                out[i] = n.byteValue();
            }
            return out;
        }
        throw new IllegalArgumentException("Not a byte array: " + input);
    }, bytes -> Base64.getEncoder().encodeToString(bytes));
}
