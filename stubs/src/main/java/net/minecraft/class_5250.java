// Stand-in for Minecraft's MutableText (net.minecraft.class_5250), only the members this project calls.
package net.minecraft;

/** A text that can be appended to and styled. */
public class class_5250 extends class_2561 {
    class_5250(String content) {
        super(content);
    }

    /** append(text) */
    public class_5250 method_27693(String text) {
        content.append(text);
        return this;
    }

    /** setStyle */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** withColor(rgb) */
    public class_5250 method_54663(int color) {
        this.style = style.method_36139(color);
        return this;
    }
}
