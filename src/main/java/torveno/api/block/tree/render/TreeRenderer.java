/*
 * Turns a tree's node graph and leaf clusters into world blocks, and clears them again.
 * renderTreeGraph visits the nodes recursively, and renderBranch draws each node's edge to its
 * parent. The edge is either a one-block Bresenham line (drawEdge) or, for a thick node, a tapered
 * solid tube (drawWideEdge); pruneBranch redraws the same edges with air or roots. renderCluster
 * and pruneCluster place or clear leaves over a cluster's 7×7×7 cube from its stored per-cell
 * states and light. getStateFromNode maps a node state to the block state that gets placed.
 */
package torveno.api.block.tree.render;

import com.zennolor.World;
import com.zennolor.features.botanic.ClusterUtil;
import com.zennolor.features.botanic.trees.TreeUtil;
import com.zennolor.features.botanic.trees.graph.TreeGraph;
import com.zennolor.features.botanic.trees.graph.TreeNode;
import com.zennolor.features.botanic.trees.leaf.LeafCluster;
import com.zennolor.math.MathUtil;

import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3481;

import torveno.api.block.properties.MooreNeighbor;
import torveno.api.block.properties.WRGProperties;
import torveno.api.block.tree.blocks.Branch;
import torveno.api.block.tree.entity.TreeBlockSet;

public class TreeRenderer {

