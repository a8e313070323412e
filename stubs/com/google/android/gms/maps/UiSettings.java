package com.google.android.gms.maps;

/**
 * Stand-in for the maps library's UI settings: each setter only keeps its flag. Which short name
 * sets which control is this stand-in's own choice.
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

	public void a(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void b(boolean enabled) {
		compassEnabled = enabled;
	}

	public void c(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void d(boolean enabled) {
		indoorLevelPickerEnabled = enabled;
	}

	public void e(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	public void f(boolean enabled) {
		zoomGesturesEnabled = enabled;
	}

	public void g(boolean enabled) {
		tiltGesturesEnabled = enabled;
	}

	public void h(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}
}
