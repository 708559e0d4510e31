package com.zennolor.noise3d.warp;

/**
 * Offsets a 3D position. apply() computes the offset for a point, which the getters then return
 * scaled by power, so one instance must not be shared between threads without locking.
 */
public interface DomainWarp3D {

	void apply(float x, float y, float z);

	float getWarpX(float power);

	float getWarpY(float power);

	float getWarpZ(float power);

}
