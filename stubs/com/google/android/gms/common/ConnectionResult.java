package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Stand-in for the Play services connection result of a failed connection: whether it has a
 * resolution, and the PendingIntent that resolves it (null without one).
 */
public final class ConnectionResult {
	/**
	 * Unlike Play services' ConnectionResult, this one carries no error code.
	 */
	private final PendingIntent resolution;

	public ConnectionResult(PendingIntent resolution) {
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public PendingIntent getResolution() {
		return resolution;
	}
}
