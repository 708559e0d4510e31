// Stand-in for Minecraft's LootCondition (net.minecraft.class_5341), only the members this project calls.
package net.minecraft;

import java.util.function.Predicate;

/** A test a loot entry must pass. */
public interface class_5341 extends Predicate<class_47> {
    /** getType */
    class_5342 method_29325();
}
