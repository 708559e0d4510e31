package torveno.api.world;

import com.zennolor.World;
import com.zennolor.api.grid.WorldGrid;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import torveno.api.WRGApi;

/**
 * Loads the world model of the server's world when the server starts.
 */
public class InitiationHandler {

    /** The file the world builder writes the grid to, in the world folder (see GridLoader). */
    private static final String GRID_FILE = "grid.data";

    /**
     * Loads the grid from the world folder and starts the generator on it. A world folder without
     * a grid (a world not made by the world builder) is left alone: nothing is loaded and the
     * WRG terrain is unavailable for it.
     */
    public static void initServer(MinecraftServer server) {
        Path worldDir = server.method_27050(class_5218.field_24188);

        if (!Files.isRegularFile(worldDir.resolve(GRID_FILE))) {
            WRGApi.LOGGER.warn("No world grid in " + worldDir + ", the WRG generator is unavailable for this world");
            return;
        }

        World.getInstance().load(worldDir);

        WorldGrid grid = World.getInstance().getGrid();
        WRGApi.LOGGER.info("Loaded world grid '" + grid.getName() + "' (size " + grid.getSize() + ", seed " + grid.getSeed() + ") from " + worldDir);
    }
}
