/*
 * The six vanilla player parts, each a VanillaModelPart.
 */
package com.norvavel.cpm.shared.model;

import com.norvavel.cpm.shared.model.render.VanillaModelPart;

public enum PlayerModelParts implements VanillaModelPart {
	HEAD, BODY, LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG
}
