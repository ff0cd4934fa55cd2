/*
 * Immutable node of the render tree: its cube, parent, position, rotation and render scale are set
 * once in the constructor and only read through getters.
 */
package com.norvavel.cpm.shared.model;

import com.norvavel.cpl.math.Rotation;
import com.norvavel.cpl.math.Vec3f;

/** A cube placed in the render tree. */
public class RenderedCube {
	private final Cube cube;
	/**
	 * Null marks a root; RootModelElement passes null for both cube and parent.
	 */
	private final RenderedCube parent;
	private final Vec3f position;
	private final Rotation rotation;
	private final Vec3f renderScale;

	public RenderedCube(Cube cube, RenderedCube parent, Vec3f position, Rotation rotation, Vec3f renderScale) {
		this.cube = cube;
		this.parent = parent;
		this.position = position;
		this.rotation = rotation;
		this.renderScale = renderScale;
	}

	public Cube getCube() {
		return cube;
	}

	public RenderedCube getParent() {
		return parent;
	}

	public Vec3f getPosition() {
		return position;
	}

	public Rotation getRotation() {
		return rotation;
	}

	public Vec3f getRenderScale() {
		return renderScale;
	}
}
