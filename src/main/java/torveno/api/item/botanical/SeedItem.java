/*
 * Declares a class_1792 subclass whose only member is a constructor forwarding its properties to
 * the parent.
 */
package torveno.api.item.botanical;

import net.minecraft.class_1792;

public class SeedItem extends class_1792 {
    public SeedItem(class_1792.class_1793 properties) {
        super(properties);
    }
}
