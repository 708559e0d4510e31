// Stand-in for Minecraft's LootPoolEntry (net.minecraft.class_79), only the members this project calls.
package net.minecraft;

import net.minecraft.data.LootPart;

/** An entry of a loot pool. */
public abstract class class_79 {
    private class_79() {}

    /** Stand-in for LootPoolEntry.Builder (class_79.class_80): one entry as written in JSON. */
    public abstract static class class_80 implements LootPart {
    }
}
