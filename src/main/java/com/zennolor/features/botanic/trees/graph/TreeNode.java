/*
 * One vertex of a tree graph, holding a state code from TreeStates, a position, a growth direction
 * and a volume. Its links to parent, children and leaf cluster are slot indices, with -1 meaning
 * none. key is compared with a parent's child indices, so it must equal the node's own slot index.
 */
package com.zennolor.features.botanic.trees.graph;

import com.zennolor.core.vector.Vec3;

import java.io.Serializable;

public class TreeNode implements Serializable
{
    public final short key;

    public final short parent;
    public short left;
    public short right;
    public short leaf;

    public byte state;
    public byte depth;

    public float posX;
    public float posY;
    public float posZ;

    public float vecX;
    public float vecY;
    public float vecZ;

    public float volume;

    /**
     * Starts with a zero direction, all links at -1, volume 0 and depth 0.
     */
    public TreeNode(short key, short parent, byte state, float posX, float posY, float posZ)
    {
        this(key, parent, state, posX, posY, posZ, 0f, 0f, 0f);
    }

    public TreeNode(short key, short parent, byte state, float posX, float posY, float posZ, float vecX, float vecY, float vecZ)
    {
        this.key = key;
        this.parent = parent;
        this.state = state;
        this.left = -1;
        this.right = -1;
        this.leaf = -1;
        this.volume = 0f;

        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.vecX = vecX;
        this.vecY = vecY;
        this.vecZ = vecZ;
    }

    /**
     * Copies field by field. Every field is a primitive, so the copy shares no state with the
     * source.
     */
    public TreeNode(TreeNode node)
    {
        key = node.key;
        parent = node.parent;
        state = node.state;
        left = node.left;
        right = node.right;
        leaf = node.leaf;
        volume = node.volume;
        depth = node.depth;

        posX = node.posX;
        posY = node.posY;
        posZ = node.posZ;
        vecX = node.vecX;
        vecY = node.vecY;
        vecZ = node.vecZ;
    }

    /**
     * The position parts are joined with dots. State and links are not printed.
     */
    @Override
    public String toString()
    {
        return "TreeNode{ "
                + "key=" + key
                + " position=" + posX + "." + posY + "." + posZ
                + " vec=" + new Vec3(vecX, vecY, vecZ)
                + " volume=" + volume
                + " depth=" + depth
                + '}';
    }
}
