package com.zennolor.core.pos;

import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class PosTest {

    @Test
    void equalPositionsAreOneMapKeyAndNeighboursHashApart() {
        // TreeBuilder.verifyAfterGen finds leaves placed twice through a Pos3-keyed map.
        Map<Pos3, Integer> leaves = new HashMap<>(Map.of(new Pos3(1, -2, 3), 0));
        assertTrue(leaves.containsKey(new Pos3(1, -2, 3)));
        assertFalse(leaves.containsKey(new Pos3(3, -2, 1)));
        // Bush clusters are seeded with Pos2.hashCode, so neighbouring bushes must not share one.
        Set<Integer> hashes = new HashSet<>();
        for (int i = 0; i < 64; i++) hashes.add(Pos2.of(i % 8 - 4, i / 8 - 4).hashCode());
        assertEquals(64, hashes.size());
        assertEquals(Pos2.of(-3, 7).hashCode(), new Pos2(-3, 7).hashCode());
    }
}
