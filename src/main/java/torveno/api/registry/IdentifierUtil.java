package torveno.api.registry;

import com.zennolor.registeries.data.RegisteryObject;

import net.minecraft.class_2960;

/**
 * Maps the library's registry objects to game ids: an object with id "wrg_vanilla" and name
 * "stone" is the block, item or template wrg_vanilla:stone.
 */
public class IdentifierUtil {

    /**
     * The id is taken as the namespace and the name as the path, so both must be valid id parts.
     */
    public static class_2960 getIdentifier(RegisteryObject object) {
        return class_2960.method_60655(object.id(), object.name());
    }
}
