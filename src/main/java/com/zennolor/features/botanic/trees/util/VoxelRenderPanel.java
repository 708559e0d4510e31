/*
 * Draws the shared byte grid as outlined cubes in a Swing panel, using its own rotation and
 * back-to-front ordering. paintComponent scans every cell and maps known byte values to colours.
 * It projects three faces of each coloured cell's cube through a Y-then-X rotation into Point3D
 * screen points, then sorts the Face list by average depth and paints it in that order. angleX,
 * angleY and the grid contents are all read fresh on each paint, so changes made from outside show
 * up on the next repaint.
 */
package com.zennolor.features.botanic.trees.util;

import com.zennolor.api.features.tinting.Colors;
import com.zennolor.features.botanic.ClusterUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

public class VoxelRenderPanel extends JPanel {

    /**
     * The constructor stores the caller's array itself, so the panel sees whatever was last
     * written into it.
     */
    private final byte[] voxels;
    /**
     * Rotation angles in radians, which paintComponent applies as Y first and then X.
     */
    public double angleX = -0.5;
    public double angleY = -0.8;
    /**
     * The edge length of one cube in pixels.
     */
    private final int voxelSize = 8;
    /**
     * width is used for both the x and z extents, and height for the y extent.
     */
    private final int width;
    private final int height;

    public VoxelRenderPanel(byte[] voxels, int width, int height) {
        this.voxels = voxels;
        this.width = width;
        this.height = height;
        setBackground(Color.DARK_GRAY);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // A new ARGB buffer is built on every paint and copied onto the panel at the end.
        BufferedImage buffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = buffer.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The projection origin sits at the horizontal centre, a quarter of the way down the
        // panel.
        int cx = getWidth() / 2;
        int cy = getHeight() / 4;

        double cosX = Math.cos(angleX), sinX = Math.sin(angleX);
        double cosY = Math.cos(angleY), sinY = Math.sin(angleY);

        List<Face> faces = new ArrayList<>();

        // Every cell of the 64×128×64 grid is visited on each paint, which is 524288 lookups;
        // faces are built only for coloured cells.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                for (int z = 0; z < width; z++) {

                    byte value = voxels[ClusterUtil.get1DIndex(x, y, z, width, height)];
                    int color = 0;
                    // Values with no case, including the empty value 12, keep color 0 and are
                    // skipped by the check below.
                    switch(value) {
                        case 0:
                            color = Colors.portraGreenLight;
                            break;
                        case 1:
                            color = Colors.portraGreenBase;
                            break;
                        case 2:
                            color = Colors.portraGreenDark;
                            break;
                        case 3:
                            color = Colors.portraGreenDarkest;
                            break;
                        case 4:
                            color = Colors.portraBrownLight;
                            break;
                        case 5:
                            color = Colors.portraBrownBase;
                            break;
                        case 6:
                            color = Colors.portraBrownDark;
                            break;
                        case 7:
                            color = Colors.portraBrownDarkest;
                            break;
                        case 8:
                            color = Colors.portraYellowBase;
                            break;
                        case 9:
                            color = Colors.prairieYellow;
                            break;
                        case 13:
                            color = Colors.portraPinkBase;
                            break;
                    }
                    if(color != 0) {

                        // Cell coordinates are centred on the middle of the grid before scaling,
                        // so the rotation turns the whole grid about its centre.
                        double lx = x - width/2.0;
                        double ly = y - height/2.0;
                        double lz = z - width/2.0;

                        double[][] verts = new double[8][3];
                        int idx = 0;
                        // The corner index is dx·4 + dy·2 + dz, which the face lists below rely
                        // on; for example, corner 7 is (1,1,1).
                        for (int dx = 0; dx <= 1; dx++) {
                            for (int dy = 0; dy <= 1; dy++) {
                                for (int dz = 0; dz <= 1; dz++) {
                                    verts[idx][0] = (lx + dx) * voxelSize;
                                    verts[idx][1] = (ly + dy) * voxelSize;
                                    verts[idx][2] = (lz + dz) * voxelSize;
                                    idx++;
                                }
                            }
                        }

                        Point3D[] projected = new Point3D[8];
                        for (int i = 0; i < 8; i++) {
                            double X = verts[i][0];
                            double Y = verts[i][1];
                            double Z = verts[i][2];
                            // Rotates each corner about the Y axis by angleY, then about the X
                            // axis by angleX. Screen y is cy minus the rotated y, so larger y
                            // values draw higher on screen, and rz2 is kept as the depth.
                            double rx1 = X * cosY + Z * sinY;
                            double rz1 = -X * sinY + Z * cosY;
                            double ry2 = Y * cosX - rz1 * sinX;
                            double rz2 = Y * sinX + rz1 * cosX;
                            projected[i] = new Point3D(cx + (int) rx1, cy - (int) ry2, rz2);
                        }

                        // Only three faces per cube are emitted: corners 0,1,3,2 form the x-low
                        // side, 2,3,7,6 the y-high top and 0,2,6,4 the z-low side.
                        faces.add(new Face(new Point3D[]{projected[0], projected[1], projected[3], projected[2]}, color));
                        faces.add(new Face(new Point3D[]{projected[2], projected[3], projected[7], projected[6]}, color));
                        faces.add(new Face(new Point3D[]{projected[0], projected[2], projected[6], projected[4]}, color));
                    }
                }
            }
        }

        // Sorts by descending average depth, so faces with a larger rz2 are painted first and
        // later ones are drawn over them.
        Collections.sort(faces);

        for (Face f : faces) {
            int[] xPoints = {f.points[0].x, f.points[1].x, f.points[2].x, f.points[3].x};
            int[] yPoints = {f.points[0].y, f.points[1].y, f.points[2].y, f.points[3].y};
            g2.setColor(new Color(f.color));
            // Each face is filled and then outlined in black, which makes the cube edges visible.
            g2.fillPolygon(xPoints, yPoints, 4);
            g2.setColor(Color.BLACK);
            g2.drawPolygon(xPoints, yPoints, 4);
        }

        g.drawImage(buffer, 0, 0, null);
    }

    /**
     * A projected corner: an integer screen position plus the rotated depth, which is used only
     * for sorting.
     */
    static class Point3D {
        int x, y;
        double z;
        public Point3D(int x, int y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    static class Face implements Comparable<Face> {
        Point3D[] points;
        int color;
        /**
         * The mean depth of the four corners, fixed when the face is constructed.
         */
        double avgZ;
        public Face(Point3D[] points, int color) {
            this.points = points;
            this.color = color;
            this.avgZ = (points[0].z + points[1].z + points[2].z + points[3].z) / 4.0;
        }
        public int compareTo(Face other) {
            // The arguments are reversed so that sorting runs from the largest avgZ to the
            // smallest.
            return Double.compare(other.avgZ, this.avgZ);
        }
    }
}