    /**
     * Places leaves only where the stored state is a leaf state and the world cell holds air or
     * the same leaf block, so other blocks are left alone. With WOOD_AGE, the age is the stored
     * state and MOISTURE is cluster moisture minus (14 - light), clamped to 0..8; moisture 6 and
     * light 10 give 6 - 4 = 2. Blocks without WOOD_AGE instead get a boolean property from
     * class_2741 set to true.
     */
    public static void renderCluster(class_1936 world, class_2338 pos, class_2680 leafState, LeafCluster cluster) {
        class_2338.class_2339 mutable = new class_2338.class_2339();

        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                for (int k = 0; k < 7; k++) {
                    int x = (cluster.x + i) - 3;
                    int y = (cluster.y + j) - 3;
                    int z = (cluster.z + k) - 3;
                    mutable.method_10103(pos.method_10263() + x, pos.method_10264() + y, pos.method_10260() + z);
                    int index = ClusterUtil.get1DIndex(i, j, k, 7, 7);

                    //ENCODING
                    byte state = cluster.getState(index);
                    if (state == 15) continue; //LIGHT SOURCE LEAVES NEVER GET OVERWRITTEN

                    //A LEAF MARKED AS CUT IS REMOVED AND RENDERING STOPS
                    class_2680 blockState = world.method_8320(mutable);
                    boolean blockIsLeaf = blockState.method_27852(leafState.method_26204());
                    boolean cuttingEvent = blockIsLeaf && (state == 10);
                    // The return ends the whole pass, so at most one state-10 cell is cleared per
                    // call, and cells later in i, j, k order are neither cut nor rendered.
                    if (cuttingEvent) {
                        world.method_8652(mutable, class_2246.field_10124.method_9564(), 2);
                        return;
                    }

                    //REPLACE AIR OR EXISTING LEAVES WITH LEAVES
                    if((blockState.method_26215() || blockIsLeaf) && TreeUtil.isLeaf(state)) {
                        if (leafState.method_28498(WRGProperties.WOOD_AGE)) {
                            int offset = 14 - cluster.getLight(index);
                            int moisture = cluster.moisture - offset;
                            world.method_8652(mutable, leafState.method_11657(WRGProperties.WOOD_AGE, (int)state).method_11657(WRGProperties.MOISTURE, MathUtil.clamp(moisture,0,8)), 2);
                        } else {
                            world.method_8652(mutable, leafState.method_11657(class_2741.field_12514, true), 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * With fell set, the stored states are ignored and every cell whose block is in the checked
     * tag or is leafBlock becomes air. Otherwise only cells with a leaf state or state 10 whose
     * block is leafBlock are cleared. Either way, a state-15 cell is skipped before the world is
     * read.
     */
    public static void pruneCluster(class_1936 world, class_2338 pos, class_2248 leafBlock, LeafCluster cluster, boolean fell) {
        class_2338.class_2339 mutable = new class_2338.class_2339();

        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                for (int k = 0; k < 7; k++) {
                    int x = (cluster.x + i) - 3;
                    int y = (cluster.y + j) - 3;
                    int z = (cluster.z + k) - 3;
                    mutable.method_10103(pos.method_10263() + x, pos.method_10264() + y, pos.method_10260() + z);
                    int index = ClusterUtil.get1DIndex(i, j, k, 7, 7);

                    //DECODING
                    byte state = cluster.getState(index);
                    if(state == 15) continue; //LIGHT SOURCE LEAVES NEVER GET OVERWRITTEN
                    class_2680 blockState = world.method_8320(mutable);

                    if(fell) {
                        if(blockState.method_26164(class_3481.field_15503) || blockState.method_27852(leafBlock)) {
                            world.method_8652(mutable, class_2246.field_10124.method_9564(), 2);
                        }
                    } else {
                        if((TreeUtil.isLeaf(state) || state == 10) && blockState.method_27852(leafBlock)) {
                            world.method_8652(mutable, class_2246.field_10124.method_9564(), 2);
                        }
                    }
                }
            }
        }
    }

    public static void renderBranch(class_1936 world, class_2338 pos, TreeBlockSet set, TreeGraph graph, TreeNode node, boolean fell) {
        if(node == null) return;
        //THE ROOT NODE HAS NO PARENT EDGE TO DRAW
        if(node.parent == -1) return;
        //GET THE TREE STATE
        class_2680 blockState = getStateFromNode(set, node);

        // A volume above π/2 selects the tube, and in that case branch states are drawn with the
        // log block instead of the age-specific branch state.
        if(node.volume > 1.5707964F) {
            if(TreeUtil.isBranch(node.state)) blockState = (set.log()).method_9564();
            drawWideEdge(world, pos, blockState, node, graph.nodes[node.parent], fell);
        } else {
            drawEdge(world, pos, blockState, node, graph.nodes[node.parent], fell);
        }
    }

    /**
     * Pre-order walk: the node's own edge comes first, then the right subtree, then the left. -1
     * marks a missing child, and the recursion depth equals the depth of the graph.
     */
    public static void renderTreeGraph(class_1936 world, class_2338 pos, TreeBlockSet set, TreeGraph graph, TreeNode node, boolean fell) {
        if(node == null) return;
        renderBranch(world, pos, set, graph, node, fell);
        if(node.right != -1) renderTreeGraph(world, pos, set, graph, graph.nodes[node.right], fell);
        if(node.left != -1) renderTreeGraph(world, pos, set, graph, graph.nodes[node.left], fell);
    }

    public static void pruneBranch(class_1936 world, class_2338 pos, TreeBlockSet set, TreeGraph graph, TreeNode node, boolean fell) {
        // State-9 nodes are redrawn with the roots block and have felling switched off, so they
        // are rewritten in place rather than broken. All other nodes become air, or are broken
        // when fell is set.
        class_2680 state = (node.state == 9 ? set.roots() : class_2246.field_10124).method_9564();
        if(fell && node.state == 9) fell = false;
        if(node.parent != -1) {
            drawEdge(world, pos, state, node, graph.nodes[node.parent], fell);
            // The thin line is always redrawn. A tube is redrawn as well above π for branch states
            // or above π/2 for other states.
            if(node.volume > (TreeUtil.isBranch(node.state) ? 3.1415927F : 1.5707964F)) {
                drawWideEdge(world, pos, state, node, graph.nodes[node.parent], fell);
            }
        } else {
            World.LOGGER.info("No parent: " + node.key);
        }
    }

    /**
     * Places one fixed marker block at each non-null node's rounded position, offset by pos; no
     * edges are drawn.
     */
    @Deprecated
    public static void drawNodeMarkers(class_1936 world, class_2338 pos, TreeGraph graph) {
        class_2338.class_2339 mutable = new class_2338.class_2339();

        for (TreeNode node : graph.nodes) {
            if (node == null) continue;
            int x = MathUtil.round(node.posX) + pos.method_10263();
            int y = MathUtil.round(node.posY) + pos.method_10264();
            int z = MathUtil.round(node.posZ) + pos.method_10260();

            mutable.method_10103(x, y, z);
            world.method_8652(mutable, class_2246.field_10171.method_9564(), 2);
        }
    }

    /**
     * Each cell in the box is projected onto the segment with t clamped to 0..1, and is filled
     * when its distance to that point is within the interpolated radius, volume/2. Volumes 4 and 2
     * at t = 0.5 give a radius of 3/2 = 1.5. The box padding is the larger volume, twice the
     * largest radius, so no qualifying cell falls outside it.
     */
    private static void drawWideEdge(class_1936 world, class_2338 pos, class_2680 blockState, TreeNode from, TreeNode to, boolean fell) {
        float maxVol = MathUtil.max(from.volume, to.volume);

        // Calculate bounding box

        int minX = MathUtil.floor(MathUtil.min(from.posX, to.posX) - maxVol);
        int maxX = MathUtil.ceil(MathUtil.max(from.posX, to.posX) + maxVol);
        int minY = MathUtil.floor(MathUtil.min(from.posY, to.posY) - maxVol);
        int maxY = MathUtil.ceil(MathUtil.max(from.posY, to.posY) + maxVol);
        int minZ = MathUtil.floor(MathUtil.min(from.posZ, to.posZ) - maxVol);
        int maxZ = MathUtil.ceil(MathUtil.max(from.posZ, to.posZ) + maxVol);

        // Precompute direction vector
        float dirX = to.posX - from.posX;
        float dirY = to.posY - from.posY;
        float dirZ = to.posZ - from.posZ;
        float lengthSq = dirX * dirX + dirY * dirY + dirZ * dirZ;

        class_2338.class_2339 mutable = new class_2338.class_2339();

        for (int ix = minX; ix <= maxX; ix++) {
            for (int iy = minY; iy <= maxY; iy++) {
                for (int iz = minZ; iz <= maxZ; iz++) {
                    float dx = ix - from.posX;
                    float dy = iy - from.posY;
                    float dz = iz - from.posZ;

                    float dot = dx * dirX + dy * dirY + dz * dirZ;
                    // For a zero-length edge, every cell projects onto from, which yields a sphere
                    // of radius from.volume/2.
                    float t = lengthSq == 0 ? 0 : MathUtil.float01(dot / lengthSq);

                    float nx = MathUtil.lerp(from.posX, to.posX, t) - ix;
                    float ny = MathUtil.lerp(from.posY, to.posY, t) - iy;
                    float nz = MathUtil.lerp(from.posZ, to.posZ, t) - iz;

                    float distSq = nx * nx + ny * ny + nz * nz;
                    float currentRadius = (from.volume + t * (to.volume - from.volume)) / 2f;

                    if (distSq <= currentRadius * currentRadius) {
                        mutable.method_10103(
                                pos.method_10263() + ix,
                                pos.method_10264() + iy,
                                pos.method_10260() + iz
                        );
                        // The origin block itself is never replaced or broken.
                        if(!mutable.equals(pos)) {
                            if(fell) world.method_22352(mutable, true);
                            else world.method_8652(mutable, blockState, 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * A 3D Bresenham walk from the parent's rounded cell to the node's visits dm + 1 cells, where
     * dm is the largest axis extent. Each axis advances when its error, started at dm/2 and
     * reduced by its extent every step, drops below zero. From parent (0,0,0) to node (3,1,0) the
     * walk visits (0,0,0), (1,0,0), (2,1,0) and (3,1,0).
     */
    private static void drawEdge(class_1936 world, class_2338 pos, class_2680 blockState, TreeNode node, TreeNode parent, boolean fell) {
        boolean branch = TreeUtil.isBranch(node);
        int x0, y0, z0, x1, y1, z1, dx, sx, dy, sy, dz, sz, dm, err1, err2, err3;

        x0 = MathUtil.round(parent.posX);
        y0 = MathUtil.round(parent.posY);
        z0 = MathUtil.round(parent.posZ);
        x1 = MathUtil.round(node.posX);
        y1 = MathUtil.round(node.posY);
        z1 = MathUtil.round(node.posZ);

        dx = MathUtil.abs(x1 - x0);
        sx = x0 < x1 ? 1 : -1;
        dy = MathUtil.abs(y1 - y0);
        sy = y0 < y1 ? 1 : -1;
        dz = MathUtil.abs(z1 - z0);
        sz = z0 < z1 ? 1 : -1;
        dm = MathUtil.max(dx, MathUtil.max(dy, dz));

        err1 = err2 = err3 = dm / 2;

        class_2338.class_2339 mutable = pos.method_25503().method_10100(x0, y0, z0);
        // previous starts on the first cell, so the parent's own cell is never written. Every
        // later step moves the longest axis, so from then on only the origin block is skipped.
        class_2338.class_2339 previous = new class_2338.class_2339(mutable.method_10263(), mutable.method_10264(), mutable.method_10260());

        // 3D Bresenham walk from the parent to the node
        for (int i = dm; ; i--) {
            mutable.method_10103(pos.method_10263() + x0, pos.method_10264() + y0, pos.method_10260() + z0);
            if (!mutable.equals(pos) && !mutable.equals(previous)) {
                // When felling, every visited cell is broken; otherwise cells whose block is in
                // the checked tag are kept as they are.
                if(fell) {
                    world.method_22352(mutable, true);
                } else if(!world.method_8320(mutable).method_26164(class_3481.field_15475)) {
                    // For a branch node whose state has Branch.parent, the property points from
                    // this cell toward the previous one, and the reassigned state carries over
                    // into later cells.
                    if (branch && blockState.method_28498(Branch.parent))
                        blockState = blockState.method_11657(Branch.parent, MooreNeighbor.fromOffset(mutable, previous));
                    world.method_8652(mutable, blockState, 2);
                }
            }
            // Testing here, after the write and before stepping, makes the node's own cell the
            // last one handled.
            if (i == 0) break;

            previous.method_10101(mutable);

            err1 -= dx;
            if (err1 < 0) {
                err1 += dm;
                x0 += sx;
            }
            err2 -= dy;
            if (err2 < 0) {
                err2 += dm;
                y0 += sy;
            }
            err3 -= dz;
            if (err3 < 0) {
                err3 += dm;
                z0 += sz;
            }
        }
    }

    /**
     * States 0–3 give the leaves block and 4–7 the branch block, each with WOOD_AGE set to the
     * state's position within its group of four when the block has that property. States 8 and 9
     * give the log's default state, and any other value gives air.
     */
    public static class_2680 getStateFromNode(TreeBlockSet blockSet, TreeNode node) {
        return switch (node.state) {
            case 0 -> {
                class_2680 state = blockSet.leaves().method_9564();
                yield state.method_28498(WRGProperties.WOOD_AGE) ? state.method_11657(WRGProperties.WOOD_AGE, 0) : state;
            }
            case 1 -> {
                class_2680 state = blockSet.leaves().method_9564();
                yield state.method_28498(WRGProperties.WOOD_AGE) ? state.method_11657(WRGProperties.WOOD_AGE, 1) : state;
            }
            case 2 -> {
                class_2680 state = blockSet.leaves().method_9564();
                yield state.method_28498(WRGProperties.WOOD_AGE) ? state.method_11657(WRGProperties.WOOD_AGE, 2) : state;
            }
            case 3 -> {
                class_2680 state = blockSet.leaves().method_9564();
                yield state.method_28498(WRGProperties.WOOD_AGE) ? state.method_11657(WRGProperties.WOOD_AGE, 3) : state;
            }
            case 4 -> {
                class_2680 state = blockSet.branch().method_9564();
                yield state.method_28498(WRGProperties.WOOD_AGE) ? state.method_11657(WRGProperties.WOOD_AGE, 0) : state;
            }
            case 5 -> {
                class_2680 state = blockSet.branch().method_9564();
                yield state.method_28498(WRGProperties.WOOD_AGE) ? state.method_11657(WRGProperties.WOOD_AGE, 1) : state;
            }
            case 6 -> {
                class_2680 state = blockSet.branch().method_9564();
                yield state.method_28498(WRGProperties.WOOD_AGE) ? state.method_11657(WRGProperties.WOOD_AGE, 2) : state;
            }
            case 7 -> {
                class_2680 state = blockSet.branch().method_9564();
                yield state.method_28498(WRGProperties.WOOD_AGE) ? state.method_11657(WRGProperties.WOOD_AGE, 3) : state;
            }
            case 8, 9 -> blockSet.log().method_9564();
            default -> class_2246.field_10124.method_9564();
        };
    }
}
