/*
 * Rasterises a TreeGraph into the flat byte grid shown by VoxelRenderPanel, where 12 marks an
 * empty cell. render clears the grid and walks the node tree from the first node. For each node it
 * draws the edge to its parent as a thin line, plus a tapered solid segment for thick nodes. It
 * then stamps 7×7×7 leaf blocks around clustered nodes into cells that are still empty, and
 * finally marks each node's cell with 13. Every write goes through getMapPosition, which centres
 * the coordinates and sends anything outside the box to index 0.
 */
package com.zennolor.features.botanic.trees.util;

import com.zennolor.features.botanic.ClusterUtil;
import com.zennolor.features.botanic.trees.graph.TreeGraph;
import com.zennolor.features.botanic.trees.graph.TreeNode;
import com.zennolor.features.botanic.trees.leaf.LeafCluster;
import com.zennolor.math.MathUtil;

import java.util.Arrays;

public class VoxMapRenderer {
    public static final int mapHeight = 128;
    public static final int mapWidth = 64;
    public static final int length = mapWidth * mapHeight * mapWidth;

    public static void render(byte[] map, TreeGraph graph) {
        // Clearing first stops cells drawn for an earlier, larger tree from lingering.
        Arrays.fill(map, (byte) 12);

        // Two fixed cells get value 9 before any tree geometry is drawn, so any wood drawn
        // afterwards overwrites them where the two overlap.
        map[getMapPosition(1, 64, 1)] = 9;
        map[getMapPosition(1, 127, 1)] = 9;

        // Drawing starts at nodes[0] and follows child links, so only nodes reachable from it get
        // edges; the node loop further down still marks every non-null node.
        renderGraph(map, graph, graph.nodes[0], false);

        // Leaves are drawn after the wood and only fill cells still holding 12, so branch cells
        // are never replaced by leaf states.
        renderClusters(map, graph);

        // Node cells are written last with 13, overriding both wood and leaves.
        for (TreeNode node : graph.nodes) {
            if (node != null) {
                int x = MathUtil.round(node.posX);
                int y = MathUtil.round(node.posY);
                int z = MathUtil.round(node.posZ);
                int idx = getMapPosition(x, y, z);
                map[idx] = (byte) 13;
            }
        }
    }

