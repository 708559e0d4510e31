/*
 * Registers the flora loot condition type under the id wrg_api:is_flora_lootable, bound to
 * IsFloraLootable's codec.
 */
package torveno.api.block.loot;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5342;
import net.minecraft.class_7923;

public class ApiLootRegistry {
    public static final class_5342 IS_FLORA_LOOTABLE = class_2378.method_10230(class_7923.field_41135, class_2960.method_60655("wrg_api", "is_flora_lootable"), new class_5342(IsFloraLootable.CODEC));

    /**
     * Its body is empty; calling it loads the class, so the static registration above runs.
     */
    public static void initialize() {}
}
