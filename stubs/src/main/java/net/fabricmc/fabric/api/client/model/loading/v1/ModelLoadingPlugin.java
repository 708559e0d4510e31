// Stand-in for Fabric's ModelLoadingPlugin (net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin), only the members this project calls.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.event.Event;

/** A mod's hook into model loading: each time models load, every registered plugin is initialised with that load's context. */
@FunctionalInterface
public interface ModelLoadingPlugin {
    void initialize(Context pluginContext);

    static void register(ModelLoadingPlugin plugin) {
        Plugins.LIST.add(plugin);
    }

    /** The registered plugins, in the order they were registered. */
    static List<ModelLoadingPlugin> plugins() {
        return List.copyOf(Plugins.LIST);
    }

    /** One model load. */
    interface Context {
        /** Listeners that may replace each block state's model once it is baked. */
        Event<ModelModifier.AfterBakeBlock> modifyBlockModelAfterBake();
    }

    final class Plugins {
        private static final List<ModelLoadingPlugin> LIST = new CopyOnWriteArrayList<>();

        private Plugins() {}
    }
}
