package dev.kosmx.playerAnim.impl.animation;

import net.minecraft.client.model.ModelPart;

/** Stand-in for PlayerAnimator's bend helper: stores the bend on the model part. */
public interface IBendHelper {
	IBendHelper INSTANCE = (modelPart, axis, value) -> {
		modelPart.bendAxis = axis;
		modelPart.bendValue = value;
	};

	void bend(ModelPart modelPart, float axis, float value);
}
