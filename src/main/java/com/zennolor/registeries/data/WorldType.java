package com.zennolor.registeries.data;

import com.zennolor.Seed;
import com.zennolor.noise2d.Noise;

import java.io.Serializable;

/**
 * Developers please implement for new worldTypes.
 *
 */
public interface WorldType extends RegisteryObject, Serializable {
	
	/**
	 * Implementations keeping both defaults share the key "worldtype:worldtype", so registering a
	 * second one replaces the first.
	 */
	@Override
	default String id() {return "worldtype";}
	
	@Override
	default String name() {return "worldtype";}
	
	Noise continent(Seed seed, int size);
	
	Noise temparature(Seed seed, int size);
	
	Noise rainfall(Seed seed, int size);
	
}
