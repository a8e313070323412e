package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Stand-in for the Play services connection result of a failed connection: a() has a resolution,
 * d() the PendingIntent that resolves it (null without one).
 */
public final class a {
	private final PendingIntent resolution;

	public a(PendingIntent resolution) {
		this.resolution = resolution;
	}

	public boolean a() {
		return resolution != null;
	}

	public PendingIntent d() {
		return resolution;
	}
}
