// Stand-in for Minecraft's WorldRenderer (net.minecraft.class_761), only the members this project calls.
package net.minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Draws the world; the stand-in client draws nothing, so a reload only counts (and is logged). */
public class class_761 {
    private static final Logger LOGGER = LoggerFactory.getLogger("client");
    private int reloads;

    /** reload: rebuilds what is drawn of every chunk, with the colours as they are now */
    public synchronized void method_3279() {
        reloads++;
        LOGGER.info("World renderer reloaded ({} reloads)", reloads);
    }

    public synchronized int getReloadCount() {
        return reloads;
    }
}
