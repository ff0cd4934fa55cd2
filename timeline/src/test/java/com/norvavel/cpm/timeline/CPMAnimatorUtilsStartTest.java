package com.norvavel.cpm.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import stubs.loader.ModLoader;

class CPMAnimatorUtilsStartTest {

	@Test
	void eachLoaderStartsTheModOnItsPlatform() throws Exception {
		List<String> messages = new ArrayList<>();
		Logger logger = Logger.getLogger("cpm_animator_utils");
		// ArrayList.add returns true, so each record is captured and still logged; the finally
		// block clears the filter for later tests.
		logger.setFilter(record -> messages.add(record.getMessage()));
		try {
			ModLoader.start("fabric");
			ModLoader.start("forge");
		} finally {
			logger.setFilter(null);
		}
		assertEquals(List.of("CPM Animator Utils loaded on Fabric", "CPM Animator Utils loaded on Forge"), messages);
	}
}
