package com.norvavel.cpm.shared.config;

import java.util.UUID;

/** A player as the platform sees it; the platform code hands in its own subclass. */
public abstract class Player<P> {
	public abstract UUID getUUID();
}
