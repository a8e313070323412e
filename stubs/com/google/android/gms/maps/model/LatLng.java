package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps library's point (latitude, longitude in degrees). The code reads it both as
 * latitude/longitude and under its short names a/b, which hold the same values.
 */
public final class LatLng {
	public final double latitude;
	public final double longitude;
	public final double a;
	public final double b;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.a = latitude;
		this.b = longitude;
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
