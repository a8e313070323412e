package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps library's visible region: its four corners, a near left (south-west),
 * b near right (south-east), c far left (north-west), d far right (north-east).
 */
public final class VisibleRegion {
	public final LatLng a;
	public final LatLng b;
	public final LatLng c;
	public final LatLng d;

	public VisibleRegion(LatLng a, LatLng b, LatLng c, LatLng d) {
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
	}
}
