/*
 * Opens a Swing window that runs PointSampler once for a random seed at origin 0, 0, prints how
 * long the run took, and plots the result on a 512 by 512 image. Lines in frostBittenGrey every 16
 * pixels mark the cells of the sampler's start grid; trees are drawn in ektarGreenBase and bushes
 * in ektarYellowBase.
 */
package com.zennolor.generator.heightmap.task.spawner;

import com.zennolor.api.features.tinting.Colors;
import com.zennolor.core.list.Pair;
import com.zennolor.core.vector.Vec2f;
import com.zennolor.generator.heightmap.filters.FlowErosion;
import com.zennolor.math.MathUtil;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class SpawnerTester extends JFrame {
    private static final Random random = new Random();
    /**
     * The seed comes from an unseeded Random, so each launch shows a different layout.
     */
    private static final int seed = random.nextInt();
    private static final PointSampler sampler = new PointSampler();
    private static final int size = 512;
    private static final float[] test = FlowErosion.generateRoundedSquareMask(size, 64, 16f);

    public SpawnerTester() {
        setTitle("Spawner Tester");
        setSize(512, 512);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(null);

        BufferedImage image = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 512; i++) {
            for (int j = 0; j < 512; j++) {
                // A modulo of 0 on either axis draws a line at 0, 16, 32 and so on.
                if (MathUtil.modulo(i, 16) == 0 || MathUtil.modulo(j, 16) == 0) {
                    image.setRGB(i, j, Colors.frostBittenGrey);
                }
            }
        }

        long startTime = System.currentTimeMillis();
        Pair<List<Vec2f>, List<Vec2f>> pointSet = sampler.apply(seed, 0, 0);
        long estimatedTime = System.currentTimeMillis() - startTime;

        System.out.println("Execution took " + estimatedTime + "ms");

        for (Vec2f vec2f : pointSet.v1) {
            int x = MathUtil.round(vec2f.x);
            int y = MathUtil.round(vec2f.y);
            // setRGB accepts only coordinates inside the image, so each point is first checked
            // against 0..511.
            if (MathUtil.inBounds(x, y, 0, 511)) {
                image.setRGB(x, y, Colors.ektarGreenBase);
            }
        }
        for (Vec2f vec2f : pointSet.v2) {
            int x = MathUtil.round(vec2f.x);
            int y = MathUtil.round(vec2f.y);
            if (MathUtil.inBounds(x, y, 0, 511)) {
                image.setRGB(x, y, Colors.ektarYellowBase);
            }
        }
        add(new JLabel(new ImageIcon(image)));
    }

    public static void main(String[] args) {
        // The frame is built and shown on the Swing event thread, as Swing requires.
        SwingUtilities.invokeLater(() -> new SpawnerTester().setVisible(true));
    }
}
