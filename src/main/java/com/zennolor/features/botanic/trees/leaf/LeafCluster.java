/*
 * Holds one 7×7×7 leaf cluster: a 4-bit state and a 4-bit light level per cell, packed two cells
 * per byte. It also keeps the owning key, the node key, a moisture counter and a rounded world
 * position. The constructor takes fresh arrays from a LeafShape and sets all light to 15;
 * LeafBuilder then reads and writes cells through getState and setState.
 */
package com.zennolor.features.botanic.trees.leaf;

import com.zennolor.core.pos.Pos3;
import com.zennolor.features.botanic.trees.graph.TreeNode;
import com.zennolor.math.MathUtil;

import java.io.Serializable;

public class LeafCluster implements Serializable {

    /**
     * Edge length of the grid, so cell indices run from 0 to 342.
     */
    public static final int size = 7;

    public final byte[] positions;
    public final byte[] light;
    public final short key;
    public final short node;
    public int moisture;
    public int x;
    public int y;
    public int z;

    public LeafCluster(short key, TreeNode node, LeafShape shape) {
        // shape.get() returns a new copy on each call, so the two arrays are separate. light
        // reuses the template only to get the 172-byte length, and every cell is then set to 15.
        this.positions = shape.get();
        this.light = shape.get();

        for (int i = 0; i < size * size * size; i++) {
            setLight(i, (byte) 15);
        }

        this.key = key;
        this.node = node.key;
        // grow treats moisture 0 as dried out and decays the leaves.
        this.moisture = 8;
        this.x = MathUtil.round(node.posX);
        this.y = MathUtil.round(node.posY);
        this.z = MathUtil.round(node.posZ);
    }

    /**
     * Copies the array references, not their contents, so both clusters read and write the same
     * cells.
     */
    public LeafCluster(LeafCluster cluster) {
        this.positions = cluster.positions;
        this.light = cluster.light;
        this.key = cluster.key;
        this.node = cluster.node;
        this.moisture = cluster.moisture;
        this.x = cluster.x;
        this.y = cluster.y;
        this.z = cluster.z;
    }

    /**
     * Even indices sit in the high nibble and odd ones in the low nibble; for example, index 5
     * reads the low 4 bits of positions[2]. The result is always 0 to 15.
     */
    public byte getState(int idx) {
        int byteIndex = idx / 2;
        byte byteVal = positions[byteIndex];

        if (idx % 2 == 0) {
            // first nibble
            return (byte) ((byteVal >>> 4) & 0xF);
        } else {
            // second nibble
            return (byte) (byteVal & 0xF);
        }
    }

    /**
     * Keeps only the low 4 bits of the value, so 16 would store 0; the other nibble in the byte is
     * preserved.
     */
    public void setState(int idx, byte nibbleValue) {
        int byteIndex = idx / 2;
        byte byteValue = positions[byteIndex];

        if (idx % 2 == 0) {
            // first nibble
            positions[byteIndex] = (byte) ((byteValue & 0x0F) | ((nibbleValue & 0xF) << 4));
        } else {
            // second nibble
            positions[byteIndex] = (byte) ((byteValue & 0xF0) | (nibbleValue & 0xF));
        }
    }

    public byte getLight(int idx) {
        int byteIndex = idx / 2;
        byte byteVal = light[byteIndex];

        if (idx % 2 == 0) {
            // first nibble
            return (byte) ((byteVal >>> 4) & 0xF);
        } else {
            // second nibble
            return (byte) (byteVal & 0xF);
        }
    }

    /**
     * Same packing as setState, applied to the light array.
     */
    public void setLight(int idx, byte nibbleValue) {
        int byteIndex = idx / 2;
        byte byteValue = light[byteIndex];

        if (idx % 2 == 0) {
            // first nibble
            light[byteIndex] = (byte) ((byteValue & 0x0F) | ((nibbleValue & 0xF) << 4));
        } else {
            // second nibble
            light[byteIndex] = (byte) ((byteValue & 0xF0) | (nibbleValue & 0xF));
        }
    }

    public void updatePos(Pos3 p) {
        x = p.getX();
        y = p.getY();
        z = p.getZ();
    }
}
