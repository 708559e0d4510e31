package host;

import com.zennolor.api.grid.ConfigLoader;
import com.zennolor.builder.WorldBuilder;
import com.zennolor.core.util.PathFinder;
import com.zennolor.registeries.data.WorldType;
import net.minecraft.class_3898;
import wrg_vanilla.WrgVanilla;

import java.io.File;
import java.io.IOException;
import java.nio.file.*;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/** The worlds the host tests play: built by the world builder into the saves folder, copied, read back from their region files and deleted. */
final class TestWorlds {
    private TestWorlds() {}

    /** Builds a world of the content stand-in (the first preset, seed 1234, size 256) into the saves folder above the compiled classes; its folder. */
    static Path build(String name, WorldType type) throws Exception {
        WrgVanilla.register();
        Files.createDirectories(Paths.get(PathFinder.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent().resolve("saves"));
        WorldBuilder builder = new WorldBuilder();
        builder.setWorldType(type);
        builder.setConfig(ConfigLoader.listConfigs().getFirst().v1);
        builder.setName(name);
        builder.setSeed(1234);
        builder.setSize(256);
        return PathFinder.getSavesDirectory().toPath().resolve(builder.build().getName());
    }

    /** A copy of a world's folder beside it, named with a suffix. */
    static Path copy(Path from, String suffix) throws IOException {
        Path to = from.resolveSibling(from.getFileName() + "-" + suffix);
        try (var files = Files.walk(from)) {
            for (Path p : files.toList()) Files.copy(p, to.resolve(from.relativize(p).toString()));
        }
        return to;
    }

    /** The saved chunks of every region file of a world, by packed position. */
    static Map<Long, class_3898.States> regions(Path dir) throws IOException {
        Map<Long, class_3898.States> chunks = new HashMap<>();
        try (var files = Files.list(dir.resolve("region"))) {
            files.forEach(file -> chunks.putAll(class_3898.readStates(file)));
        }
        return chunks;
    }

    /** Deletes the folders that exist, with all they hold. */
    static void delete(Iterable<Path> dirs) throws IOException {
        for (Path dir : dirs) if (Files.exists(dir)) try (var files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }
}
