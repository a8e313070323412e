package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the maps library's map-click listener.
 */
public interface g {
	void a(LatLng point);
}
