// Stand-in for Minecraft's DataOutput (net.minecraft.data.DataOutput), only what the data generation stand-ins need.
package net.minecraft.data;

import java.nio.file.Path;

import net.minecraft.class_2960;

/** The root folder generated files go under, and where each kind of file lands in it. */
public class DataOutput {
    private final Path path;

    public DataOutput(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }

    /** The resolver for files of one kind, e.g. (RESOURCE_PACK, "blockstates") or (DATA_PACK, "tags/block"). */
    public PathResolver getResolver(OutputType type, String directory) {
        return new PathResolver(path.resolve(type.directory), directory);
    }

    /** Whether a file belongs to the client's assets or to the server's data. */
    public enum OutputType {
        DATA_PACK("data"),
        RESOURCE_PACK("assets");

        private final String directory;

        OutputType(String directory) {
            this.directory = directory;
        }
    }

    /** Turns an id into the file it is written to: root/namespace/directory/path.json. */
    public static final class PathResolver {
        private final Path root;
        private final String directory;

        PathResolver(Path root, String directory) {
            this.root = root;
            this.directory = directory;
        }

        public Path resolveJson(class_2960 id) {
            return root.resolve(id.getNamespace()).resolve(directory).resolve(id.method_12832() + ".json");
        }
    }
}
