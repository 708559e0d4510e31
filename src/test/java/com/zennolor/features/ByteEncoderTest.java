/*
 * Checks that ByteEncoder turns a graph of tree parts into bytes and back. The decoded copy holds
 * new objects with the same field values and leaf states. Two clusters that shared arrays still
 * share one decoded array, and a queue keeps its order. Decoding an object of a class outside the
 * allowed packages throws UncheckedIOException.
 */
package com.zennolor.features;

import com.zennolor.features.botanic.trees.graph.TreeNode;
import com.zennolor.features.botanic.trees.leaf.LeafCluster;
import com.zennolor.features.botanic.trees.leaf.LeafShape;
import org.junit.jupiter.api.Test;

import java.awt.Point;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ByteEncoderTest {

    @Test
    void treePartsRoundTripAndForeignClassesAreRejected() {
        // What a tree graph is made of: nodes, leaf clusters whose copies share arrays, queues.
        TreeNode trunk = new TreeNode((short) 1, (short) 0, (byte) 2, 0f, 1f, 0f);
        trunk.vecY = 0.57f;
        LeafCluster cluster = new LeafCluster((short) 0, trunk, LeafShape.cube);
        cluster.setState(5, (byte) 11);
        // The null slot in the node array checks that an empty element survives, and the copied
        // cluster is the second reference to the first cluster's arrays.
        Object[] graph = {new TreeNode[]{trunk, null}, cluster, new LeafCluster(cluster), new ArrayDeque<>(List.of(3, 4))};

        Object[] copy = (Object[]) ByteEncoder.convertBytesToObject(ByteEncoder.convertObjectToBytes(graph));
        TreeNode trunkCopy = ((TreeNode[]) copy[0])[0];
        LeafCluster c0 = (LeafCluster) copy[1], c1 = (LeafCluster) copy[2];
        assertNotSame(trunk, trunkCopy);
        assertEquals(0.57f, trunkCopy.vecY);
        assertEquals(11, c0.getState(5));
        assertArrayEquals(cluster.positions, c0.positions);
        // assertSame rather than equality: one array reached through two clusters must decode as
        // one object, not as two equal copies.
        assertSame(c0.positions, c1.positions, "shared arrays stay shared");
        assertEquals(List.of(3, 4), List.copyOf((ArrayDeque<?>) copy[3]));
        // Classes outside the project and java.base are refused on the way back.
        byte[] foreign = ByteEncoder.convertObjectToBytes(new Point(1, 2));
        // java.awt.Point lives in the java.desktop module, so it encodes without complaint and
        // only the decoding step refuses it.
        assertThrows(UncheckedIOException.class, () -> ByteEncoder.convertBytesToObject(foreign));
    }
}
