package dev.kosmx.playerAnim.core.impl;

import java.util.Map;

import dev.kosmx.playerAnim.core.util.Pair;

/** Stand-in for PlayerAnimator's emote player: keeps whether it is active and its bends by part name. */
public class AnimationProcessor {
	private static final Pair<Float, Float> NO_BEND = new Pair<>(0f, 0f);
	private final boolean active;
	private final Map<String, Pair<Float, Float>> bends;

	public AnimationProcessor(boolean active, Map<String, Pair<Float, Float>> bends) {
		this.active = active;
		this.bends = bends;
	}

	public boolean isActive() {
		return active;
	}

	/** The (axis, value) bend of a part; none for a part the emote leaves alone. */
	public Pair<Float, Float> getBend(String part) {
		return bends.getOrDefault(part, NO_BEND);
	}
}
