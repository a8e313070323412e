package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for the maps library's camera-change listener.
 */
public interface f {
	void a(CameraPosition position);
}
