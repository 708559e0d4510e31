package host;

import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.grid.ConfigLoader;
import com.zennolor.builder.WorldBuilder;
import com.zennolor.core.util.PathFinder;
import com.zennolor.generator.WorldGenerator;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.data.WorldType;
import net.minecraft.class_3898;
import wrg_vanilla.WrgVanilla;

import java.io.File;
import java.io.IOException;
import java.nio.file.*;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.IntStream;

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

    /**
     * The block position of the chunk nearest the player's (0, 0), ring by ring, whose noise chunk has what is asked: the
     * world build puts things a little differently each time, so the tests look where it put them.
     */
    static int[] nearest(WorldGenerator generator, Predicate<Chunk> has) {
        for (int r = 0; r < 100; r++) for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) {
            if (Math.max(Math.abs(x), Math.abs(z)) == r && has.test(generator.getNoiseChunk(x * 16, z * 16))) return new int[]{x * 16, z * 16};
        }
        throw new AssertionError("Nothing of the kind within 100 chunks");
    }

    /** Whether a noise chunk has a column whose river (an aquifer of velocity 1 to 7) tops out above the ground, under flowing air. */
    static boolean hasRiverTop(Chunk c) {
        return IntStream.range(0, 256).anyMatch(i -> c.aquifers[i].stream().anyMatch(a -> a.velocity() >= 1 && a.velocity() <= 7 && MathUtil.ceil(a.too()) > MathUtil.ceil(c.height[i]) + 1));
    }

    /** A host line that touches a block of the chunk at a block position, which loads (or generates) the chunk. */
    static String touch(int x, int z) {
        return "use " + x + " 0 " + z;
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

    /** The status each chunk of every region file of a world was saved with, by packed position. */
    static Map<Long, String> statuses(Path dir) throws IOException {
        Map<Long, String> chunks = new HashMap<>();
        try (var files = Files.list(dir.resolve("region"))) {
            files.forEach(file -> chunks.putAll(class_3898.readStatuses(file)));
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
