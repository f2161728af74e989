package com.admin.sole.raiskid.database;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's software settings as key/value strings, e.g. "sound_switch" ("0" turns the message
 * sound off).
 */
public class ConfigManager {

	private static ConfigManager instance;

	private final Map<String, String> config = new HashMap<String, String>();

	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public Map<String, String> getConfig() {
		return config;
	}
}
