/*
 * Mutable float 3-vector; toString prints each component to three decimals.
 */
package com.norvavel.cpl.math;

public class Vec3f {
	public float x, y, z;

	public Vec3f() {
	}

	public Vec3f(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public String toString() {
		return String.format("(%.3f, %.3f, %.3f)", x, y, z);
	}
}
