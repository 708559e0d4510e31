/*
 * Opens a Swing window that grows one procedurally generated tree and shows it as rotatable
 * voxels. The tree graph, its config and the season rule are static and are built once per run
 * from a random seed. The constructor fills a shared 64×128×64 byte grid with the empty value 12
 * and hands it to a VoxelRenderPanel. Key presses advance the graph through TreePaletteBuilder and
 * TreeBuilder. Key releases redraw the grid through VoxMapRenderer and repaint it, and mouse drags
 * change the panel's rotation angles.
 */
package com.zennolor.features.botanic.trees.util;

import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.api.features.botanic.trees.config.TreeSeasonalRule;
import com.zennolor.features.ByteEncoder;
import com.zennolor.features.botanic.trees.TreeBuilder;
import com.zennolor.features.botanic.trees.TreePaletteBuilder;
import com.zennolor.features.botanic.trees.graph.TreeGraph;
import com.zennolor.features.botanic.trees.graph.TreeShape;
import com.zennolor.features.botanic.trees.leaf.LeafShape;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class TreeViewer extends JFrame {
    private static final Random random = new Random();
    /**
     * Drawn once per run, so each launch grows a different tree from the same config.
     */
    private static final int seed = random.nextInt();
    private final VoxelRenderPanel renderPanel;
    /**
     * Sized to 64 × 128 × 64 = 524288 cells, the same product VoxMapRenderer uses for its length.
     * It is passed to the render panel by reference, so rewriting it and then repainting is enough
     * to refresh the view.
     */
    private static final byte[] map = new byte[524288];
    private static final TreeGraph graph = TreeGraph.create("species", seed, 1.0f);
    private static final Season season = Season.MID_SUMMER;
    /**
     * A builder chain of traits, trunk, branch, wind, root and per-season rules; the only value
     * this class reads from it directly is traits().age(), which sizes the M-key batch.
     */
    private static final TreeConfig config = new TreeConfig.Builder("id", "name")
            .setTreeTraits(90, TreeShape.dome, LeafShape.circleSmall, 6, 8, false)
            .setTrunkRule(0.618f, 1.00f, 0.325f, 0.382f, 1)
            .setInnerBranchRule(0.785f, 0.215f, 3, 12, 45)
            .setOuterBranchRule(0.785f, 0.215f, 2, 24, 24)
            .setWindRule(32, 0.0625f)
            .setRootRule(4, 5, -45, 24)
            .setSeasonalRule(Season.EARLY_SPRING,   new TreeSeasonalRule.Builder().setGrowthChange(0.125f).setGrowthModifier(0.382f))
            .setSeasonalRule(Season.MID_SPRING,     new TreeSeasonalRule.Builder().setGrowthChange(0.430f).setGrowthModifier(0.570f))
            .setSeasonalRule(Season.EARLY_SUMMER,   new TreeSeasonalRule.Builder().setGrowthChange(0.570f).setGrowthModifier(0.785f))
            .setSeasonalRule(Season.MID_AUTUMN,     new TreeSeasonalRule.Builder().setGrowthChange(0.382f).setMaxLeafDensity(2).setGrowthModifier(1.618f))
            .setSeasonalRule(Season.EARLY_WINTER,   new TreeSeasonalRule.Builder().setGrowthChange(0.000f).setGrowthModifier(0.0625f))
            .build();


    /**
     * Looked up once for MID_SUMMER and reused by every skeleton iteration, while the leaf updates
     * below fetch the season rule again on each press.
     */
    private final static TreeSeasonalRule rule = TreeBuilder.getSeasonRule(config, season);

    public TreeViewer() {
        setTitle("Voxel Tree Tester");
        setSize(512, 512);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLocationRelativeTo(null);

        // === Render ===
        Arrays.fill(map, (byte) 12);

        // The grid dimensions come from VoxMapRenderer, so the panel's loops cover the same
        // 64-wide, 128-tall box that the renderer writes into.
        renderPanel = new VoxelRenderPanel(map, VoxMapRenderer.mapWidth, VoxMapRenderer.mapHeight);
        add(renderPanel);

        KeyAdapter keyHandler = new KeyAdapter() {
            @Override
            public void  keyTyped(KeyEvent e) {
                super.keyTyped(e);
            }

            @Override
            public void keyPressed(KeyEvent e) {
                // Space runs one skeleton iteration, then one leaf-cluster update with a step
                // count of 1, then verifyAfterGen on the resulting graph.
                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    TreePaletteBuilder.doSkeletonIteration(graph, config, rule);
                    TreePaletteBuilder.updateLeafClusters(graph, config, season, TreeBuilder.getSeasonRule(config, season), 1);
                    TreeBuilder.verifyAfterGen(graph);
                }
                // M runs age / 8 skeleton iterations using integer division, so an age of 90 gives
                // 11. It then passes that same count to a single leaf update rather than updating
                // leaves after each iteration.
                if (e.getKeyCode() == KeyEvent.VK_M) {
                    for (int i = 0; i < config.traits().age() / 8; i++) {
                        TreePaletteBuilder.doSkeletonIteration(graph, config, rule);
                    }
                    TreePaletteBuilder.updateLeafClusters(graph, config, season, TreeBuilder.getSeasonRule(config, season), config.traits().age() / 8);
                    TreeBuilder.verifyAfterGen(graph);
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // Rendering happens on release rather than on press, so the grid is rebuilt once
                // per released Space or M key.
                if(e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_M) {
                    VoxMapRenderer.render(map, graph);
                    renderPanel.repaint();
                }
                // Serialized byte sizes and the node count are printed after every key release,
                // whichever key it was.
                System.out.println("Total Bytes: " + ByteEncoder.convertObjectToBytes(graph).length);
                System.out.println("Node Bytes: " + ByteEncoder.convertObjectToBytes(graph.nodes).length);
                System.out.println("Cluster Bytes: " + ByteEncoder.convertObjectToBytes(graph.clusters).length);
                System.out.println("graph age: " + graph.age + "nodes: " + TreePaletteBuilder.nodeCount(graph));
            }
        };

        MouseAdapter mouseHandler = new MouseAdapter() {
            // The last cursor position is set on press and advanced on every drag event, so each
            // event applies only its own delta.
            int lastX, lastY;

            public void mousePressed(MouseEvent e) {
                lastX = e.getX();
                lastY = e.getY();
            }

            public void mouseDragged(MouseEvent e) {
                int dx = e.getX() - lastX;
                int dy = e.getY() - lastY;
                // Vertical motion turns the view about the X axis and horizontal motion turns it
                // about the Y axis, at 0.01 radian per pixel: a 100-pixel drag turns it 1 radian.
                renderPanel.angleX += dy * 0.01;
                renderPanel.angleY += dx * 0.01;
                lastX = e.getX();
                lastY = e.getY();
                renderPanel.repaint();
            }
        };

        // The listeners are attached to the panel, not the frame, so the panel must be focusable
        // and must hold focus for key events to reach it.
        renderPanel.addKeyListener(keyHandler);
        renderPanel.addMouseListener(mouseHandler);
        renderPanel.addMouseMotionListener(mouseHandler);
        renderPanel.setFocusable(true);
        renderPanel.requestFocus();
    }

    public static void main(String[] args) {
        // Builds and shows the frame on the Swing event thread.
        SwingUtilities.invokeLater(() -> new TreeViewer().setVisible(true));
    }
}
