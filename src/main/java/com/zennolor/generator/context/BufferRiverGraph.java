/*
 * Collects river spline sample points and lake nodes for one area from the world grid's river
 * basins. getRiverCollection converts the query position to grid coordinates, keeps only nearby
 * basins, and passes each basin's rivers to applyRivers. applyRivers skips rivers too far from the
 * query position and nodes too far from the center given to the constructor, then samples spline
 * points from each node toward its following nodes or fork targets. It bends each stretch with two
 * jittered meander points. LocalAreaContext passes the same position both as the center and as the
 * query.
 */
package com.zennolor.generator.context;

import com.zennolor.api.PosTranslator;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.api.rivers.RiverConstants;
import com.zennolor.api.rivers.gen.RiverPoint;
import com.zennolor.api.rivers.gen.RiverSpline;
import com.zennolor.api.rivers.grid.River;
import com.zennolor.api.rivers.grid.RiverBasin;
import com.zennolor.api.rivers.grid.RiverNode;
import com.zennolor.core.list.Pair;
import com.zennolor.core.sampler.jitter.RoundJitter;
import com.zennolor.core.vector.Vec2f;
import com.zennolor.math.Distance;
import com.zennolor.math.HashUtil;
import com.zennolor.math.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class BufferRiverGraph implements IHeightMap, HeightMapAccessor, RiverSpline {

	private final WorldGrid grid;

	private final int centerX;
	private final int centerZ;

	public BufferRiverGraph(WorldGrid grid, int globalX, int globalZ) {
		this.grid = grid;
		this.centerX = globalX;
		this.centerZ = globalZ;
	}

	/**
	 * Only basins whose radius, widened by the reach of the map around x,z, contains the grid
	 * position of x,z contribute. In the river list, a null follows each drawn river and separates
	 * it from the next.
	 */
	public Pair<List<RiverPoint>, List<RiverNode>> getRiverCollection(int x, int z) {
		float gx = PosTranslator.globalToGrid(x, grid.getSize(), grid.getConfig().scaleMultiplier());
		float gz = PosTranslator.globalToGrid(z, grid.getSize(), grid.getConfig().scaleMultiplier());
		// Passed on as the river-distance radius for drawAbleRiver; a scaleMultiplier of 0.5 gives
		// 512.
		int areaRad = (int) (grid.getConfig().scaleMultiplier() * 1024);
		List<RiverPoint> river = new ArrayList<>();
		List<RiverNode> lakes = new ArrayList<>();
		for (RiverBasin basin : grid.getRiverBasins()) {
			float dx = basin.getX() - gx;
			float dz = basin.getZ() - gz;
			float dist = Distance.euclidean.apply(dx, dz);
			// Half a 512 map plus the widest valley, diagonally, in grid cells.
			if (dist < basin.getRadius() + (heightMapSize / 2f + RiverConstants.maxRiverSlopeRadius) * 1.415f / (16 * grid.getConfig().scaleMultiplier()))
				applyRivers(river, lakes, basin.getRivers(), gx, gz, areaRad);
		}
		// v1 holds the sampled river points with their null separators, v2 holds the lake nodes.
		return new Pair<List<RiverPoint>, List<RiverNode>>(river, lakes);
	}

	private void applyRivers(List<RiverPoint> points, List<RiverNode> lakes, ArrayList<River> rivers, float gridX, float gridZ, int areaRad) {
		for (River river : rivers) {
			if (!drawAbleRiver(river, areaRad, gridX, gridZ))
				continue;
			for (int i = 0; i < river.path.size(); i++) {
				RiverNode node = river.path.get(i);
				// Lake nodes are collected before the bounds check below, so a lake outside that
				// window is still returned, and it is also sampled as an ordinary river point.
				if (node.lake)
					lakes.add(node);
				int tx = node.getTranslatedX(grid.getSize(), grid.getConfig().scaleMultiplier());
				int tz = node.getTranslatedZ(grid.getSize(), grid.getConfig().scaleMultiplier());
				// Nodes more than 1024 blocks from the center on either axis produce no points,
				// but their neighbours can still reach toward them.
				if (!MathUtil.inBounds(tx - centerX, tz - centerZ, -1024, 1024))
					continue;
				RiverNode parent = tryToGet(river, i - 1);
				RiverNode child;
				RiverNode child2;
				// At a fork the next two nodes come from the fork's target, looked up across all
				// basins of the grid, rather than from this river's own path.
				if (node.isRiverFork()) {
					child = node.fork.getNode(grid.getRiverBasins());
					child2 = node.fork.getNextNode(grid.getRiverBasins());
				}
				else {
					child = tryToGet(river, i + 1);
					child2 = tryToGet(river, i + 2);
				}
				int samples = 8;
				// Steep stretches get more samples. Base 8; a drop of 20 from node to child adds
				// 13, giving 21. A velocityFactor of 0.5 then adds round(4), so there are 25
				// samples and step is 0.04.
				if (node.y - child.y > 13.5f) {
					samples += 13;
				}
				float velocityFactor = 1 - RiverConstants.convertVelocity(node.velocity);
				samples += MathUtil.round(velocityFactor * 8);
				float step = 1f / samples;
				// About one node in twenty swaps which meander point lies on which side, varying
				// the bend direction by position and seed.
				boolean swap = HashUtil.valCoord(grid.getSeed(), tx, tz) > .95f;
				Vec2f vec0 = meanderPoint(node, child, 4.8f, swap);
				Vec2f vec1 = meanderPoint(node, child, 4.8f, !swap);
				RoundJitter.apply(vec0, grid.getSeed() + 501125321, 1.056f);
				RoundJitter.apply(vec1, grid.getSeed() + 1136930381, 1.056f);
				// A fork node takes one extra sample, so j reaches samples and j * step reaches 1.
				// tangent0 stays 1.5 steps ahead of tangent.
				for (int j = 0; j < samples + (node.isRiverFork() ? 1 : 0); j++) {
					float tangent = MathUtil.float01((j * step));
					float tangent0 = MathUtil.float01((j + 1.5f) * step);
					points.add(interpolateSpline(parent, node, child, child2, tangent, tangent0, vec0, vec1, grid.getSize(), grid.getConfig().scaleMultiplier()));
				}
			}
			// A separator is added after every river that passed drawAbleRiver, even when all its
			// nodes were skipped.
			points.add(null);
		}
	}

	private boolean drawAbleRiver(River river, int radius, float x, float z) {
		return MathUtil.isInside(river.getX(), river.getZ(), x, z, radius + 1);
	}

	/**
	 * Returns a point 38% (left) or 62% of the way from start to end, pushed dist units sideways
	 * at a quarter turn from the start-end direction. left and right land on opposite sides of the
	 * segment.
	 */
	public Vec2f meanderPoint(RiverNode start, RiverNode end, float dist, boolean left) {
		float mix = left ? .38f : .62f;
		float x = MathUtil.lerp(start.x, end.x, mix);
		float z = MathUtil.lerp(start.z, end.z, mix);

		float offsetAngle = left ? -1.5707964f : 1.5707964f;
		float angle = MathUtil.angle(end.x, end.z, start.x, start.z);
		float vecX = MathUtil.cos(angle + offsetAngle) * dist;
		float vecZ = MathUtil.sin(angle + offsetAngle) * dist;
		return Vec2f.of(x + vecX, z + vecZ);
	}

}
