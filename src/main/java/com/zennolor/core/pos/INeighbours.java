package com.zennolor.core.pos;

/**
 * Neighbour offsets on the x/z plane, for classes that walk a grid. nx/nz hold the 8 Moore
 * neighbours (edges and corners, clockwise from +z); snx/snz hold only the 4 edge neighbours.
 */
public interface INeighbours {

    int[] nx = {0, 1, 1, 1, 0, -1, -1, -1};
    int[] nz = {1, 1, 0, -1, -1, -1, 0, 1};

    int[] snx = {0, 1, 0, -1};
    int[] snz = {1, 0, -1, 0};
}
