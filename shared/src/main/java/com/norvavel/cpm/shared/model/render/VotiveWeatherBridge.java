/*
 * Tints player part colors with wetness and snow levels read through reflection from an optional
 * weather library, and does nothing when that library is absent. Calls to beginPlayer and
 * endPlayer form a per-thread stack, so tint uses the id of the player currently being rendered,
 * and each begin needs a matching end. tint maps the part to an index, reads the two levels, and
 * blends the color toward a fixed wet tint and then a fixed snow tint. tintArgb wraps tint for
 * packed colors.
 */
package com.norvavel.cpm.shared.model.render;

import com.norvavel.cpl.math.Vec4f;
import com.norvavel.cpm.shared.config.Player;
import com.norvavel.cpm.shared.model.PlayerModelParts;
import com.norvavel.cpm.shared.model.RootModelType;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.UUID;

/**
 * Optional runtime bridge to VotiveWeather wet/snow shading.
 *
 * <p>If VotiveWeather is present, CPM reads its per-part wetness and snowiness
 * and tints the rendered part colors with them.</p>
 */
public final class VotiveWeatherBridge {
	/**
	 * Levels below this count as absent; when both are below it, tint returns the input object
	 * itself.
	 */
	private static final float MIN_VISIBLE = 0.01f;
	// The head contribution is softened compared to the other parts
	private static final float HEAD_ALPHA_MULT = 0.40f;
	/**
	 * Upper limit on each layer's blend weight after all multipliers.
	 */
	private static final float MAX_LAYER_ALPHA = 0.75f;
	private static final float WET_R = 0.32f, WET_G = 0.36f, WET_B = 0.44f, WET_MAX_ALPHA = 0.38f;
	private static final float SNOW_R = 0.88f, SNOW_G = 0.91f, SNOW_B = 0.96f, SNOW_MAX_ALPHA = 0.50f;
	/**
	 * The top of the stack is the player being drawn now; an emptied stack is removed from the
	 * thread.
	 */
	private static final ThreadLocal<ArrayDeque<UUID>> RENDERED_PLAYER_UUIDS = new ThreadLocal<>();
	private static final Reflection REFLECTION = Reflection.load();

	private VotiveWeatherBridge() {
	}

	public static void beginPlayer(UUID uuid) {
		if (uuid == null)return;
		ArrayDeque<UUID> stack = RENDERED_PLAYER_UUIDS.get();
		if (stack == null) {
			stack = new ArrayDeque<>();
			RENDERED_PLAYER_UUIDS.set(stack);
		}
		stack.push(uuid);
	}

	public static void endPlayer() {
		ArrayDeque<UUID> stack = RENDERED_PLAYER_UUIDS.get();
		if (stack == null)return;
		// Popping is skipped on an empty stack, so an extra endPlayer does nothing.
		if (!stack.isEmpty())stack.pop();
		if (stack.isEmpty())RENDERED_PLAYER_UUIDS.remove();
	}

	/**
	 * The alpha channel is never changed. When a tint applies, the result is a new vector and the
	 * input is left alone.
	 */
	public static Vec4f tint(Vec4f rgba, Player<?> player, Object part) {
		if (REFLECTION == null || rgba == null || player == null)return rgba;
		int weatherPart = getWeatherPart(part);
		if (weatherPart < 0)return rgba;
		try {
			ArrayDeque<UUID> stack = RENDERED_PLAYER_UUIDS.get();
			// The stacked render id wins over the player's own id.
			UUID uuid = stack != null && !stack.isEmpty() ? stack.peek() : player.getUUID();
			if (uuid == null)return rgba;
			// Null receivers because these are static methods on the weather manager.
			float wet = number(REFLECTION.getPartWetness.invoke(null, uuid, weatherPart));
			float snow = number(REFLECTION.getPartSnowiness.invoke(null, uuid, weatherPart));
			if (wet < MIN_VISIBLE && snow < MIN_VISIBLE)return rgba;
			Vec4f out = new Vec4f(rgba);
			// Worked example for full wetness at a rate of at least 1: 1 * 0.38 * 1.15 = 0.437 on
			// the body, and times 0.40 that is about 0.175 on the head.
			float partScale = weatherPart == 0 ? HEAD_ALPHA_MULT : 1F;
			if (wet >= MIN_VISIBLE) {
				float rate = number(REFLECTION.getWetRate.invoke(null));
				float wetMult = rate >= 1f ? 1.15f : 1f;
				blend(out, WET_R, WET_G, WET_B,
						Math.min(wet * WET_MAX_ALPHA * wetMult * partScale, MAX_LAYER_ALPHA));
			}
			// Snow is blended after wet, so it lands on top of the wet-tinted color.
			if (snow >= MIN_VISIBLE)
				blend(out, SNOW_R, SNOW_G, SNOW_B,
						Math.min(snow * SNOW_MAX_ALPHA * partScale, MAX_LAYER_ALPHA));
			return out;
		} catch (ReflectiveOperationException | ClassCastException ignored) {
			return rgba;
		}
	}

