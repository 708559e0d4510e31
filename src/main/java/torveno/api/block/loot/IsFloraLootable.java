/*
 * Provides a loot condition that passes only when the block at the loot origin is a Flora block
 * reporting dynamic updates for its current state. It holds no data, so one shared instance serves
 * every use.
 */
package torveno.api.block.loot;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_181;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_4538;
import net.minecraft.class_47;
import net.minecraft.class_5341;
import net.minecraft.class_5342;

import torveno.api.block.flora.Flora;

public class IsFloraLootable implements class_5341 {
    public static final IsFloraLootable INSTANCE = new IsFloraLootable();
    /**
     * A unit codec stores nothing and decodes every entry to INSTANCE.
     */
    public static final MapCodec<IsFloraLootable> CODEC = MapCodec.unit(INSTANCE);

    
    private IsFloraLootable() {}
    
    @Override
    public class_5342 method_29325() {
        return ApiLootRegistry.IS_FLORA_LOOTABLE;
    }
    
    @Override
    public boolean test(class_47 context) {
        class_243 origin = context.method_35508(class_181.field_24424);
        class_4538 level = context.method_299();
        
        // Without an origin or a world there is no block to inspect, so the condition fails.
        if (origin == null||level==null) {
            return false;
        }
        
        // Flooring picks the block containing the point, so (3.7, 64.0, -1.2) becomes (3, 64, -2).
        class_2338 pos = class_2338.method_49638(origin);
        class_2680 state = level.method_8320(pos);
        
        if (state.method_26204() instanceof Flora flora) {
            return flora.hasDynUpdates(state);
        }
        return false;
    }
}
