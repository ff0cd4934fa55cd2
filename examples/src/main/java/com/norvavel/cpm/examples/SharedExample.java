/*
 * Feeds the shared render helpers as the game's renderer does. First an emote is captured from a
 * model and used to bend right-arm vertices and a model part. Then wetness and snow are stored for
 * one player, and that player's body colour is tinted, both as a vector and as packed ARGB.
 */
package com.norvavel.cpm.examples;

import java.util.Map;
import java.util.UUID;

import com.norvavel.cpl.math.Vec3f;
import com.norvavel.cpl.math.Vec4f;
import com.norvavel.cpm.shared.config.Player;
import com.norvavel.cpm.shared.model.PlayerModelParts;
import com.norvavel.cpm.shared.model.SkinType;
import com.norvavel.cpm.shared.model.render.PlayerAnimatorBend;
import com.norvavel.cpm.shared.model.render.PlayerAnimatorBridge;
import com.norvavel.cpm.shared.model.render.VotiveWeatherBridge;
import com.votive.weather.client.rain.WetManager;

import dev.kosmx.playerAnim.core.impl.AnimationProcessor;
import dev.kosmx.playerAnim.core.util.Pair;
import dev.kosmx.playerAnim.core.util.SetableSupplier;
import dev.kosmx.playerAnim.impl.IMutableModel;
import net.minecraft.client.model.ModelPart;

/**
 * Calls the shared library as the game's renderer does, with the PlayerAnimator and VotiveWeather stand-ins on the
 * class path.
 */
public class SharedExample {
	public static void main(String[] args) {
		// An emote that bends the right arm, as PlayerAnimator keeps it for a player's model.
		SetableSupplier<AnimationProcessor> emote = new SetableSupplier<>();
		// The pair is (axis, value), here axis 0 and value 0.8.
		emote.set(new AnimationProcessor(true, Map.of("rightArm", new Pair<>(0f, 0.8f))));
		// The lambda is getEmoteSupplier, and it returns the supplier that holds the emote.
		IMutableModel model = () -> emote;
		System.out.println("PlayerAnimator found: " + PlayerAnimatorBridge.isAvailable());

		PlayerAnimatorBridge.State state = PlayerAnimatorBridge.capture(model);
		PlayerAnimatorBend bend = state.getBend(PlayerModelParts.RIGHT_ARM, SkinType.CLASSIC);
		// The classic right arm's box spans y -2 to 10, so these samples run from one end face to
		// the other.
		for (float y : new float[] { -2, 2, 6, 10 }) {
			Vec3f pos = new Vec3f(-1, y, -2), normal = new Vec3f(0, 0, -1);
			// apply changes pos and normal in place, so each pass needs fresh vectors.
			bend.apply(pos, normal);
			System.out.println("right arm vertex (-1, " + y + ", -2) -> " + pos + ", normal " + normal);
		}
		ModelPart arm = new ModelPart();
		// Pushes the emote's rightArm pair onto the part, so axis 0 and value 0.8 are printed.
		state.applyVanillaBend(arm, PlayerModelParts.RIGHT_ARM);
		System.out.println("model part bend: axis " + arm.bendAxis + ", value " + arm.bendValue);

		// A player standing in snowy rain, as VotiveWeather tracks it.
		UUID id = UUID.randomUUID();
		WetManager.setWetRate(1);
		// Slot 1 is the body's, the part tinted below.
		WetManager.setPartWetness(id, 1, 0.8f);
		WetManager.setPartSnowiness(id, 1, 0.5f);
		Player<Object> player = new Player<>() {
			@Override
			public UUID getUUID() {
				return id;
			}
		};
		Vec4f body = VotiveWeatherBridge.tint(new Vec4f(1, 0.5f, 0.25f, 1), player, PlayerModelParts.BODY);
		System.out.printf("body colour (1, 0.5, 0.25, 1) -> (%.3f, %.3f, %.3f, %.3f)%n", body.x, body.y, body.z, body.w);
		System.out.printf("body ARGB FFFF8040 -> %08X%n",
				VotiveWeatherBridge.tintArgb(0xFFFF8040, player, PlayerModelParts.BODY));
	}
}
