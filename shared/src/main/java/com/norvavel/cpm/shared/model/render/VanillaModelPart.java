package com.norvavel.cpm.shared.model.render;

/** A part of the vanilla player model that other parts can copy. */
public interface VanillaModelPart {
}
