/*
 * Abstract base for a registered structure, holding its id, name, path, bounding box, spawn and
 * terrain settings, plus feature and child lists filled by register and registerChild. Subclasses
 * can override getRotation and isValid; the defaults give a seed-based rotation and accept every
 * position. Children are stored by registry key and are resolved only when Child.getStructure is
 * called.
 */
package com.zennolor.api.features.structures;

import com.zennolor.builder.GridCtx;
import com.zennolor.builder.tile.TileGenerator;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.RegistryContainer;
import com.zennolor.registeries.WorldRegistries;
import com.zennolor.registeries.data.RegisteryObject;

import java.util.ArrayList;
import java.util.Random;

public abstract class Structure implements RegisteryObject {
	
	public final String id;
	public final String name;
	public final String path;

	public final float spawnRadius;
	public final int terrainRadius;
	public final int terrainOffset;
	private final BoundingBox boundingBox;

	private final ArrayList<StructureFeature> features;

	private final ArrayList<Child> children;
	
	public Structure(String id,String name,String path,int x0,int y0,int z0,int x1,int y1,int z1,float spawnRadius,int terrainRadius,int terrainOffset) {
		this.id=id;
		this.name=name;
		this.path=path;
		this.boundingBox = new BoundingBox(x0, y0, z0, x1, y1, z1);
		this.spawnRadius = spawnRadius;
		this.terrainRadius = terrainRadius;
		this.terrainOffset = terrainOffset;
		this.features = new ArrayList<>();

		this.children = new ArrayList<>();

	}
	@Override
	public String id() {
		return id;
	}

	@Override
	public String name() {
		return this.name;
	}
	public String getPath() {
		return path;
	}
	public String getTotalPath() {
		// Joins path and name with a slash, e.g. path "a" and name "b" give "a/b".
		return path+"/"+name;
	}

	@Override
	public String toString() {
		return this.name();
	}

	public BoundingBox getBoundingBox() {
		// Builds a new BoundingBox from the stored one on each call instead of handing out the
		// field itself.
		return new BoundingBox(this.boundingBox);
	}
	public float getSpawnRadius() {
		return spawnRadius;
	}

	public ArrayList<StructureFeature> getFeatures() {
		return features;
	}
	public void register(StructureFeature feature) {
		this.features.add(feature);
	}

	public int getRotation(TileGenerator generator, int seed, float x, float z) {
		// A new Random built from the seed makes the result repeat for the same seed; nextInt(3)
		// yields only 0, 1 or 2.
		return new Random(seed).nextInt(3);
	}

	public boolean isValid(GridCtx ctx, float x, float z) {
		return true;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}
	public void registerChild(RegistryContainer<Structure> structure,int min,int max) {
		// Only the container's key is kept, so the child structure is looked up in the registry
		// when getStructure is called.
		children.add(new Child(structure.getKey(),min,max));
	}

	public ArrayList<Child> getChildren() {
		return children;
	}

	public record Child (String key,int min,int max) {
		public Structure getStructure() {
			return WorldRegistries.STRUCTURES.get(key);
		}
		public int getCount(float value) {
			// Starts from min and adds value times max as rounded by MathUtil.round, e.g. min 1,
			// max 4, value 0.5 gives 1 + round(2.0) = 3.
			return min+ MathUtil.round(value*max);
		}

	}
}
