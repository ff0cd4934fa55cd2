package dev.kosmx.playerAnim.impl;

/** Stand-in for PlayerAnimator's upper-part flag on a model part. */
public interface IUpperPartHelper {
	boolean isUpperPart();

	void setUpperPart(boolean upperPart);
}
