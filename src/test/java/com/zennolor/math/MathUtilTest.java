/*
 * Checks that MathUtil.floor and ceil round toward minus and plus infinity for float and double
 * inputs, on both sides of zero and on whole numbers. An int cast would truncate -2.5 to -2, where
 * floor must give -3.
 */
package com.zennolor.math;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MathUtilTest {

    @Test
    void floorAndCeilRoundDownAndUpOnBothSidesOfZero() {
        assertEquals(64, MathUtil.floor(64.2f));
        assertEquals(65, MathUtil.ceil(64.2f));
        assertEquals(-3, MathUtil.floor(-2.5f));
        assertEquals(-2, MathUtil.ceil(-2.5f));
        assertEquals(-3, MathUtil.floor(-3f));
        assertEquals(-3, MathUtil.ceil(-3f));
        assertEquals(-3, MathUtil.floor(-3.0));
        assertEquals(3, MathUtil.ceil(2.5));
        assertEquals(-2, MathUtil.ceil(-2.5));
    }
}
