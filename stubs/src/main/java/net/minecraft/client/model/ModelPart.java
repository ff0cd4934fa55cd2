package net.minecraft.client.model;

import dev.kosmx.playerAnim.impl.IUpperPartHelper;

/** Stand-in for the game's model part: keeps the bend pushed onto it and PlayerAnimator's upper-part flag. */
public class ModelPart implements IUpperPartHelper {
	public float bendAxis, bendValue;
	private boolean upperPart;

	@Override
	public boolean isUpperPart() {
		return upperPart;
	}

	@Override
	public void setUpperPart(boolean upperPart) {
		this.upperPart = upperPart;
	}
}
