package com.norvavel.cpm.timeline;

import java.util.logging.Logger;

/**
 * The start shared by the Fabric and Forge entrypoints.
 */
public final class CPMAnimatorUtilsCore {
	private static final Logger LOGGER = Logger.getLogger("cpm_animator_utils");

	private CPMAnimatorUtilsCore() {
	}

	public static void init(String platform) {
		LOGGER.info("CPM Animator Utils loaded on " + platform);
	}
}
