package com.norvavel.cpm.shared.model;

import com.norvavel.cpl.math.Rotation;
import com.norvavel.cpl.math.Vec3f;

/** The rendered cube that stands for a vanilla part at the root of the tree. */
public class RootModelElement extends RenderedCube {
	public RootModelElement() {
		super(null, null, new Vec3f(), new Rotation(), new Vec3f(1, 1, 1));
	}
}
