/*
 * Pins PlayerAnimatorBend's geometry with exact numbers: a body and a limb bent a quarter turn,
 * and which rendered cubes earn a tessellated layer bend. assertBends runs one vertex with a +Z
 * normal through apply and compares all six floats within 0.001.
 */
package com.norvavel.cpm.shared.model.render;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.norvavel.cpl.math.Rotation;
import com.norvavel.cpl.math.Vec3f;
import com.norvavel.cpm.shared.model.Cube;
import com.norvavel.cpm.shared.model.PlayerModelParts;
import com.norvavel.cpm.shared.model.RenderedCube;
import com.norvavel.cpm.shared.model.RootModelElement;
import com.norvavel.cpm.shared.model.SkinType;

class PlayerAnimatorBendTest {
	/**
	 * π/2 radians; a normal bent by this angle turns from +Z to -Y.
	 */
	private static final float QUARTER_TURN = (float) (Math.PI / 2);

	/** Applies the bend to the vertex with normal (0, 0, 1), and checks both against (x, y, z, nx, ny, nz). */
	private static void assertBends(PlayerAnimatorBend bend, Vec3f pos, float... expected) {
		Vec3f normal = new Vec3f(0, 0, 1);
		bend.apply(pos, normal);
		assertArrayEquals(expected, new float[] { pos.x, pos.y, pos.z, normal.x, normal.y, normal.z }, 0.001f);
	}

	@Test
	void applyRotatesTheBaseHalfAndShiftsTheTopHalf() {
		// The body's base is at its minimum Y.
		PlayerAnimatorBend body = PlayerAnimatorBend.forPart(PlayerModelParts.BODY, SkinType.CLASSIC, 0, QUARTER_TURN);
		// Centre Y is oy + sy / 2 of the part's box: 0 + 12 / 2 = 6.
		assertEquals(6, body.getCenterY());
		assertTrue(body.isNearBase(2));
		assertFalse(body.isNearBase(10));
		// The base-half vertex moves in both y and z, and its normal turns to -Y. The top-half
		// vertex keeps its normal and only drops 0.333 in y.
		assertBends(body, new Vec3f(0, 2, 1), 0, 5, -3.667f, 0, -1, 0);
		assertBends(body, new Vec3f(0, 10, 1), 0, 9.667f, 1, 0, 0, 1);

		// A limb is inverted: its base is at its maximum Y.
		PlayerAnimatorBend arm = PlayerAnimatorBend.forPart(PlayerModelParts.RIGHT_ARM, SkinType.CLASSIC, 0, QUARTER_TURN);
		// From the classic right arm's box, -2 + 12 / 2 = 4.
		assertEquals(4, arm.getCenterY());
		assertTrue(arm.isNearBase(8));
		assertFalse(arm.isNearBase(0));
		assertBends(arm, new Vec3f(-1, 8, 1), -1, 3, 4.333f, 0, -1, 0);
		// The arm's top half also shifts -0.333 in y, the same as the body's.
		assertBends(arm, new Vec3f(-1, 0, 1), -1, -0.333f, 1, 0, 0, 1);

		assertBends(PlayerAnimatorBend.NONE, new Vec3f(-1, 8, 1), -1, 8, 1, 0, 0, 1);
	}

	private static RenderedCube layer(RenderedCube parent, float sizeY, Vec3f position, Rotation rotation, Vec3f scale) {
		Cube cube = new Cube();
		// Mesh scale 2 makes the size the classic right arm's box (4, 12, 4).
		cube.offset = new Vec3f(-3, -2, -2);
		// sizeY 6 doubles to 12, the box's height; sizeY 5 gives 10 and misses it.
		cube.size = new Vec3f(2, sizeY, 2);
		cube.meshScale = new Vec3f(2, 2, 2);
		cube.mcScale = 0.25f;
		return new RenderedCube(cube, parent, position, rotation, scale);
	}

	@Test
	void forVanillaLayerTessellatesOnlyAVanillaBoxDirectlyUnderTheRoot() {
		PlayerAnimatorBend arm = PlayerAnimatorBend.forPart(PlayerModelParts.RIGHT_ARM, SkinType.CLASSIC, 0, 1);
		RootModelElement root = new RootModelElement();
		Vec3f one = new Vec3f(1, 1, 1);
		// A cube at the root's origin that is unrotated, unscaled and matches the box gets a new,
		// tessellating bend.
		PlayerAnimatorBend layer = arm.forVanillaLayer(layer(root, 6, new Vec3f(), new Rotation(), one));
		assertNotSame(arm, layer);
		assertEquals(4, layer.getVanillaLayerSegments(1, 0.5f, 0));
		assertEquals(12, layer.getVanillaLayerSegments(0, 1, 1));
		assertEquals(4, layer.getVanillaLayerSegments(0, 0.5f, 1));
		// The part's own bend stays a single segment.
		assertEquals(1, arm.getVanillaLayerSegments(0, 1, 0));
		// The bend range reaches mcScale past the top face, so the top end shifts too.
		assertBends(layer, new Vec3f(-1, -2, 1), -1, -2.022f, 1, 0, 0, 1);

		Rotation turned = new Rotation();
		turned.y = 0.5f;
		// Each cube breaks one condition: moved in x, turned in y, scaled in y, parented below the
		// root, or 10 high. Each of them gets the part's bend back unchanged.
		for (RenderedCube other : List.of(
				layer(root, 6, new Vec3f(1, 0, 0), new Rotation(), one),
				layer(root, 6, new Vec3f(), turned, one),
				layer(root, 6, new Vec3f(), new Rotation(), new Vec3f(1, 2, 1)),
				layer(new RenderedCube(null, root, new Vec3f(), new Rotation(), one), 6, new Vec3f(), new Rotation(), one),
				layer(root, 5, new Vec3f(), new Rotation(), one)))
			assertSame(arm, arm.forVanillaLayer(other));
		assertSame(PlayerAnimatorBend.NONE, PlayerAnimatorBend.NONE.forVanillaLayer(layer(root, 6, new Vec3f(), new Rotation(), one)));
	}
}
