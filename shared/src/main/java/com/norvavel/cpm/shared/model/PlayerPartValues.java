/*
 * Fixed table of vanilla part boxes, keyed by part and, for the arms only, by skin. getFor scans
 * the table in order and returns the first entry that fits.
 */
package com.norvavel.cpm.shared.model;

/** The vanilla player model's part boxes: origin (ox, oy, oz) and size (sx, sy, sz). */
public class PlayerPartValues {
	/**
	 * In y a box runs from oy to oy + sy, so the classic right arm spans -2 to 10 and the body
	 * spans 0 to 12.
	 */
	public static final PlayerPartValues[] VALUES = {
			new PlayerPartValues(PlayerModelParts.HEAD, null, -4, -8, -4, 8, 8, 8),
			new PlayerPartValues(PlayerModelParts.BODY, null, -4, 0, -2, 8, 12, 4),
			new PlayerPartValues(PlayerModelParts.RIGHT_ARM, SkinType.CLASSIC, -3, -2, -2, 4, 12, 4),
			new PlayerPartValues(PlayerModelParts.RIGHT_ARM, SkinType.SLIM, -2, -2, -2, 3, 12, 4),
			new PlayerPartValues(PlayerModelParts.LEFT_ARM, SkinType.CLASSIC, -1, -2, -2, 4, 12, 4),
			new PlayerPartValues(PlayerModelParts.LEFT_ARM, SkinType.SLIM, -1, -2, -2, 3, 12, 4),
			new PlayerPartValues(PlayerModelParts.RIGHT_LEG, null, -2, 0, -2, 4, 12, 4),
			new PlayerPartValues(PlayerModelParts.LEFT_LEG, null, -2, 0, -2, 4, 12, 4)
	};

	public final PlayerModelParts part;
	/** Null when both skins share the box. */
	private final SkinType skinType;
	public final float ox, oy, oz, sx, sy, sz;

	private PlayerPartValues(PlayerModelParts part, SkinType skinType, float ox, float oy, float oz, float sx, float sy, float sz) {
		this.part = part;
		this.skinType = skinType;
		this.ox = ox;
		this.oy = oy;
		this.oz = oz;
		this.sx = sx;
		this.sy = sy;
		this.sz = sz;
	}

	public static PlayerPartValues getFor(PlayerModelParts part, SkinType skinType) {
		for (PlayerPartValues values : VALUES) {
			// A null skin matches any skin. getFor(RIGHT_ARM, SLIM) skips the classic entry and
			// returns the one with width 3.
			if (values.part == part && (values.skinType == null || values.skinType == skinType))
				return values;
		}
		// Reached only for a null part, or for an arm asked with a null skin, since both arm
		// entries name a skin.
		return null;
	}
}
