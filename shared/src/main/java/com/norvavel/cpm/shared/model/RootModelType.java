package com.norvavel.cpm.shared.model;

import com.norvavel.cpm.shared.model.render.VanillaModelPart;

/** Root layers of the model beside the player's own parts. An armour piece copies the part it covers. */
public enum RootModelType {
	CAPE(null),
	ELYTRA_LEFT(null),
	ELYTRA_RIGHT(null),
	ARMOR_HELMET(PlayerModelParts.HEAD),
	ARMOR_BODY(PlayerModelParts.BODY),
	ARMOR_LEFT_ARM(PlayerModelParts.LEFT_ARM),
	ARMOR_RIGHT_ARM(PlayerModelParts.RIGHT_ARM),
	ARMOR_LEFT_LEG(PlayerModelParts.LEFT_LEG),
	ARMOR_RIGHT_LEG(PlayerModelParts.RIGHT_LEG);

	private final VanillaModelPart copyFrom;

	RootModelType(VanillaModelPart copyFrom) {
		this.copyFrom = copyFrom;
	}

	public VanillaModelPart getCopyFrom() {
		return copyFrom;
	}
}
