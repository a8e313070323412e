package com.google.android.gms.maps;

/**
 * Stand-in for the maps library's UI settings: the stand-in map shows no controls or gestures, so
 * there is nothing to turn on or off.
 */
public final class UiSettings {
	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setIndoorLevelPickerEnabled(boolean enabled) {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
	}

	public void setTiltGesturesEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}
}
