// Stand-in for Minecraft's LocateCommand (net.minecraft.class_3079), only the members this project calls.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;

/** The game's own /locate; the stand-in registers a command that reports it cannot locate anything. */
public final class class_3079 {
    private class_3079() {}

    /** register(dispatcher, registryAccess) */
    public static void method_13443(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess) {
        dispatcher.register(class_2170.method_9247("locate").executes(ctx -> {
            ctx.getSource().method_9213(class_2561.method_43470("Nothing to locate"));
            return 0;
        }));
    }
}
