// Stand-in for Fabric's ColorProviderRegistry (net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry), only the members this project calls.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1920;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

/** The colour provider of each block: the tint of its faces by tint index. */
public final class ColorProviderRegistry<T, P> {
    public static final ColorProviderRegistry<class_2248, BlockColorProvider> BLOCK = new ColorProviderRegistry<>();

    private final Map<T, P> providers = new ConcurrentHashMap<>();

    private ColorProviderRegistry() {}

    /** Sets the provider of each object; a later registration replaces an earlier one. */
    @SafeVarargs
    public final void register(P provider, T... objects) {
        for (T object : objects) providers.put(object, provider);
    }

    /** The provider of an object, or null. */
    public P get(T object) {
        return providers.get(object);
    }

    /** The tint (0xRRGGBB, or -1 for none) of a block's faces with a tint index; world may be null outside a world. */
    @FunctionalInterface
    public interface BlockColorProvider {
        int getColor(class_2680 state, class_1920 world, class_2338 pos, int tintIndex);
    }
}
