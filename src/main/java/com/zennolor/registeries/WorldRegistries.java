package com.zennolor.registeries;

import com.zennolor.api.features.botanic.bush.config.BushConfig;
import com.zennolor.api.features.botanic.flora.config.FloraConfig;
import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.api.features.structures.Structure;
import com.zennolor.api.terrain.Biome;
import com.zennolor.api.terrain.Ecosystem;
import com.zennolor.api.terrain.Landform;

/**
 * These are static, non-final fields shared by every caller; reassigning one drops everything
 * registered in it. Each map's default is the first object registered into it.
 */
public class WorldRegistries {
	
	/**
	 * Holds all the materials
	*/
	public static MaterialRegistery MATERIALS = new MaterialRegistery();
	
	/**
	 * A register of biomes ...
	 * 
	 * --- to get a biome call ---
	 * BIOMES.get(RegistryKey) // formatted as 'modID:objName'
	 */
	public static RegistryMap<Biome> BIOMES = new RegistryMap<Biome>();
	
	/**
	 * A register of Ecosystems
	 */
	public static RegistryMap<Ecosystem> ECOSYSTEMS = new RegistryMap<Ecosystem>();
	
	/**
	 * Holds all the landforms
	 */
	public static RegistryMap<Landform> LANDFORMS = new RegistryMap<Landform>();
	
	/**
	 * Holds all the structures
	 */
	public static RegistryMap<Structure> STRUCTURES = new RegistryMap<Structure>();
	
	/**
	 * Holds all the flora configs
	 */
	public static RegistryMap<FloraConfig> FLORA = new RegistryMap<FloraConfig>();
	
	/**
	 * Holds all the tree configs
	 */
	public static RegistryMap<TreeConfig> TREES = new RegistryMap<TreeConfig>();
	
	/**
	 * Holds all the bush configs
	 */
	public static RegistryMap<BushConfig> BUSHES = new RegistryMap<BushConfig>();
}
