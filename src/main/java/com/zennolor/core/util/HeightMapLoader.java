package com.zennolor.core.util;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Loads the greyscale height maps bundled under /heightmaps/ on the class path. Brightness is
 * height: black is the deepest ocean, white the highest ground, and 0.4 (grey 102) the coast.
 */
public final class HeightMapLoader {

    private HeightMapLoader() {
    }

    /**
     * Reads /heightmaps/NAME.png, e.g. "europa". Fails loudly when the image is missing or
     * unreadable, since a world type cannot work without it.
     */
    public static BufferedImage load(final String name) {
        final String resourcePath = "/heightmaps/" + name + ".png";
        try (InputStream in = HeightMapLoader.class.getResourceAsStream(resourcePath)) {
            if (in == null) {
                throw new IllegalStateException("Missing height map resource: " + resourcePath);
            }
            final BufferedImage image = ImageIO.read(in);
            if (image == null) {
                throw new IllegalStateException("Not a readable image: " + resourcePath);
            }
            return image.getRaster().getNumBands() == 1 ? toRgb(image.getRaster()) : image;
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to read " + resourcePath, e);
        }
    }

    /**
     * A grey PNG is read in a linear grey colour space, and getRGB would brighten it on the way to
     * sRGB (grey 102 reads back as 170). Copying the raw samples into r, g and b keeps brightness
     * equal to the stored level.
     */
    private static BufferedImage toRgb(final Raster raster) {
        final int w = raster.getWidth();
        final int h = raster.getHeight();
        // Any bit depth (1 to 16) is scaled to 0..255.
        final int max = (1 << raster.getSampleModel().getSampleSize(0)) - 1;
        final BufferedImage rgb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int z = 0; z < h; z++) {
            for (int x = 0; x < w; x++) {
                final int v = (int) (raster.getSample(x, z, 0) * 255L / max);
                rgb.setRGB(x, z, v << 16 | v << 8 | v);
            }
        }
        return rgb;
    }
}
