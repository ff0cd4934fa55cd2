package dev.kosmx.playerAnim.impl;

import dev.kosmx.playerAnim.core.impl.AnimationProcessor;
import dev.kosmx.playerAnim.core.util.SetableSupplier;

/** Stand-in for PlayerAnimator's player model that carries the playing emote. */
public interface IMutableModel {
	SetableSupplier<AnimationProcessor> getEmoteSupplier();
}
