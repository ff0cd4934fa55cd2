/*
 * Mutable float 4-vector; the copy constructor makes a separate object to change.
 */
package com.norvavel.cpl.math;

public class Vec4f {
	public float x, y, z, w;

	public Vec4f(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	public Vec4f(Vec4f other) {
		this(other.x, other.y, other.z, other.w);
	}
}
