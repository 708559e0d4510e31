/*
 * Describes how one flora spawns: a registry key, the FloraSpawnRule that decides placement, an
 * age range and a flowering flag, with getAge mapping a 0..1 position into that range.
 */
package com.zennolor.api.features.botanic.flora.spawn;

import com.zennolor.api.features.botanic.flora.config.FloraConfig;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;

public class FloraSpawn {
	private final String key;
	private final FloraSpawnRule spawn;
	private final float minAge;
	private final float maxAge;
	private final boolean flowering;

	public FloraSpawn(String flora, FloraSpawnRule spawn, float minAge, float maxAge, boolean flowering) {
		this.key = flora;
		this.spawn = spawn;
		this.minAge = MathUtil.float01(minAge);
		this.maxAge = MathUtil.float01(maxAge);
		this.flowering = flowering;
	}
	
	public String getKey() {
		return key;
	}

	public FloraConfig get() {
		return WorldRegistries.FLORA.get(key);
	}

	public FloraSpawnRule getSpawn() {
		return spawn;
	}

	/**
	 * Linear interpolation from minAge at idx 0 to maxAge at idx 1; with minAge 0.2 and maxAge
	 * 0.6, idx 0.5 gives 0.2 + 0.5 * 0.4 = 0.4.
	 */
	public float getAge(float idx) {
		return minAge + idx * (maxAge - minAge);
	}

	public boolean isFlowering() {
		return flowering;
	}
}
