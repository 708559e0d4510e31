// Stand-in for Minecraft's LootNumberProvider (net.minecraft.class_5658), only the members this project calls.
package net.minecraft;

import net.minecraft.data.LootPart;

/** A number a loot table rolls: a count, a number of rolls. */
public interface class_5658 extends LootPart {
}
