/*
 * Converts between world coordinates and grid cells, where the world spans gridSize * 16 * scaling
 * units centred on zero, and splits coordinates into chunk indices and local offsets.
 */
package com.zennolor.api;

import com.zennolor.math.MathUtil;

public class PosTranslator {
	private static final int OFFSET = 200000;

	public static float globalToGrid(int coord, int gridSize, float scaling) {
		float globalCoord = scaling * ((gridSize / 2f) * 16f);
		return MathUtil.range(coord, -globalCoord, globalCoord, 0, gridSize);
	}

	public static int gridToGlobal(float cord, int gridSize, float scaling) {
		float globalCoord = scaling * ((gridSize * 16) / 2f);
		return MathUtil.round(MathUtil.range(cord, 0, gridSize, -globalCoord, globalCoord));
	}

	public static int gridToGlobal(double cord, int gridSize, float scaling) {
		double globalCoord = scaling * ((gridSize * 16) / 2.d);
		double output = MathUtil.range(cord, 0, gridSize, -globalCoord, globalCoord);
		// Rounds half away from zero: 2.5 gives 3 and -2.5 gives -3.
		return (int)(output >= 0 ? output + 0.5 : output - 0.5);
	}

	/**
	 * Adding OFFSET chunks before dividing makes negative coordinates round down: coord -1 with
	 * chunkSize 16 gives -1, not 0.
	 */
	public static int coordToChunkIdx(int coord, int chunkSize) {
		return (coord + (OFFSET * chunkSize)) / chunkSize - OFFSET;
	}

	public static int globalCoordtoLocalArea(int coord) {
		return coord & 0x01FF;
	}

	/**
	 * Plain division rounds toward zero, so -1 with chunkSize 16 gives 0, unlike coordToChunkIdx.
	 */
	public static int getChunkIdx(int coord, int chunkSize) {
		return coord / chunkSize;
	}
}
