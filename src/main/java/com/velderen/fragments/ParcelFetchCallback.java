/*
 * Handles a fetched parcel by copying its data into the game's existing selectedParcel object
 * instead of replacing the reference. It then asks the WorldFragment to redraw the parcel at the
 * stored position.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.velderen.activities.BaseActivity;
import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.Parcel;

class ParcelFetchCallback extends ResponseReceiver {
    final WorldFragment fragment;
    final BaseActivity activity;
    final View view;
    final LatLng latLng;

    ParcelFetchCallback(WorldFragment fragment, BaseActivity activity, View view, LatLng latLng) {
        this.fragment = fragment;
        this.activity = activity;
        this.view = view;
        this.latLng = latLng;
    }

    @Override
    public void onSuccess(GameObject result, Bundle bundle) {
        activity.getGame().selectedParcel.copyFrom((Parcel) result);
        fragment.refreshParcel(activity, view, latLng);
    }
}
