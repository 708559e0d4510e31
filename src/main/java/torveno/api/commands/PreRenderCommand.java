/*
 * Registers "wrg prerender" with three branches: one starts a heightmap pre-render, one starts a
 * botanical activation and one cancels the running render work. Starting either kind checks
 * RenderUtil.isRunning() first, then builds the task for the source's level, stores it in a static
 * field and calls start(). Cancelling goes through RenderUtil.cancel() and uses the stored fields
 * only to decide whether any task was ever started.
 */
package torveno.api.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

import torveno.api.world.util.render.BotanicalActivation;
import torveno.api.world.util.render.PreRenderTask;
import torveno.api.world.util.render.RenderUtil;

public class PreRenderCommand {
    /**
     * These hold the last started tasks; they are set on start and never cleared here, so after a
     * task ends they stay non-null, and the cancel branch also checks RenderUtil.isRunning().
     */
    private static PreRenderTask preRenderTask = null;
    private static BotanicalActivation botanicalTask = null;

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The method_9259(2) predicate sits on the prerender literal, so it guards heightmap,
        // botanical and cancel alike.
        dispatcher.register(class_2170.method_9247("wrg")
                .then(class_2170.method_9247("prerender")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("heightmap")
                                .executes(context -> {
                                    class_3218 level = context.getSource().method_9225();

                                    // Either task kind is refused while RenderUtil reports a
                                    // running task, and the check comes before the field is
                                    // reassigned, so a refused request leaves the stored task
                                    // untouched.
                                    if (RenderUtil.isRunning()) {
                                        context.getSource().method_9213(class_2561.method_43470("A render task is already running!"));
                                        return 0;
                                    }

                                    preRenderTask = new PreRenderTask(level);
                                    preRenderTask.start();

                                    context.getSource().method_9226(() -> class_2561.method_43470("Started pre-rendering grid region..."), true);
                                    return 1;
                                })
                        )
                        .then(class_2170.method_9247("botanical")
                                .executes(context -> {
                                    class_3218 level = context.getSource().method_9225();

                                    if (RenderUtil.isRunning()) {
                                        context.getSource().method_9213(class_2561.method_43470("A render task is already running!"));
                                        return 0;
                                    }

                                    // Built for the same level as in the heightmap branch and
                                    // announced with the same feedback text, so the reply does not
                                    // tell the two kinds apart.
                                    botanicalTask = new BotanicalActivation(level);
                                    botanicalTask.start();

                                    context.getSource().method_9226(() -> class_2561.method_43470("Started pre-rendering grid region..."), true);
                                    return 1;
                                })
                        )
                        .then(class_2170.method_9247("cancel")
                                .executes(context -> {
                                    // Before any start both fields are null, so this replies "No
                                    // active pre-render task found."; after a task has finished
                                    // its field is still set but isRunning() is false, which gives
                                    // the same reply.
                                    if ((preRenderTask == null && botanicalTask == null) || !RenderUtil.isRunning()) {
                                        context.getSource().method_9213(class_2561.method_43470("No active pre-render task found."));
                                        return 0;
                                    }

                                    // Cancellation acts through RenderUtil rather than on the
                                    // stored task objects, which stay in place.
                                    RenderUtil.cancel();
                                    context.getSource().method_9226(() -> class_2561.method_43470("Pre-render task cancelled."), true);
                                    return 1;
                                })
                        )
                )
        );
    }
}
