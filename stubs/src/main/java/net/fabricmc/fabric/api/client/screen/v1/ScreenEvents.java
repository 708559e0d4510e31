// Stand-in for Fabric's ScreenEvents (net.fabricmc.fabric.api.client.screen.v1.ScreenEvents), only the members this project calls.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;
import net.minecraft.class_437;

/** Fired as a screen is shown. */
public final class ScreenEvents {
    private ScreenEvents() {}

    /** Before a screen adds its widgets, with the client and the screen's size. */
    public static final Event<BeforeInit> BEFORE_INIT = EventFactory.createArrayBacked(BeforeInit.class, listeners -> (client, screen, scaledWidth, scaledHeight) -> {
        for (BeforeInit l : listeners) l.beforeInit(client, screen, scaledWidth, scaledHeight);
    });

    @FunctionalInterface
    public interface BeforeInit {
        void beforeInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }
}
