package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for the maps library's ground overlay (an image laid on the map), shown or hidden.
 */
public final class GroundOverlay {
	private final GoogleMap map;
	public final GroundOverlayOptions options;
	public boolean visible = true;

	public GroundOverlay(GoogleMap map, GroundOverlayOptions options) {
		this.map = map;
		this.options = options;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void remove() {
		map.groundOverlays.remove(this);
	}
}
