/*
 * Forwards every location fix from Android's location service to the game's updateLocation;
 * provider enable, disable and status changes are received and ignored.
 */
package com.velderen;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Hands each location fix to the game.
 */
public class LocationUpdateListener implements LocationListener {
	/**
	 * Set once at construction; every fix goes to this game object.
	 */
	final VeldeRen game;

	public LocationUpdateListener(VeldeRen game) {
		this.game = game;
	}

	@Override
	public void onLocationChanged(Location location) {
		game.updateLocation(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
