package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for the maps library's camera update factory: a(position) moves the camera there.
 */
public final class b {
	public static CameraUpdate a(CameraPosition position) {
		return new CameraUpdate(position);
	}
}
