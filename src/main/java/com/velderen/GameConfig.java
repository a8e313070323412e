/*
 * Static settings shared across the client: a rate and price format, a debug switch, and the
 * server base URL.
 */
package com.velderen;

import java.text.DecimalFormat;

/**
 * Global configuration values.
 */
public class GameConfig {
	/**
	 * computeChecksum concatenates this value, so the default 0.00f enters every checksum as the
	 * text "0.0".
	 */
	public static float rate = 0.00f;
	/**
	 * price format with two decimal places
	 */
	public static DecimalFormat priceFormat = new DecimalFormat("#.00");
	
	/**
	 * global switch to enable/disable debugging features
	 */
	public static Boolean debugEnabled = false;

	/**
	 * The base URL must end with a slash, because request paths are appended to it directly.
	 */
	public static String serverUrl = System.getProperty("velderen.server", "https://velderen.vendor.example/");
}
