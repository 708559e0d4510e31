/*
 * Gathers the per-area data used by the height map passes: river spline points and lake nodes from
 * BufferRiverGraph, and the structure spawns near the area. The constructor moves the given corner
 * 256 blocks in on both axes, to the middle of a 512-block area, and runs both queries once from
 * there. The getters return those same stored lists.
 */
package com.zennolor.generator.context;

import com.zennolor.api.PosTranslator;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.grid.mesh.cell.BiomeCell;
import com.zennolor.api.grid.mesh.cell.EcoSystemCell;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.api.rivers.gen.RiverPoint;
import com.zennolor.api.rivers.grid.RiverNode;
import com.zennolor.core.list.Pair;
import com.zennolor.math.Distance;
import com.zennolor.math.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalAreaContext implements IHeightMap {

	private final List<RiverPoint> riverNodes;
	private final List<RiverNode> lakeNodes;
	private final ArrayList<StructureSpawn> structures;

	public LocalAreaContext(WorldGrid grid, int globalX, int globalZ) {
		globalX += 256;
		globalZ += 256;
		BufferRiverGraph riverGraph = new BufferRiverGraph(grid, globalX, globalZ);
		Pair<List<RiverPoint>, List<RiverNode>> pair = riverGraph.getRiverCollection(globalX, globalZ);
		this.riverNodes = pair.getV1();
		this.lakeNodes = pair.getV2();
		this.structures = findNearestStructures(grid, globalX, globalZ);
	}

	/**
	 * Scans every structure of every biome in every ecosystem. It keeps those whose grid distance
	 * from the center is below the grid equivalent of 1120 blocks.
	 */
	private ArrayList<StructureSpawn> findNearestStructures(WorldGrid grid, int centerX, int centerZ) {
		ArrayList<StructureSpawn> positions = new ArrayList<>();
		final float clamp = PosTranslator.globalToGrid(1120, grid.getSize(), grid.getConfig().scaleMultiplier());
		float cx = PosTranslator.globalToGrid(centerX, grid.getSize(), grid.getConfig().scaleMultiplier());
		float cz = PosTranslator.globalToGrid(centerZ, grid.getSize(), grid.getConfig().scaleMultiplier());
		for (EcoSystemCell cell : grid.getEcosystems()) {
			for (BiomeCell biomeCell : cell.getBiomes()) {
				for (StructureSpawn pos : biomeCell.getStructures()) {
					float dx = MathUtil.abs(pos.getX() - cx);
					float dz = MathUtil.abs(pos.getZ() - cz);
					float dist = Distance.euclidean.apply(dx, dz);
					// Written as a negated less-than, so a NaN distance is also rejected.
					if (!(dist < clamp))
						continue;
					positions.add(pos);
				}
			}
		}
		return positions;
	}

	/**
	 * Returns the stored list itself, with a null after each river, so changes by callers are seen
	 * by every later reader.
	 */
	public List<RiverPoint> getRiverGraph() {
		return this.riverNodes;
	}

	public List<RiverNode> getLakeGraph() {
		return this.lakeNodes;
	}

	public ArrayList<StructureSpawn> getStructures() {
		return structures;
	}

}
