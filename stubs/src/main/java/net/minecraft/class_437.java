// Stand-in for Minecraft's Screen (net.minecraft.class_437), only the members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

/**
 * A screen: a title and the widgets its init adds. Each time the client shows it, it is given the
 * client and its size and its widgets are made anew.
 */
public abstract class class_437 {
    protected final class_2561 title;
    /** client */
    protected class_310 field_22787;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() {
        return title;
    }

    /**
     * Shows the screen at a size: drops the widgets of an earlier init, tells the listeners of
     * ScreenEvents.BEFORE_INIT (the loader's hook) and adds the widgets (method_25426).
     */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        ScreenEvents.BEFORE_INIT.invoker().beforeInit(client, this, width, height);
        method_25426();
    }

    /** init: adds the screen's widgets */
    protected void method_25426() {
    }

    /** render: draws the screen; the stand-in client draws nothing, so it calls no render */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** addDrawableChild */
    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    /** The widgets, in the order they were added. */
    public List<class_364> children() {
        return Collections.unmodifiableList(children);
    }

    /** The Escape key: leaves the screen (the game, or the title screen outside a world). */
    public void close() {
        field_22787.method_1507(null);
    }
}
