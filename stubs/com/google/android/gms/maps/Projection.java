package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for the maps library's projection, worked out from the camera alone (tilt and bearing
 * are ignored).
 */
public final class Projection {
	private final CameraPosition camera;

	Projection(CameraPosition camera) {
		this.camera = camera;
	}

	public VisibleRegion getVisibleRegion() {
		// The view is taken as one 256-px tile square: 360 / 2^zoom degrees each way around the target.
		double half = 180 / Math.pow(2, camera.zoom);
		double lat = camera.target.latitude, lng = camera.target.longitude;
		// Near the poles or at low zoom, these corners can pass ±90 latitude; the library's
		// corners cannot.
		return new VisibleRegion(new LatLng(lat - half, lng - half), new LatLng(lat - half, lng + half),
				new LatLng(lat + half, lng - half), new LatLng(lat + half, lng + half));
	}
}
