// Stand-in for Minecraft's LootConditionType (net.minecraft.class_5342), only the members this project calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** A kind of loot condition: its codec. */
public record class_5342(MapCodec<? extends class_5341> codec) {
}
