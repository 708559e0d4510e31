/*
 * Finds the game's saves folder from the location of the loaded code, and opens JSON configs
 * bundled on the classpath. getSavesDirectory does the search and getSavePath turns its result
 * into a string with a trailing slash.
 */
package com.zennolor.core.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class PathFinder {

    private PathFinder() {
    }

    /**
     * Turns a checked IOException into an unchecked RuntimeException, so callers do not need to
     * handle it.
     */
    public static String getSavePath() {
        try {
            final File savesDir = getSavesDirectory();
            return savesDir.getPath() + "/";
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Walks from the code location toward the filesystem root. An ancestor named mods returns
     * saves under its parent even if that folder does not exist; otherwise the first ancestor
     * holding a saves directory wins. For /game/mods/x.jar the jar itself matches neither rule,
     * then /game/mods gives /game/saves. With no match, it uses saves under the working directory.
     */
    public static File getSavesDirectory() throws IOException {
        try {
            final URL codeSource =
                    PathFinder.class.getProtectionDomain().getCodeSource().getLocation();
            if (codeSource == null) {
                throw new IOException("Invalid mod-jar location!");
            }
            Path path = Paths.get(codeSource.toURI()).toAbsolutePath().normalize();
            while (path != null) {
                if (path.getFileName() != null &&
                        path.getFileName().toString().equals("mods")) {
                    final Path gameRoot = path.getParent();
                    if (gameRoot != null) {
                        return gameRoot.resolve("saves").toFile();
                    }
                }
                if (Files.isDirectory(path.resolve("saves"))) {
                    return path.resolve("saves").toFile();
                }
                path = path.getParent();
            }
            return Paths.get(".").toAbsolutePath().normalize().resolve("saves").toFile();
        } catch (final URISyntaxException e) {
            throw new IOException("Failed too convert jar pathing", e);
        }
    }

    /**
     * The name maps to /configs/<name>.json on the classpath. getResourceAsStream returns null
     * when the resource is absent, and the caller must close any stream it gets.
     */
    public static InputStream getInternalResourceStream(final String name) {
        final String resourcePath = "/configs/" + name + ".json";
        return PathFinder.class.getResourceAsStream(resourcePath);
    }
}
