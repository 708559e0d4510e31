// Stand-in for Minecraft's WorldRenderer (net.minecraft.class_761), only the members this project calls.
package net.minecraft;

/** Draws the world; the stand-in client draws nothing, so a reload only counts. */
public class class_761 {
    private int reloads;

    /** reload: rebuilds what is drawn of every chunk, with the colours as they are now */
    public synchronized void method_3279() {
        reloads++;
    }

    public synchronized int getReloadCount() {
        return reloads;
    }
}
