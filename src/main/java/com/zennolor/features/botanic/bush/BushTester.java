/*
 * Shows a 13×13 horizontal slice of a bush cluster in a Swing window so its growth can be stepped
 * through and inspected by hand. main shapes the cluster once with BushBuilder.updateShape and
 * times that call. It then hands control to a key listener that calls BushBuilder.grow on key
 * press and redraws on key release. The cluster, the config, the visible layer y and the moisture
 * toggle are static fields shared by main, the listener and repaint. repaint reads the cluster's
 * positions and moisture arrays for layer y and swaps a freshly scaled icon into the label.
 */
package com.zennolor.features.botanic.bush;

import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.botanic.bush.config.BushConfig;
import com.zennolor.api.features.botanic.bush.config.BushSeasonalRule;
import com.zennolor.api.features.tinting.Colors;
import com.zennolor.features.botanic.ClusterUtil;
import com.zennolor.math.MathUtil;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import static com.zennolor.features.botanic.bush.BushStates.*;

public class BushTester {
    private static final Random random = new Random();
    /**
     * The seed comes from an unseeded Random, so each launch builds a different cluster and runs
     * cannot be reproduced.
     */
    private static final int seed = random.nextInt();
    private static final BushCluster cluster = new BushCluster("id", seed);
    /**
     * Only an EARLY_SPRING seasonal rule is set, which matches the season passed to every grow
     * call below.
     */
    private static final BushConfig config = new BushConfig.Builder("modid", "name")
            .setSeasonalRule(Season.EARLY_SPRING, new BushSeasonalRule.Builder()).build();
    private static final int size = 13;
    /**
     * Index of the layer shown. Up and Down keep it clamped to 0..7, the eight layers used by the
     * 13, 8 index call in repaint.
     */
    private static int y = 4;
    private static boolean showMoisture = false;

    public static void main(String[] args) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        ImageIcon icon;

        long startTime = System.currentTimeMillis();
        BushBuilder.updateShape(cluster, config.traits());
        long estimatedTime = System.currentTimeMillis() - startTime;
        System.out.println("Execution took {}ms " + estimatedTime);

        JFrame frame = new JFrame();
        icon = new ImageIcon(image.getScaledInstance(600, 600, 0));
        JLabel label = new JLabel(icon);
        frame.add(label);
        frame.setVisible(true);
        frame.pack();
        frame.setResizable(false);
        frame.setLocationRelativeTo(null);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {}

            @Override
            public void keyPressed(KeyEvent e) {
                // Growth runs on key press while drawing waits for key release, so a held key can
                // grow the cluster repeatedly with no redraw until it is let go.
                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    BushBuilder.grow(cluster, Season.EARLY_SPRING, config);
                }
                if (e.getKeyCode() == KeyEvent.VK_M) {
                    for (int i = 0; i < 5; i++) {
                        BushBuilder.grow(cluster, Season.EARLY_SPRING, config);
                    }
                }
                if (e.getKeyCode() == KeyEvent.VK_Z) {
                    showMoisture = !showMoisture;
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // N has no press action, so releasing it only redraws the current state.
                if (e.getKeyCode() == KeyEvent.VK_N
                        || e.getKeyCode() == KeyEvent.VK_M
                        || e.getKeyCode() == KeyEvent.VK_Z
                        || e.getKeyCode() == KeyEvent.VK_SPACE) {
                    repaint(image, label, frame);
                }
                if (e.getKeyCode() == KeyEvent.VK_UP) {
                    y = MathUtil.clamp(y + 1, 0, 7);
                    System.out.println(y);
                    repaint(image, label, frame);
                }
                if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    y = MathUtil.clamp(y - 1, 0, 7);
                    System.out.println(y);
                    repaint(image, label, frame);
                }
            }
        });
        repaint(image, label, frame);
    }

    private static void repaint(BufferedImage image, JLabel label, JFrame frame) {
        for (int i = 0; i < size; i++) {
            for (int k = 0; k < size; k++) {
                // Image column i is the cluster x and image row k is the cluster z, so the window
                // shows a top-down slice at height y.
                int index = ClusterUtil.get1DIndex(i, y, k, 13, 8);
                if (cluster.positions[index] == leaf_0) {
                    image.setRGB(i, k, Colors.portraGreenLight);
                } else if (cluster.positions[index] == leaf_1) {
                    image.setRGB(i, k, Colors.portraGreenBase);
                } else if (cluster.positions[index] == leaf_2) {
                    image.setRGB(i, k, Colors.portraGreenDark);
                } else if (cluster.positions[index] == leaf_3) {
                    image.setRGB(i, k, Colors.sapGreen);
                } else if (cluster.positions[index] == vein) {
                    image.setRGB(i, k, Colors.portraOrangeDark);
                } else if (cluster.positions[index] == invalid) {
                    image.setRGB(i, k, Colors.portraRedDark);
                } else {
                    image.setRGB(i, k, Colors.blackIce);
                }
                if (showMoisture) {
                    byte moisture = cluster.moisture[index];
                    // Zero moisture keeps the state colour, and any other value replaces it.
                    if (moisture == 0) continue;
                    // Moisture is read as a percentage. 50 gives v = 0.5, so saturation 0.75 and
                    // brightness 0.5 at hue 0.6, and 100 gives full saturation and brightness
                    // 0.75.
                    float v = moisture / 100f;
                    image.setRGB(i, k, Color.HSBtoRGB(0.6f, (0.5f + 0.5f * v), (0.25f + 0.5f * v)));
                }
            }
        }
        // The 13-pixel image is scaled to 600×600 on every redraw, and a new icon replaces the old
        // one on the label.
        ImageIcon icon = new ImageIcon(image.getScaledInstance(600, 600, 0));
        label.setIcon(icon);
        frame.revalidate();
        frame.repaint();
    }

}
