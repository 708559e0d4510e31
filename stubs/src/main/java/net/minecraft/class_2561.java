// Stand-in for Minecraft's Text (net.minecraft.class_2561), only the members this project calls.
package net.minecraft;

/** A chat message: plain text with a style. */
public class class_2561 {
    protected final StringBuilder content;
    protected class_2583 style = class_2583.field_24360;

    protected class_2561(String content) {
        this.content = new StringBuilder(content);
    }

    /** literal(text) */
    public static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    /** of(text) */
    public static class_2561 method_30163(String text) {
        return new class_5250(text == null ? "" : text);
    }

    /** getString */
    public String getString() {
        return content.toString();
    }

    public class_2583 getStyle() {
        return style;
    }

    @Override
    public String toString() {
        return getString();
    }
}
