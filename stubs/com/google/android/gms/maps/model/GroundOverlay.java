package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for the maps library's ground overlay (an image laid on the map): a(boolean) shows or
 * hides it, a() removes it from its map.
 */
public final class GroundOverlay {
	private final GoogleMap map;
	public final GroundOverlayOptions options;
	public boolean visible = true;

	public GroundOverlay(GoogleMap map, GroundOverlayOptions options) {
		this.map = map;
		this.options = options;
	}

	public void a(boolean visible) {
		this.visible = visible;
	}

	public void a() {
		map.groundOverlays.remove(this);
	}
}
