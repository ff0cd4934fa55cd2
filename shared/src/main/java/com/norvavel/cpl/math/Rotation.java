package com.norvavel.cpl.math;

/** Rotation about each axis, in radians. */
public class Rotation {
	public float x, y, z;
}
