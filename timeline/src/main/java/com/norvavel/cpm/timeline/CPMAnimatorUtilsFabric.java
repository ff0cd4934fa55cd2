/*
 * Client entry point that starts the shared core with the loader name "Fabric".
 */
package com.norvavel.cpm.timeline;

import net.fabricmc.api.ClientModInitializer;

public class CPMAnimatorUtilsFabric implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		CPMAnimatorUtilsCore.init("Fabric");
	}

}
