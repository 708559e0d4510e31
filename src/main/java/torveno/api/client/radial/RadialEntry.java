/*
 * Immutable label, colour and item for one radial slot. Constructors fill in defaults for whatever
 * they are not given.
 */
package torveno.api.client.radial;

import java.awt.Color;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

public class RadialEntry {
    public final class_2561 text;
    public final int rgb;
    public final class_1799 item;

    public RadialEntry(String text) {
        this.text = class_2561.method_30163(text);
        // Default colour is opaque light grey (alpha 255, RGB 192,192,192).
        this.rgb = Color.lightGray.getRGB();
        // Entries without an item use `class_1799.field_8037`, so `item` is never null from these
        // two constructors.
        this.item = class_1799.field_8037;
    }

    public RadialEntry(String text, int rgb) {
        this.text = class_2561.method_30163(text);
        this.rgb = rgb;
        this.item = class_1799.field_8037;
    }

    public RadialEntry(String text, int rgb, class_1792 item) {
        this.text = class_2561.method_30163(text);
        this.rgb = rgb;
        this.item = item.method_7854();
    }
}
