package com.zennolor.noise2d.warp;

/**
 * Offsets a 2D position. apply() computes the offset for a point, which the getters then return
 * scaled by power, so one instance must not be shared between threads without locking.
 */
public interface DomainWarp {

	void apply(float x, float z);

	float getWarpX(float power);

	float getWarpZ(float power);

}
