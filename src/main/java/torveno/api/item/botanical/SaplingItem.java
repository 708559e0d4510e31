/*
 * Declares a class_1747 subclass that passes its block and properties straight to the parent
 * constructor and adds no behaviour of its own.
 */
package torveno.api.item.botanical;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;

public class SaplingItem extends class_1747 {
    public SaplingItem(class_2248 block, class_1792.class_1793 properties) {
        super(block, properties);
    }
}
