// Stand-in for the loader's data generation run: the host launcher's "datagen <output folder>" mode.
package host;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;
import net.minecraft.class_7225;
import net.minecraft.class_7877;
import net.minecraft.class_7923;
import net.minecraft.data.DataWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@code host.DataGen <output folder>} (or {@code host.Host datagen <output folder>}) writes the
 * generated resources of every mod on the class path that has a "fabric-datagen" entrypoint.
 * <p>
 * Like the loader's data generation it loads the game and the mods, calls the preLaunch and main
 * entrypoints of every mod, then for each mod with a "fabric-datagen" entrypoint builds the
 * registries its buildRegistry adds (next to the block and item registries), lets
 * onInitializeDataGenerator add its providers and runs them into the output folder, in the mod's
 * namespace. Each run loads the game and the mods afresh in a loader of its own, so a second run in
 * the same process starts from empty registries. The mods' (non-client) mixins apply,
 * as in the server.
 */
public final class DataGen {
    private DataGen() {}

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: host.DataGen <output folder>");
            System.exit(2);
        }
        run(Path.of(args[0]));
        System.exit(0);
    }

    /** Runs the data generation of every mod into the output folder. */
    public static synchronized void run(Path output) throws Exception {
        Map<String, List<String>> entrypoints = new LinkedHashMap<>();
        Map<String, List<String>> datagen = new LinkedHashMap<>();
        List<Host.Mod> mods = Host.mods();
        Host.mixins(mods, false);
        for (Host.Mod mod : mods) {
            mod.entrypoints().forEach((key, values) -> entrypoints.computeIfAbsent(key, k -> new ArrayList<>()).addAll(values));
            List<String> own = mod.entrypoints().get("fabric-datagen");
            if (own != null && !own.isEmpty()) datagen.put(mod.id(), own);
        }
        ClassLoader loader = Host.newGameLoader();
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(loader);
        try {
            Class.forName("host.DataGen$Run", true, loader).getMethod("generate", Path.class, Map.class, Map.class)
                    .invoke(null, output.toAbsolutePath().normalize(), entrypoints, datagen);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Exception cause) throw cause;
            throw e;
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    /** The run itself, loaded by the run's own loader together with the game and the mods. */
    public static final class Run {
        private static final Logger LOGGER = LoggerFactory.getLogger("datagen");

        private Run() {}

        public static void generate(Path output, Map<String, List<String>> entrypoints, Map<String, List<String>> datagen) throws Exception {
            call(entrypoints.getOrDefault("preLaunch", List.of()), e -> ((PreLaunchEntrypoint) e).onPreLaunch());
            call(entrypoints.getOrDefault("main", List.of()), e -> ((ModInitializer) e).onInitialize());
            if (datagen.isEmpty()) LOGGER.warn("No mod has a fabric-datagen entrypoint");
            for (Map.Entry<String, List<String>> mod : datagen.entrySet()) {
                for (String value : mod.getValue()) {
                    DataGeneratorEntrypoint entrypoint = (DataGeneratorEntrypoint) Class.forName(value).getDeclaredConstructor().newInstance();
                    class_7877 registryBuilder = new class_7877();
                    entrypoint.buildRegistry(registryBuilder);
                    class_7225.class_7874 registries = registryBuilder.createWrapperLookup(class_7923.field_41175, class_7923.field_41178);
                    FabricDataGenerator generator = new FabricDataGenerator(mod.getKey(), output, CompletableFuture.completedFuture(registries));
                    entrypoint.onInitializeDataGenerator(generator);
                    DataWriter writer = generator.run();
                    LOGGER.info("{}: {} providers wrote {} files ({} changed) to {}", mod.getKey(), generator.getProviders().size(), writer.getWritten().size(), writer.getChanged(), output);
                }
            }
        }

        /** Makes each entrypoint ("pkg.Class") and hands it to initializer; "pkg.Class::method" is a static method called instead. */
        private static void call(List<String> values, Consumer<Object> initializer) throws ReflectiveOperationException {
            for (String value : values) {
                int ref = value.indexOf("::");
                if (ref >= 0) Class.forName(value.substring(0, ref)).getMethod(value.substring(ref + 2)).invoke(null);
                else initializer.accept(Class.forName(value).getDeclaredConstructor().newInstance());
            }
        }
    }
}
