/*
 * Builds its list once in method_25426 from listWorlds, which keeps only the folders of saves that
 * hold grid.data. They are sorted by that file's modification time, newest first, with equal times
 * ordered by folder name. Play starts the integrated server on the selected folder and reports a
 * failure in the status line. Create New World opens WorldTypeScreen with a fresh WorldBuilder and
 * this screen as its parent, and Back returns to the screen that opened this one.
 */
package torveno.api.client.gui.menu.world;

import com.zennolor.World;
import com.zennolor.builder.WorldBuilder;
import com.zennolor.core.util.PathFinder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.SelectionListWidget;
import net.minecraft.TextWidget;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import net.minecraft.class_4185;

import torveno.api.client.gui.menu.builder.WorldTypeScreen;

/**
 * In place of the game's world list: lists the worlds under saves that hold a world grid, the most
 * recently built first, and plays the one picked. The client's integrated server starts on its
 * folder, and the grid loaded there feeds the mod's generator (wrg_api:wrg_chunk).
 */
@Environment(EnvType.CLIENT)
public class SelectWorld extends class_437 {
    /** The file GridLoader.writeNewWorld writes a world's grid to. */
    private static final String GRID_FILE = "grid.data";

    /**
     * Screen that close shows again, reached by Back or Escape.
     */
    private final class_437 parent;

    /**
     * Each entry holds the world's folder path; its label is the folder name alone.
     */
    private SelectionListWidget<Path> worlds;
    private TextWidget status;

    public SelectWorld(class_437 parent) {
        super(class_2561.method_43470("Select World"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int left = this.field_22789 / 2 - 155;
        // The list's height leaves 100 pixels at the bottom for the status line and the two button
        // rows.
        worlds = this.method_37063(new SelectionListWidget<>(left, 20, 310, this.field_22790 - 100, class_2561.method_43470("Worlds")));
        for (Path world : listWorlds()) {
            worlds.addEntry(class_2561.method_43470(world.getFileName().toString()), world);
        }
        // children() is read after the loop, so the hint appears only when no folder with a grid
        // was found, which includes saves being unreadable.
        status = this.method_37063(new TextWidget(left, this.field_22790 - 76, 310, 20,
                class_2561.method_43470(worlds.children().isEmpty() ? "No worlds yet: create one" : "")));

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Play Selected World"), button -> play())
                .method_46434(left, this.field_22790 - 52, 150, 20)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Create New World"), button -> this.field_22787.method_1507(new WorldTypeScreen(new WorldBuilder(), this)))
                .method_46434(left + 160, this.field_22790 - 52, 150, 20)
                .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> close())
                .method_46434(left, this.field_22790 - 28, 310, 20)
                .method_46431());
    }

    /**
     * Without a selection the screen stays and shows a hint. Otherwise the folder goes to
     * startIntegratedServer, and a false return is reported while this screen stays open.
     */
    private void play() {
        if (worlds.getSelected() == null) {
            status.setMessage(class_2561.method_43470("Select a world first"));
            return;
        }
        Path world = worlds.getSelected().value();
        if (!this.field_22787.startIntegratedServer(world)) {
            status.setMessage(class_2561.method_43470("Could not play " + world.getFileName() + ", see the log"));
        }
    }

    /**
     * The folders under saves with a grid file, newest grid first (then by name). Nothing when
     * saves cannot be read.
     */
    private static List<Path> listWorlds() {
        // Files.list is not recursive, so only direct children of saves are checked;
        // try-with-resources closes the directory stream.
        try (Stream<Path> folders = Files.list(PathFinder.getSavesDirectory().toPath())) {
            // reversed applies only to the time comparison, and thenComparing is chained after it,
            // so worlds with equal grid times fall back to ascending folder names.
            return folders.filter(folder -> Files.isRegularFile(folder.resolve(GRID_FILE)))
                    .sorted(Comparator.comparing(SelectWorld::gridTime).reversed().thenComparing(Path::getFileName))
                    .toList();
        } catch (IOException e) {
            // An IOException from opening saves yields an empty list, so the screen shows the
            // empty-list hint instead of failing.
            World.LOGGER.warn("Could not list the worlds in saves: " + e);
            return List.of();
        }
    }

    /**
     * A grid whose time cannot be read counts as time 0, which puts its world behind every world
     * with a later readable time.
     */
    private static FileTime gridTime(Path folder) {
        try {
            return Files.getLastModifiedTime(folder.resolve(GRID_FILE));
        } catch (IOException e) {
            return FileTime.fromMillis(0);
        }
    }

    /**
     * Escape also ends here, so it returns to parent rather than leaving the client with no
     * screen.
     */
    @Override
    public void close() {
        this.field_22787.method_1507(parent);
    }
}
