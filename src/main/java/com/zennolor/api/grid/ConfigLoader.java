/*
 * Builds the list of world-generation presets offered for selection, each builder paired with a
 * display label. Four bundled presets are read from internal resources in a fixed order, followed
 * by every entry found in the configs folder under the saves directory, labelled by file name.
 */
package com.zennolor.api.grid;

import com.zennolor.World;
import com.zennolor.core.list.Pair;
import com.zennolor.core.util.PathFinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ConfigLoader {

    /**
     * A bundled resource that cannot be opened reaches Builder.load as a null stream, which throws
     * an Error that this method does not catch.
     */
    public static List<Pair<WRGConfig.Builder, String>> listConfigs() {
        var col = new ArrayList<Pair<WRGConfig.Builder, String>>();
        col.add(new Pair(
                WRGConfig.Builder.load(PathFinder.getInternalResourceStream("gold")),
                "Gold, Small and fast"));
        col.add(new Pair(
                WRGConfig.Builder.load(PathFinder.getInternalResourceStream("portra")),
                "Portra, Silky smooth terrain"));
        col.add(new Pair(
                WRGConfig.Builder.load(PathFinder.getInternalResourceStream("ektar")),
                "Ektar, Rugged eroded terrain"));
        col.add(new Pair(
                WRGConfig.Builder.load(PathFinder.getInternalResourceStream("velvia")),
                "Velvia, Grand landscapes!"));
        col.addAll(scanConfigs());

        System.out.println("Listed configs: " + col);
        return col;
    }

    /**
     * Creates the configs folder if it is absent, then loads one builder per directory entry. The
     * entry name with ".json" removed is used both as the stem passed to load and as the label.
     * Any Exception thrown here, including one from a single file or from a null listFiles result,
     * discards the whole list and returns an empty one.
     */
    private static List<Pair<WRGConfig.Builder, String>> scanConfigs() {
        try {
            File file = new File(PathFinder.getSavesDirectory(), "configs/");
            file.mkdirs();
            List<Pair<WRGConfig.Builder, String>> list = new ArrayList<>();
            for (File entry : file.listFiles()) {
                World.LOGGER.info("entry: " + entry.getAbsolutePath());
                String name = entry.getName().replace(".json", "");
                list.add(new Pair(
                        WRGConfig.Builder.load(file, name),
                        name));
            }
            return list;
        }
        catch(Exception ex) {
            return new ArrayList<>();
        }
    }
}
