// Stand-in for Minecraft's TextureSetup (net.minecraft.class_11231), only the members this project calls.
package net.minecraft;

/** The textures a GUI element is drawn with. */
public final class class_11231 {
    private static final class_11231 EMPTY = new class_11231();

    private class_11231() {}

    /** empty: no textures, for plain coloured shapes */
    public static class_11231 method_70899() {
        return EMPTY;
    }
}
