/*
 * Saves a generated world as a folder holding the serialized WorldGrid plus six PNG images, and
 * reads the grid back through Java deserialization limited by a class filter. writeNewWorld picks
 * a folder name under the save path that does not exist yet, so a save never reuses an earlier
 * world's folder. loadGrid expects the layout written here, reads only the grid file, and logs
 * each landform's registry entry. Both methods turn I/O failures into a RuntimeException.
 */
package com.zennolor.api.grid;

import com.zennolor.World;
import com.zennolor.api.grid.mesh.cell.LandFormCell;
import com.zennolor.core.util.PathFinder;
import com.zennolor.registeries.WorldRegistries;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public final class GridLoader {

    /**
     * Names of the files inside each world folder; loadGrid finds the grid only if gridFile
     * matches the name writeNewWorld used.
     */
    private static final String gridFile = "grid.data";
    private static final String icon = "icon.png";
    private static final String map = "map.png";
    private static final String rainfall = "rainfall.png";
    private static final String flows = "flows.png";
    private static final String heightmap = "heightmap.png";
    private static final String mesh = "mesh.png";

    /**
     * Allows classes under com.zennolor and its subpackages plus everything in the java.base module.
     * The trailing !* rejects any other class found in the stream.
     */
    private static final ObjectInputFilter gridFilter =
            ObjectInputFilter.Config.createFilter("com.zennolor.**;java.base/*;!*");

    /**
     * The folder path is the save path string joined directly to the grid name, so the save path
     * must already end with a separator. The grid is written first, then the six images in a fixed
     * order. An IOException at any step stops the remaining writes and is rethrown as a
     * RuntimeException, leaving whatever was already written in the folder.
     */
    public static void writeNewWorld(WorldGrid grid,
                                     BufferedImage icon,
                                     BufferedImage map,
                                     BufferedImage rainfall,
                                     BufferedImage flows,
                                     BufferedImage heightmap,
                                     BufferedImage mesh) {
        String savePath = PathFinder.getSavePath() + grid.getName();
        File file = new File(savePath);
        World.LOGGER.info("Saving world grid to: " + file.getPath());

        int n = 0;
        // Tries numbered suffixes until a free name is found: for a grid named "Terra" whose
        // folder exists, "Terra (1)" is tried next, then "Terra (2)", and so on.
        while (file.exists()) {
            n++;
            file = new File(savePath + " (" + n + ")");
        }

        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            // The mkdirs result is not checked; if the folder cannot be created, opening the grid
            // file fails with an IOException.
            file.mkdirs();

            fileOutputStream = new FileOutputStream(file.getPath() + "/" + gridFile);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // Serializes the whole object graph reachable from the grid, so every object it
            // references must be Serializable, or writeObject throws NotSerializableException.
            objectOutputStream.writeObject(grid);

            ImageIO.write(icon, "png", new File(file.getPath() + "/" + GridLoader.icon));
            ImageIO.write(map, "png", new File(file.getPath() + "/" + GridLoader.map));
            ImageIO.write(rainfall, "png", new File(file.getPath() + "/" + GridLoader.rainfall));
            ImageIO.write(flows, "png", new File(file.getPath() + "/" + GridLoader.flows));
            ImageIO.write(heightmap, "png", new File(file.getPath() + "/" + GridLoader.heightmap));
            ImageIO.write(mesh, "png", new File(file.getPath() + "/" + GridLoader.mesh));

            World.LOGGER.info("Validate path : " + file.getPath());

        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // Each stream is closed in its own try block, so a failure closing one does not skip
            // the other. Close errors are only logged and never rethrown.
            try {
                if(fileOutputStream != null) {
                    World.LOGGER.info("file stream closed");
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                World.LOGGER.error("Cannot close file stream");
            }
            try {
                if(objectOutputStream != null) {
                    World.LOGGER.info("object stream closed");
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                World.LOGGER.error("Cannot close object stream");
            }
        }
    }

    /**
     * Reads grid.data from the given folder. A ClassNotFoundException or IOException, including
     * the InvalidClassException thrown when the filter rejects a class, is logged with the failing
     * path and rethrown as a RuntimeException.
     */
    public static WorldGrid loadGrid(Path path) {
        WorldGrid grid;
        try (FileInputStream fi = new FileInputStream(path + "/" + gridFile);
             ObjectInputStream oi = new ObjectInputStream(fi))
        {
            // The filter has to be set before the first readObject call, since the stream refuses
            // a filter once reading has begun.
            oi.setObjectInputFilter(gridFilter);

            // Read objects
            grid = (WorldGrid) oi.readObject();
            for(LandFormCell cell : grid.getLandforms())
            {
                World.LOGGER.info(WorldRegistries.LANDFORMS.get(cell.getConfig()).toString());
            }

            oi.close();
            fi.close();
            return grid;
        }
        catch (ClassNotFoundException | IOException e)
        {
            World.LOGGER.info("failed path: " + path + "/" + gridFile);
            throw new RuntimeException(e);
        }
    }
}
