package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps library's visible region: its four corners, near left (south-west),
 * near right (south-east), far left (north-west), far right (north-east).
 */
public final class VisibleRegion {
	/**
	 * The library's version also carries the corners' latLngBounds, which this one lacks.
	 */
	public final LatLng nearLeft;
	public final LatLng nearRight;
	public final LatLng farLeft;
	public final LatLng farRight;

	public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight) {
		this.nearLeft = nearLeft;
		this.nearRight = nearRight;
		this.farLeft = farLeft;
		this.farRight = farRight;
	}
}
