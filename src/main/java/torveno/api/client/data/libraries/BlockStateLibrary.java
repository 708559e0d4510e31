package torveno.api.client.data.libraries;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Shared paths of the block state helpers.
 */
@Environment(EnvType.CLIENT)
public class BlockStateLibrary {
    /**
     * Folder of every block model, in the generating mod's namespace and in the "wrg_api"
     * templates alike: a model named "flora/grass_1" has the id modid:block/flora/grass_1.
     */
    public static final String root = "block/";
}
