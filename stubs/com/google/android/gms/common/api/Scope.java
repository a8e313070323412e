package com.google.android.gms.common.api;

/**
 * Stand-in for an access scope that a Play services client asks for (only named here).
 */
public final class Scope {
	public final String name;

	public Scope(String name) {
		this.name = name;
	}
}
