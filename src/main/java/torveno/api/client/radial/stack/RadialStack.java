/*
 * Base radial menu level: fixed entries, nested child stacks, and the index of the current choice.
 * Subclasses decide what a click does and what packet, if any, the level sends.
 */
package torveno.api.client.radial.stack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_8710;

import torveno.api.client.radial.RadialEntry;

public abstract class RadialStack {
    public final RadialEntry[] entries;
    public final List<RadialStack> children;
    public final String name;
    public final double angleIncrement;

    public int itemIndice;

    public RadialStack(String name, RadialEntry... entries) {
        this.entries = entries;
        // A null name is stored as "empty?", so `name` is never null.
        this.name = name == null ? "empty?" : name;
        // Degrees per slot, e.g. 4 entries give 90.0; with zero entries the double division yields
        // Infinity instead of throwing.
        this.angleIncrement = 360.0 / entries.length;
        this.children = new ArrayList<>();
        this.itemIndice = 0;
    }

    public void add(RadialStack stack) {
        children.add(stack);
    }

    public abstract void mouseClicked(int itemIndice);

    public abstract class_8710 getPacket();

}
