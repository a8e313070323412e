package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps library's ground overlay options: the image, its position and width in
 * metres, its z-index and transparency.
 */
public final class GroundOverlayOptions {
	public BitmapDescriptor image;
	public LatLng location;
	public float width;
	public float zIndex;
	public float transparency;

	public GroundOverlayOptions image(BitmapDescriptor image) {
		this.image = image;
		return this;
	}

	/**
	 * Width is not checked here, and neither is transparency; the library throws for a negative
	 * width or for a transparency outside 0 to 1.
	 */
	public GroundOverlayOptions position(LatLng location, float width) {
		this.location = location;
		this.width = width;
		return this;
	}

	public GroundOverlayOptions zIndex(float zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public GroundOverlayOptions transparency(float transparency) {
		this.transparency = transparency;
		return this;
	}
}
