// Stand-in for Fabric's CommandRegistrationCallback (net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback), only the members this project calls.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_2168;
import net.minecraft.class_7157;

/** Fired when the server builds its command tree. */
@FunctionalInterface
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = EventFactory.createArrayBacked(CommandRegistrationCallback.class, listeners -> (dispatcher, registryAccess, environment) -> {
        for (CommandRegistrationCallback l : listeners) l.register(dispatcher, registryAccess, environment);
    });

    void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, RegistrationEnvironment environment);

    /** Which kind of server the commands are for. */
    enum RegistrationEnvironment {
        ALL,
        DEDICATED,
        INTEGRATED
    }
}
