/*
 * Checks RiverSpline's interpolation between a river node and its child, its clamped lookup by
 * path index, and RiverKey lookup through a list of basins, including a key kept as a node's fork.
 */
package com.zennolor.api.rivers.gen;

import com.zennolor.api.rivers.grid.River;
import com.zennolor.api.rivers.grid.RiverBasin;
import com.zennolor.api.rivers.grid.RiverKey;
import com.zennolor.api.rivers.grid.RiverNode;
import com.zennolor.core.vector.Vec2f;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class RiverSplineTest {

    /**
     * An empty anonymous implementation is enough to call the spline methods.
     */
    private final RiverSpline spline = new RiverSpline() { };

    private static River straightRiver(int count) {
        ArrayList<RiverNode> path = new ArrayList<>();
        for (int i = 0; i < count; i++)
            path.add(RiverNode.of(100 + 5 * i, 50 - i, 200, 1 + i, .5f));
        return new River(path, 100, 200, 5 * count);
    }

    @Test
    void splineRunsFromNodeToChildAndStaysBetweenOnAStraightLine() {
        River river = straightRiver(4);
        RiverNode parent = river.path.get(0), node = river.path.get(1);
        RiverNode child = river.path.get(2), child2 = river.path.get(3);
        // size 256, scale 1: grid 100 is global -448, grid 105 is -368, grid 200 is 1152.
        Vec2f m0 = Vec2f.of(101.9f, 200), m1 = Vec2f.of(103.1f, 200);
        // t = 0 yields the node itself: grid x 105 is -368 and y is 50 - 1 = 49.
        RiverPoint start = spline.interpolateSpline(parent, node, child, child2, 0f, .1f, m0, m1, 256, 1f);
        // t = 1 yields the child: grid x 110 is -288, y is 48 and volume 1 + 2 = 3.
        RiverPoint end = spline.interpolateSpline(parent, node, child, child2, 1f, 1f, m0, m1, 256, 1f);
        assertEquals(-368f, start.x, 1e-2f);
        assertEquals(1152f, start.z, 1e-2f);
        assertEquals(49f, start.y, 1e-4f);
        assertEquals(-288f, end.x, 1e-2f);
        assertEquals(48f, end.y, 1e-4f);
        assertEquals(3f, end.volume, 1e-4f);
        float last = start.x;
        // Twenty samples must never move back along x nor pass the child, and must keep heading
        // along +x with direction 0.
        for (int j = 1; j <= 20; j++) {
            RiverPoint p = spline.interpolateSpline(parent, node, child, child2, j / 20f, (j + 1.5f) / 20f, m0, m1, 256, 1f);
            assertTrue(p.x >= last - 1e-3f && p.x <= -288f + 1e-3f, "x at " + j + " = " + p.x);
            assertEquals(1152f, p.z, 1e-2f);
            assertEquals(0f, p.direction, 1e-3f);
            last = p.x;
        }
        // Bent meanders pull the middle of the curve off the line.
        RiverPoint bent = spline.interpolateSpline(parent, node, child, child2, .5f, .6f, Vec2f.of(101.9f, 204.8f), Vec2f.of(103.1f, 195.2f), 256, 1f);
        assertNotEquals(1152f, bent.z, 1f);
    }

    @Test
    void tryToGetClampsAtBothEnds() {
        River river = straightRiver(3);
        // Index -1 clamps to the first node; 3 and 4, past the end of three nodes, clamp to the
        // last.
        assertSame(river.path.get(0), spline.tryToGet(river, -1));
        assertSame(river.path.get(2), spline.tryToGet(river, 3));
        assertSame(river.path.get(2), spline.tryToGet(river, 4));
        assertSame(river.path.get(1), spline.tryToGet(river, 1));
    }

    @Test
    void riverKeyResolvesThroughBasins() {
        RiverBasin b0 = new RiverBasin(straightRiver(2));
        RiverBasin b1 = new RiverBasin(straightRiver(3));
        River tributary = straightRiver(4);
        b1.getRivers().add(tributary);
        List<RiverBasin> basins = List.of(b0, b1);
        // Basin 1, river 1 in that basin (the tributary added after the main river), node 2.
        RiverKey key = new RiverKey(1, 1, 2);
        assertSame(tributary.path.get(2), key.getNode(basins));
        assertSame(tributary.path.get(3), key.getNextNode(basins));
        // The next node is clamped to the end of the path.
        assertSame(tributary.path.get(3), new RiverKey(1, 1, 3).getNextNode(basins));
        RiverNode mouth = RiverNode.of(0, 0, 0, 1, 0);
        // The fork stores the same basin, river and node indices, so it resolves to the same node.
        mouth.setFork(key.getNode(basins), 1, 1, 2);
        assertTrue(mouth.isRiverFork());
        assertSame(tributary.path.get(2), mouth.fork.getNode(basins));
    }
}
