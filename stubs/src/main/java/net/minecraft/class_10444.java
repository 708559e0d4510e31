// Stand-in for Minecraft's item render state (net.minecraft.class_10444), only the members this project calls.
package net.minecraft;

/** How an item is drawn; only its glint kind is used here. */
public final class class_10444 {
    private class_10444() {}

    /** The kind of glint drawn over an enchanted item (no value is used here). */
    public enum class_10445 {
    }
}
