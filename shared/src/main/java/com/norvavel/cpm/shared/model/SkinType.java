package com.norvavel.cpm.shared.model;

/** The two player skins: classic with 4-pixel arms, slim with 3-pixel arms. */
public enum SkinType {
	CLASSIC, SLIM
}
