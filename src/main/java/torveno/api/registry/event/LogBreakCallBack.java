/*
 * Declares a Fabric array-backed event whose invoker calls the registered listeners in order with
 * a world and a position, and returns the first result other than class_1269.field_5811, so later
 * listeners are skipped.
 */
package torveno.api.registry.event;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1269;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

public interface LogBreakCallBack {
    Event<LogBreakCallBack> EVENT = EventFactory.createArrayBacked(LogBreakCallBack.class,
            listeners -> (world, pos) -> {
                for (var listener : listeners) {
                    var result = listener.interact(world, pos);
                    if (result != class_1269.field_5811) {return result;}
                }
                // This is returned when every listener returned field_5811, or when there are no
                // listeners.
                return class_1269.field_5811;
            });
    class_1269 interact(class_1937 world, class_2338 pos);
}
