/*
 * Checks how PlayerAnimatorBridge turns a model's emote into per-part bends. capture takes the
 * model, State.getBend maps parts and root layers to PlayerAnimatorBend objects, and
 * State.applyVanillaBend writes the pair onto a ModelPart. Bends are compared by where they move
 * two sample vertices, against a bend built with forPart from the expected pair on the slim box.
 */
package com.norvavel.cpm.shared.model.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.norvavel.cpl.math.Vec3f;
import com.norvavel.cpm.shared.model.PlayerModelParts;
import com.norvavel.cpm.shared.model.RootModelType;
import com.norvavel.cpm.shared.model.SkinType;

import dev.kosmx.playerAnim.core.impl.AnimationProcessor;
import dev.kosmx.playerAnim.core.util.Pair;
import dev.kosmx.playerAnim.core.util.SetableSupplier;
import dev.kosmx.playerAnim.impl.IMutableModel;
import net.minecraft.client.model.ModelPart;

class PlayerAnimatorBridgeTest {
	/**
	 * Each pair is (axis, value). The body's bend sums torso and body: axis 0.2 + 0.1 = 0.3 and
	 * value 0.3 + 0.4 = 0.7. There is no head entry.
	 */
	private static final Map<String, Pair<Float, Float>> EMOTE = Map.of(
			"torso", new Pair<>(0.2f, 0.3f), "body", new Pair<>(0.1f, 0.4f),
			"leftArm", new Pair<>(0.5f, 0.6f), "rightArm", new Pair<>(0.7f, 0.8f),
			"leftLeg", new Pair<>(0.9f, 1.0f), "rightLeg", new Pair<>(1.1f, 1.2f));

	private static IMutableModel model(boolean active, Map<String, Pair<Float, Float>> bends) {
		SetableSupplier<AnimationProcessor> supplier = new SetableSupplier<>();
		supplier.set(new AnimationProcessor(active, bends));
		// The lambda implements getEmoteSupplier.
		return () -> supplier;
	}

	/** Where the bend puts a vertex on each half of the part, with its normal. */
	private static String bent(PlayerAnimatorBend bend) {
		StringBuilder out = new StringBuilder();
		// Every part's centre Y is 4 or 6, so y 1 and y 9 fall on opposite halves.
		for (float y : new float[] { 1, 9 }) {
			Vec3f pos = new Vec3f(0.5f, y, 1), normal = new Vec3f(0, 0, 1);
			bend.apply(pos, normal);
			out.append(pos).append(normal);
		}
		return out.toString();
	}

	private static void assertBend(float axis, float value, PlayerModelParts part, PlayerAnimatorBend actual) {
		assertTrue(actual.isActive());
		assertEquals(bent(PlayerAnimatorBend.forPart(part, SkinType.SLIM, axis, value)), bent(actual));
	}

	@Test
	void activeEmoteGivesEachPartItsBend() {
		PlayerAnimatorBridge.State state = PlayerAnimatorBridge.capture(model(true, EMOTE));
		// Checked only after a capture has run.
		assertTrue(PlayerAnimatorBridge.isAvailable());
		assertBend(0.3f, 0.7f, PlayerModelParts.BODY, state.getBend(PlayerModelParts.BODY, SkinType.SLIM));
		assertBend(0.5f, 0.6f, PlayerModelParts.LEFT_ARM, state.getBend(PlayerModelParts.LEFT_ARM, SkinType.SLIM));
		assertBend(0.7f, 0.8f, PlayerModelParts.RIGHT_ARM, state.getBend(PlayerModelParts.RIGHT_ARM, SkinType.SLIM));
		assertBend(0.9f, 1.0f, PlayerModelParts.LEFT_LEG, state.getBend(PlayerModelParts.LEFT_LEG, SkinType.SLIM));
		assertBend(1.1f, 1.2f, PlayerModelParts.RIGHT_LEG, state.getBend(PlayerModelParts.RIGHT_LEG, SkinType.SLIM));
		// A root layer bends as the part it copies from; the cape copies none.
		assertBend(0.5f, 0.6f, PlayerModelParts.LEFT_ARM, state.getBend(RootModelType.ARMOR_LEFT_ARM, SkinType.SLIM));
		// CAPE copies no part, and the emote has no head entry, so the stub returns (0, 0) for the
		// head; both cases give the shared NONE.
		assertSame(PlayerAnimatorBend.NONE, state.getBend(RootModelType.CAPE, SkinType.SLIM));
		assertSame(PlayerAnimatorBend.NONE, state.getBend(PlayerModelParts.HEAD, SkinType.SLIM));

		// A value of 0.00001 is too small to count, so the arm gets NONE.
		PlayerAnimatorBridge.State slight = PlayerAnimatorBridge.capture(
				model(true, Map.of("leftArm", new Pair<>(0.5f, 0.00001f))));
		assertSame(PlayerAnimatorBend.NONE, slight.getBend(PlayerModelParts.LEFT_ARM, SkinType.SLIM));
	}

	@Test
	void inactiveEmoteOrOtherObjectGivesZeroBends() {
		// The three cases are an inactive emote, an object that is not an IMutableModel, and null;
		// capture copes with each of them.
		for (Object model : new Object[] { model(false, EMOTE), "not a model", null }) {
			PlayerAnimatorBridge.State state = PlayerAnimatorBridge.capture(model);
			for (PlayerModelParts part : PlayerModelParts.values())
				assertSame(PlayerAnimatorBend.NONE, state.getBend(part, SkinType.CLASSIC));
			ModelPart modelPart = new ModelPart();
			// Preset to 1 so the check shows that a zero bend is written, not skipped.
			modelPart.bendValue = 1;
			state.applyVanillaBend(modelPart, PlayerModelParts.LEFT_LEG);
			assertEquals(0, modelPart.bendValue);
		}
	}

	@Test
	void applyVanillaBendPushesThePartsPairOntoTheModelPart() {
		PlayerAnimatorBridge.State state = PlayerAnimatorBridge.capture(model(true, EMOTE));
		ModelPart body = new ModelPart(), leg = new ModelPart(), head = new ModelPart();
		state.applyVanillaBend(body, PlayerModelParts.BODY);
		// ARMOR_RIGHT_LEG copies RIGHT_LEG, so it gets axis 1.1 and value 1.2.
		state.applyVanillaBend(leg, RootModelType.ARMOR_RIGHT_LEG);
		// The head has no pair, so its preset 5 stays, unlike the no-emote case above, which
		// writes 0 over LEFT_LEG.
		head.bendValue = 5;
		state.applyVanillaBend(head, PlayerModelParts.HEAD);
		assertEquals(0.3f, body.bendAxis, 1e-6f);
		assertEquals(0.7f, body.bendValue, 1e-6f);
		assertEquals(1.1f, leg.bendAxis, 1e-6f);
		assertEquals(1.2f, leg.bendValue, 1e-6f);
		assertEquals(5, head.bendValue);
	}

	@Test
	void copyUpperPartMarkerCopiesTheFlag() {
		ModelPart source = new ModelPart(), target = new ModelPart();
		source.setUpperPart(true);
		PlayerAnimatorBridge.copyUpperPartMarker(source, target);
		assertTrue(target.isUpperPart());
		// Copying false after true shows the flag is overwritten both ways.
		source.setUpperPart(false);
		PlayerAnimatorBridge.copyUpperPartMarker(source, target);
		assertFalse(target.isUpperPart());
	}
}