	public static int tintArgb(int argb, Player<?> player, Object part) {
		// Unsigned shift for alpha keeps 0xFF000000 at 255 instead of a negative value.
		Vec4f out = tint(new Vec4f(
				((argb >> 16) & 0xFF) / 255f,
				((argb >> 8) & 0xFF) / 255f,
				(argb & 0xFF) / 255f,
				(argb >>> 24) / 255f), player, part);
		// Channels are clamped to 0..1 and rounded back to bytes.
		return (clampByte(out.w) << 24)
				| (clampByte(out.x) << 16)
				| (clampByte(out.y) << 8)
				| clampByte(out.z);
	}

	/**
	 * Maps a model part to VotiveWeather's integer part index, or -1 when the
	 * part is not tracked. Cape and elytra count as the body.
	 */
	private static int getWeatherPart(Object part) {
		// A copy source decides the index; cape and elytra map to the body only when they have
		// none.
		if (part instanceof RootModelType) {
			RootModelType root = (RootModelType) part;
			VanillaModelPart copyFrom = root.getCopyFrom();
			if (copyFrom != null)
				part = copyFrom;
			else if (root == RootModelType.CAPE || root == RootModelType.ELYTRA_LEFT || root == RootModelType.ELYTRA_RIGHT)
				return 1;
		}
		if (!(part instanceof PlayerModelParts))
			return -1;
		// Indexes 0 to 5 are head, body, left arm, right arm, left leg and right leg.
		switch ((PlayerModelParts) part) {
		case HEAD:
			return 0;
		case BODY:
			return 1;
		case LEFT_ARM:
			return 2;
		case RIGHT_ARM:
			return 3;
		case LEFT_LEG:
			return 4;
		case RIGHT_LEG:
			return 5;
		default:
			return -1;
		}
	}

	private static float number(Object value) {
		// A non-Number result throws ClassCastException, which tint catches.
		return ((Number) value).floatValue();
	}

	private static int clampByte(float value) {
		return Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
	}

	/**
	 * Linear mix of RGB toward the tint: alpha 0 keeps the color and alpha 1 replaces it.
	 */
	private static void blend(Vec4f out, float r, float g, float b, float alpha) {
		out.x = out.x * (1f - alpha) + r * alpha;
		out.y = out.y * (1f - alpha) + g * alpha;
		out.z = out.z * (1f - alpha) + b * alpha;
	}

	private static final class Reflection {
		private final Method getWetRate, getPartWetness, getPartSnowiness;

		private Reflection(Method getWetRate,
				Method getPartWetness,
				Method getPartSnowiness) {
			this.getWetRate = getWetRate;
			this.getPartWetness = getPartWetness;
			this.getPartSnowiness = getPartSnowiness;
		}

		/**
		 * Looked up without initialising the class. Any missing method makes this null, which
		 * turns tint into a pass-through.
		 */
		private static Reflection load() {
			try {
				Class<?> manager = Class.forName("com.votive.weather.client.rain.WetManager",
						false, VotiveWeatherBridge.class.getClassLoader());
				return new Reflection(
						manager.getMethod("getWetRate"),
						manager.getMethod("getPartWetness", UUID.class, int.class),
						manager.getMethod("getPartSnowiness", UUID.class, int.class));
			} catch (ReflectiveOperationException | LinkageError ignored) {
				return null;
			}
		}
	}
}
