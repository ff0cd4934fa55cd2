package com.norvavel.cpm.shared.model;

import com.norvavel.cpl.math.Vec3f;

public class Cube {
	public Vec3f offset, size, meshScale;
	/** How far the cube is inflated past each face. */
	public float mcScale;
}
