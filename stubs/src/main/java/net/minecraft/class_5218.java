// Stand-in for Minecraft's WorldSavePath (net.minecraft.class_5218), only the members this project calls.
package net.minecraft;

/** A path relative to the world folder. */
public record class_5218(String relativePath) {
    /** ROOT: the world folder itself */
    public static final class_5218 field_24188 = new class_5218(".");
}