    private static void renderClusters(byte[] map, TreeGraph graph) {
        for (LeafCluster cluster : graph.clusters) {
            if(cluster != null) {
                // cluster.node indexes graph.nodes, and a cluster whose node slot is null draws
                // nothing.
                TreeNode node = graph.nodes[cluster.node];
                if(node != null) {
                    // 7x7x7 leaf cluster centred on the node
                    for (int i = 0; i < 7; i++) {
                        for (int j = 0; j < 7; j++) {
                            for (int k = 0; k < 7; k++) {
                                int x = MathUtil.round(node.posX) + i - 3;
                                int y = MathUtil.round(node.posY) + j - 3;
                                int z = MathUtil.round(node.posZ) + k - 3;
                                int idx = getMapPosition(x, y, z);
                                // Only empty cells take a leaf state. The state comes from the
                                // cluster's 7×7×7 states, looked up by the block-local i, j and k.
                                if(map[idx] == 12) {
                                    map[idx] = cluster.getState(ClusterUtil.get1DIndex(i, j, k, 7, 7));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Recurses depth-first from a node through its left and right child indices, where -1 means no
     * child. Each node draws the edge to its parent, so a node whose parent is -1 draws none. The
     * air flag writes 12 instead of node.state, which erases the same shapes; render passes false.
     */
    private static void renderGraph(byte[] map, TreeGraph graph, TreeNode node, boolean air) {
        if (node != null) {
            if (node.parent != -1) {
                drawEdge(map, node, graph.nodes[node.parent], air);
                // Nodes with a volume above 1.57 also get a solid tapered segment laid over the
                // one-cell line.
                if (node.volume > 1.57f) {
                    drawWideEdge(map, node, graph.nodes[node.parent], air);
                }
            }
            if (node.left != -1) {
                renderGraph(map, graph, graph.nodes[node.left], air);
            }
            if (node.right != -1) {
                renderGraph(map, graph, graph.nodes[node.right], air);
            }
        }
    }

    private static void drawWideEdge(byte[] map, TreeNode node, TreeNode parent, boolean air) {
        // Volume acts as a diameter, since the radius below is volume / 2. Padding the box by the
        // larger volume therefore covers the widest end with room to spare.
        float maxVol = MathUtil.max(node.volume, parent.volume);

        int minX = MathUtil.floor(MathUtil.min(node.posX, parent.posX) - maxVol);
        int maxX = MathUtil.ceil(MathUtil.max(node.posX, parent.posX) + maxVol);
        int minY = MathUtil.floor(MathUtil.min(node.posY, parent.posY) - maxVol);
        int maxY = MathUtil.ceil(MathUtil.max(node.posY, parent.posY) + maxVol);
        int minZ = MathUtil.floor(MathUtil.min(node.posZ, parent.posZ) - maxVol);
        int maxZ = MathUtil.ceil(MathUtil.max(node.posZ, parent.posZ) + maxVol);

        float edgeX = parent.posX - node.posX;
        float edgeY = parent.posY - node.posY;
        float edgeZ = parent.posZ - node.posZ;
        // A lengthSq of zero means the two nodes coincide. t is then fixed at 0 to avoid dividing
        // by zero, which turns the shape into a sphere around the node.
        float lengthSq = edgeX * edgeX + edgeY * edgeY + edgeZ * edgeZ;

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    float pointX = x - node.posX;
                    float pointY = y - node.posY;
                    float pointZ = z - node.posZ;

                    float dot = pointX * edgeX + pointY * edgeY + pointZ * edgeZ;
                    // dot / lengthSq projects the cell onto the segment, giving 0 at the node and
                    // 1 at the parent; the result goes through float01 before it is used to
                    // interpolate.
                    float t = lengthSq == 0 ? 0 : MathUtil.float01(dot / lengthSq);

                    float nearestX = MathUtil.lerp(node.posX, parent.posX, t) - x;
                    float nearestY = MathUtil.lerp(node.posY, parent.posY, t) - y;
                    float nearestZ = MathUtil.lerp(node.posZ, parent.posZ, t) - z;

                    float distSq = nearestX * nearestX + nearestY * nearestY + nearestZ * nearestZ;
                    // The radius tapers linearly between the two volumes, halved. With a node
                    // volume of 2 and a parent volume of 4, t = 0.5 gives (2 + 0.5·2) / 2 = 1.5,
                    // so cells within 1.5 of the nearest axis point are filled.
                    float currentRadius = (node.volume + t * (parent.volume - node.volume)) / 2;

                    if (distSq <= currentRadius * currentRadius) {
                        int idx = getMapPosition(x, y, z);
                        // Every filled cell takes the child node's state, even toward the parent
                        // end of the segment.
                        map[idx] = air ? (byte) 12 : node.state;
                    }
                }
            }
        }
    }

    /**
     * Steps an integer 3D line from the parent's rounded position along the rounded per-axis
     * deltas, plotting dm + 1 cells, where dm is the largest delta. Each axis keeps an error
     * counter that starts at dm/2 and takes a step when it goes negative. From (0,0,0) toward
     * (4,2,0), dm is 4 and the cells plotted are (0,0,0), (1,0,0), (2,1,0), (3,1,0) and (4,2,0).
     */
    private static void drawEdge(byte[] map, TreeNode node, TreeNode parent, boolean air) {
        byte state = node.state;
        int x0 = MathUtil.round(parent.posX);
        int y0 = MathUtil.round(parent.posY);
        int z0 = MathUtil.round(parent.posZ);
        int errX, errY, errZ;

        int dx = MathUtil.abs(MathUtil.round(node.posX - parent.posX)), sx = parent.posX < node.posX ? 1 : -1;
        int dy = MathUtil.abs(MathUtil.round(node.posY - parent.posY)), sy = parent.posY < node.posY ? 1 : -1;
        int dz = MathUtil.abs(MathUtil.round(node.posZ - parent.posZ)), sz = parent.posZ < node.posZ ? 1 : -1;
        int dm = MathUtil.max(dx, MathUtil.max(dy, dz));

        int i = dm;
        errX = errY = errZ = dm / 2;

        while(true) {
            int idx = getMapPosition(x0, y0, z0);
            map[idx] = air ? (byte) 12 : state;
            // The post-decrement ends the loop after the cell plotted when i reaches 0, so a
            // zero-length edge still plots its single cell.
            if (i-- == 0) break;
            errX -= dx;
            if (errX < 0) {
                errX += dm;
                x0 += sx;
            }
            errY -= dy;
            if (errY < 0) {
                errY += dm;
                y0 += sy;
            }
            errZ -= dz;
            if (errZ < 0) {
                errZ += dm;
                z0 += sz;
            }
        }
    }

    /**
     * Shifts every axis by mapWidth / 2 = 32, so x and z span -32..31 and y spans -32..95.
     * Anything outside that range returns 0, which sends all out-of-range writes to the first
     * cell. The layout runs x fastest, then y, then z: (0,0,0) becomes (32,32,32), which gives the
     * index 32·8192 + 32·64 + 32 = 264224.
     */
    public static int getMapPosition(int x, int y, int z) {
        x += mapWidth / 2;
        y += mapWidth / 2;
        z += mapWidth / 2;
        if(x < 0 || x >= mapWidth || y < 0 || y >= mapHeight || z < 0 || z >= mapWidth) {
            return 0;
        }
        return z * mapWidth * mapHeight + y * mapWidth + x;
    }

}
