package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps library's ground overlay options: a(BitmapDescriptor) image,
 * a(LatLng, float) position and width in metres, a(float) z-index, b(float) transparency.
 */
public final class GroundOverlayOptions {
	public BitmapDescriptor image;
	public LatLng location;
	public float width;
	public float zIndex;
	public float transparency;

	public GroundOverlayOptions a(BitmapDescriptor image) {
		this.image = image;
		return this;
	}

	public GroundOverlayOptions a(LatLng location, float width) {
		this.location = location;
		this.width = width;
		return this;
	}

	public GroundOverlayOptions a(float zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public GroundOverlayOptions b(float transparency) {
		this.transparency = transparency;
		return this;
	}
}
