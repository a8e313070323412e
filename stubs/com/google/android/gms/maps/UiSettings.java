package com.google.android.gms.maps;

/**
 * Stand-in for the maps library's UI settings: each setter only keeps its flag.
 */
public final class UiSettings {
	public boolean zoomControlsEnabled = true;
	public boolean compassEnabled = true;
	public boolean myLocationButtonEnabled = true;
	public boolean indoorLevelPickerEnabled = true;
	public boolean scrollGesturesEnabled = true;
	public boolean zoomGesturesEnabled = true;
	public boolean tiltGesturesEnabled = true;
	public boolean rotateGesturesEnabled = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setIndoorLevelPickerEnabled(boolean enabled) {
		indoorLevelPickerEnabled = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}
}
