/*
 * Checks that a structure spawn's grid-cell position converts to global block coordinates through
 * the grid size and scale, and that its height is floored.
 */
package com.zennolor.api.features.structures;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class StructureSpawnTest {

    @Test
    void translatesGridCoordsToGlobalBlocks() {
        // a 64-cell grid at scale 1 spans -512..512 blocks, 16 blocks a cell, centred on cell 32
        StructureSpawn spawn = StructureSpawn.of("test:hut", 3, 48.5f, 70.9f, 32f);
        // (48.5 - 32) * 16 = 264.
        assertEquals(264, spawn.getTranslatedX(64, 1f));
        // z sits on the centre cell 32, so it maps to block 0.
        assertEquals(0, spawn.getTranslatedZ(64, 1f));
        // Scale 2 doubles the offset from the centre: 264 * 2 = 528.
        assertEquals(528, spawn.getTranslatedX(64, 2f));
        // Cell 0 is 32 cells left of the centre: -32 * 16 = -512.
        assertEquals(-512, StructureSpawn.of("test:hut", 0, 0f, 0f, 0f).getTranslatedX(64, 1f));
        assertEquals(70, spawn.getFlooredY());
        // Flooring, not truncation: -0.5 gives -1 rather than 0.
        assertEquals(-1, StructureSpawn.of("test:hut", 0, 0f, -0.5f, 0f).getFlooredY());
    }
}
