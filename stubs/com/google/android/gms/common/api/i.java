package com.google.android.gms.common.api;

/**
 * Stand-in for the Play services connection-failed listener.
 */
public interface i {
	void a(com.google.android.gms.common.a result);
}
