/*
 * On every camera move, resets the WorldFragment's state and clears the game's active flag when
 * the move came from an animation. It then loads the parcels now in view into the stored view.
 */
package com.velderen.fragments;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.velderen.activities.BaseActivity;

class CameraChangeListener implements GoogleMap.OnCameraChangeListener {
    final WorldFragment fragment;
    final BaseActivity activity;
    final View view;

    CameraChangeListener(WorldFragment fragment, BaseActivity activity, View view) {
        this.fragment = fragment;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        fragment.resetState();
        // Only animated camera moves clear the active flag; other moves leave it as it was.
        if (fragment.cameraAnimating)
            activity.getGame().active = false;
        fragment.loadParcelsInView(activity, view);
    }
}
