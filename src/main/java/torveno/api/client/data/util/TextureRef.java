package torveno.api.client.data.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

/**
 * One texture given to a template model: the template's texture slot (its layer number, "0",
 * "1", ...) and the texture id filling it.
 */
@Environment(EnvType.CLIENT)
public record TextureRef(String key, class_2960 texture) {

    /**
     * For example of(1, "mymod", "block/flora/rose_flowering") fills slot "1" with
     * mymod:block/flora/rose_flowering.
     */
    public static TextureRef of(int layer, String modid, String path) {
        if (layer < 0) throw new IllegalArgumentException("Negative texture layer " + layer);
        return new TextureRef(Integer.toString(layer), class_2960.method_60655(modid, path));
    }
}
