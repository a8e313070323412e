package com.google.android.gms.common.api;

/**
 * Stand-in for a Play services API that a client is built with (only named here).
 */
public final class Api {
	public final String name;

	public Api(String name) {
		this.name = name;
	}
}
