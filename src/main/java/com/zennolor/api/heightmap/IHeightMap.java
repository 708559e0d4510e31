/*
 * Shared sizes: a 512-cell map, 32 chunk rows, a 48-cell border.
 */
package com.zennolor.api.heightmap;

public interface IHeightMap {
    int heightMapSize = 512;
    int offset = 48;
    int areaSize = 416; //heightMapSize - 2 * offset;
    int rows = 32;
}
