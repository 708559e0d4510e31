/*
 * Records one flora placement as a registry key, an age and a flowering flag, and resolves the key
 * to its FloraConfig on demand.
 */
package com.zennolor.api.features.botanic.flora.spawn;

import com.zennolor.api.features.botanic.flora.config.FloraConfig;
import com.zennolor.registeries.WorldRegistries;

public record FloraPos(String key, float age, boolean flowering) {

	public static FloraPos of(String key, float age, boolean flowering) {
		return new FloraPos(key, age, flowering);
	}
	
	public FloraConfig get() {
		return WorldRegistries.FLORA.get(key);
	}

	
}
