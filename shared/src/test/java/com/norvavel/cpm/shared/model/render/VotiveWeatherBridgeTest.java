package com.norvavel.cpm.shared.model.render;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.norvavel.cpl.math.Vec4f;
import com.norvavel.cpm.shared.config.Player;
import com.norvavel.cpm.shared.model.PlayerModelParts;
import com.norvavel.cpm.shared.model.RootModelType;
import com.votive.weather.client.rain.WetManager;

class VotiveWeatherBridgeTest {
	/** Wet and snowy on the head, body and left leg. */
	private static final Player<?> WET = player(), DRY = player();
	/** White at half alpha, tinted wet then snow on the body. */
	private static final float[] WET_BODY = { 0.7914f, 0.8152f, 0.8576f, 0.5f };

	private static Player<?> player() {
		UUID uuid = UUID.randomUUID();
		return new Player<Object>() {
			@Override
			public UUID getUUID() {
				return uuid;
			}
		};
	}

	@BeforeAll
	static void weather() {
		// WetManager keeps its values in static maps, so this one setup serves every test.
		WetManager.setWetRate(1);
		for (int part : new int[] { 0, 1 }) {
			WetManager.setPartWetness(WET.getUUID(), part, 1);
			WetManager.setPartSnowiness(WET.getUUID(), part, 1);
		}
		// Slot 4 gets wetness 0.5 and no snow; slots left unset read 0.
		WetManager.setPartWetness(WET.getUUID(), 4, 0.5f);
	}

	private static float[] tint(Player<?> player, Object part) {
		Vec4f out = VotiveWeatherBridge.tint(new Vec4f(1, 1, 1, 0.5f), player, part);
		return new float[] { out.x, out.y, out.z, out.w };
	}

	@Test
	void wetAndSnowyPartsAreTintedWetThenSnowOnACopy() {
		Vec4f white = new Vec4f(1, 1, 1, 0.5f);
		Vec4f body = VotiveWeatherBridge.tint(white, WET, PlayerModelParts.BODY);
		assertArrayEquals(WET_BODY, new float[] { body.x, body.y, body.z, body.w }, 1e-4f);
		// The input is untouched, so the tint went into a copy, and the copy's alpha stays 0.5.
		assertArrayEquals(new float[] { 1, 1, 1, 0.5f }, new float[] { white.x, white.y, white.z, white.w });
		// The head's tint is softened.
		assertArrayEquals(new float[] { 0.8809f, 0.8925f, 0.9137f, 0.5f }, tint(WET, PlayerModelParts.HEAD), 1e-4f);
	}

	@Test
	void dryOrUntrackedPartsAreLeftAlone() {
		Vec4f colour = new Vec4f(1, 1, 1, 1);
		// With nothing to apply, tint hands back the very input object.
		assertSame(colour, VotiveWeatherBridge.tint(colour, DRY, PlayerModelParts.BODY));
		assertSame(colour, VotiveWeatherBridge.tint(colour, WET, PlayerModelParts.RIGHT_ARM));
		assertSame(colour, VotiveWeatherBridge.tint(colour, WET, "not a part"));
		assertSame(colour, VotiveWeatherBridge.tint(colour, null, PlayerModelParts.BODY));
	}

	@Test
	void theInnermostBegunPlayerIsTinted() {
		try {
			VotiveWeatherBridge.beginPlayer(WET.getUUID());
			// The begun WET player wins over the DRY player passed in.
			assertArrayEquals(WET_BODY, tint(DRY, PlayerModelParts.BODY), 1e-4f);
			VotiveWeatherBridge.beginPlayer(DRY.getUUID());
			assertArrayEquals(new float[] { 1, 1, 1, 0.5f }, tint(WET, PlayerModelParts.BODY));
			VotiveWeatherBridge.endPlayer();
			assertArrayEquals(WET_BODY, tint(DRY, PlayerModelParts.BODY), 1e-4f);
		} finally {
			// Pops the WET player even if an assertion failed, so later tests see no begun player.
			VotiveWeatherBridge.endPlayer();
		}
		assertArrayEquals(new float[] { 1, 1, 1, 0.5f }, tint(DRY, PlayerModelParts.BODY));
	}

	@Test
	void rootLayersCountAsTheBodyOrTheirCopiedPart() {
		// The cape and both elytra halves copy no part, yet they are tinted as the body.
		for (RootModelType root : new RootModelType[] { RootModelType.CAPE, RootModelType.ELYTRA_LEFT,
				RootModelType.ELYTRA_RIGHT, RootModelType.ARMOR_BODY })
			assertArrayEquals(WET_BODY, tint(WET, root), 1e-4f);
		assertArrayEquals(tint(WET, PlayerModelParts.HEAD), tint(WET, RootModelType.ARMOR_HELMET));
		assertArrayEquals(tint(WET, PlayerModelParts.LEFT_LEG), tint(WET, RootModelType.ARMOR_LEFT_LEG));
		// ARMOR_RIGHT_LEG reads the right leg, which was never made wet.
		assertArrayEquals(new float[] { 1, 1, 1, 0.5f }, tint(WET, RootModelType.ARMOR_RIGHT_LEG));
	}

	@Test
	void tintArgbKeepsAHighAlphaAndPacksTheChannels() {
		// Alpha 0x80 sets the int's sign bit and is kept. The RGB bytes are WET_BODY's values
		// times 255, rounded: 201.8, 207.9 and 218.7 give CA, D0 and DB.
		assertEquals(0x80CAD0DB, VotiveWeatherBridge.tintArgb(0x80FFFFFF, WET, PlayerModelParts.BODY));
		assertEquals(0xFF123456, VotiveWeatherBridge.tintArgb(0xFF123456, DRY, PlayerModelParts.BODY));
	}
}
