// Stand-in for Minecraft's GUI render state (what a frame of screens will draw). The project calls
// its members under their intermediary names but never names the type, so the stand-in's name is the
// readable one. Nothing is drawn: the elements submitted are kept.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** The elements submitted for drawing, in order. */
public final class GuiRenderState {
    private final List<SimpleGuiElementRenderState> elements = new ArrayList<>();

    /** addSimpleElement */
    public void method_70919(SimpleGuiElementRenderState element) {
        elements.add(element);
    }

    public List<SimpleGuiElementRenderState> getElements() {
        return List.copyOf(elements);
    }
}
