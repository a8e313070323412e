package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps library's camera position builder: a(LatLng) target, a(float) zoom,
 * b(float) bearing, c(float) tilt, a() builds.
 */
public final class c {
	private LatLng target;
	private float zoom;
	private float tilt;
	private float bearing;

	public c a(LatLng target) {
		this.target = target;
		return this;
	}

	public c a(float zoom) {
		this.zoom = zoom;
		return this;
	}

	public c b(float bearing) {
		this.bearing = bearing;
		return this;
	}

	public c c(float tilt) {
		this.tilt = tilt;
		return this;
	}

	public CameraPosition a() {
		return new CameraPosition(target, zoom, tilt, bearing);
	}
}
