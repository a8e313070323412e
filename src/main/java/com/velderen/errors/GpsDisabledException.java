/*
 * Signals that the GPS location provider is off, with a fixed message.
 */
package com.velderen.errors;

public class GpsDisabledException extends Exception {

	public GpsDisabledException() {
		super("GPS Provider not enabled!");
	}
}
