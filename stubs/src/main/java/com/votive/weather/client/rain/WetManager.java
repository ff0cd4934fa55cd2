package com.votive.weather.client.rain;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for VotiveWeather's wetness tracker: keeps the values it is given per player and part. */
public class WetManager {
	private static final Map<UUID, float[]> WETNESS = new HashMap<>(), SNOWINESS = new HashMap<>();
	private static float wetRate;

	public static float getWetRate() {
		return wetRate;
	}

	public static void setWetRate(float rate) {
		wetRate = rate;
	}

	public static float getPartWetness(UUID player, int part) {
		return WETNESS.getOrDefault(player, new float[6])[part];
	}

	public static void setPartWetness(UUID player, int part, float value) {
		WETNESS.computeIfAbsent(player, p -> new float[6])[part] = value;
	}

	public static float getPartSnowiness(UUID player, int part) {
		return SNOWINESS.getOrDefault(player, new float[6])[part];
	}

	public static void setPartSnowiness(UUID player, int part, float value) {
		SNOWINESS.computeIfAbsent(player, p -> new float[6])[part] = value;
	}
}
