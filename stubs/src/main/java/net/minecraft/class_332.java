// Stand-in for Minecraft's DrawContext (net.minecraft.class_332), only the members this project calls.
package net.minecraft;

import org.joml.Matrix3x2fStack;

/** What a screen draws with: the GUI render state it submits shapes to, and the pose they are drawn in. */
public class class_332 {
    /** state */
    public final GuiRenderState field_59826 = new GuiRenderState();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    /** getMatrices */
    public Matrix3x2fStack method_51448() {
        return matrices;
    }
}
