package torveno.api.registry.defaults;

import com.zennolor.api.geology.GeoMaterial;
import com.zennolor.registeries.WorldRegistries;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_7923;

import torveno.api.WRGApi;
import torveno.api.registry.IdentifierUtil;

/**
 * Ties the library's materials to blocks. The materials come from the mods that add content; the
 * terrain generator places each stratum as the block whose id is the material's id and name, so
 * once every mod has registered, at server start, the materials without such a block are reported.
 */
public class ApiMaterials {

    public static void initialize() {
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            for (GeoMaterial material : withoutBlock()) {
                WRGApi.LOGGER.warn("Material {} has no block {}", material.getKey(), IdentifierUtil.getIdentifier(material));
            }
        });
    }

    /**
     * The registered materials whose block id is not in the block registry.
     */
    public static List<GeoMaterial> withoutBlock() {
        List<GeoMaterial> missing = new ArrayList<>();
        for (GeoMaterial material : WorldRegistries.MATERIALS.getEntries().values()) {
            if (!class_7923.field_41175.method_10250(IdentifierUtil.getIdentifier(material))) missing.add(material);
        }
        return missing;
    }
}
