package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Stand-in for the Play services connection result of a failed connection: it has no resolution
 * (a() is false, d() is null).
 */
public final class a {
	public boolean a() {
		return false;
	}

	public PendingIntent d() {
		return null;
	}
}
