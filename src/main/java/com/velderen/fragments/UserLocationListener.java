/*
 * Passes platform location updates to WorldFragment. Each fix is turned into a LatLng by the game
 * and handed to updateCurrentParcel with the captured activity and view. Turning off a provider
 * may ask for GPS, and the enable and status callbacks do nothing.
 */
package com.velderen.fragments;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.velderen.activities.BaseActivity;

class UserLocationListener implements LocationListener {
    final WorldFragment fragment;
    final BaseActivity activity;
    final View view;
    /**
     * Boxed Boolean, so passing null to the constructor makes onProviderDisabled throw when it
     * unboxes the value.
     */
    protected Boolean promptGpsOnDisable = false;

    public UserLocationListener(WorldFragment fragment,
                                Boolean promptGpsOnDisable, BaseActivity activity,
                                View view) {
        this.fragment = fragment;
        this.activity = activity;
        this.view = view;
        this.promptGpsOnDisable = promptGpsOnDisable;
    }

    @Override
    public void onLocationChanged(Location loc) {
        Log.v("location changed", String.valueOf(loc));
        // Updates that arrive after the fragment has detached are dropped, because getActivity()
        // is null by then.
        if (fragment.getActivity() != null) {
            // The captured activity, not the fragment's current one, does the conversion and is
            // passed on, and the final argument is true for every fix.
            fragment.updateCurrentParcel(activity.getGame()
                    .toLatLng(loc), activity, view, true);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Only when promptGpsOnDisable is set does turning the provider off prompt for GPS; otherwise
        // it is ignored.
        if (promptGpsOnDisable) {
            activity.showGpsRequired();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
