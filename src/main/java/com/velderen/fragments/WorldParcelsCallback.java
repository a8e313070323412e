/*
 * Handles the reply to the parcel sync sent by WorldFragment.loadParcelsInView. The reply is
 * merged into the game through the Parcels object that was requested. The selected parcel is then
 * worked out again from the game's last location without another fetch, so owner, price and buy
 * button are redrawn from the fresh data.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.velderen.activities.BaseActivity;
import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.Parcels;
import com.velderen.objects.User;

/**
 * After parcels arrive, merges them into the game and re-evaluates the current parcel from the
 * last known location.
 */
class WorldParcelsCallback extends ResponseReceiver {
    final WorldFragment fragment;
    /**
     * The set that was requested; transferTo moves the reply into the game through it.
     */
    final Parcels parcels;
    final View view;

    WorldParcelsCallback(WorldFragment fragment, Parcels parcels,
                     BaseActivity activity, View view) {
        this.fragment = fragment;
        this.parcels = parcels;
        this.activity = activity;
        this.view = view;
    }

    final BaseActivity activity;

    @Override
    public void onSuccess(GameObject object, Bundle data) {
        // Runs first and unconditionally; the checks below guard only the parcel redraw.
        parcels.transferTo(activity.getGame(), (Parcels) object);

        // With no activity, game or location yet, the parcels are merged and nothing else is
        // updated.
        if (activity != null && activity.getGame() != null &&
                activity.getGame().lastLocation != null) {

            // Built from the raw last fix, not from any point already shifted in
            // WorldFragment.updateLocation.
            LatLng readLoc = new LatLng(
                    activity.getGame().lastLocation.getLatitude(),
                    activity.getGame().lastLocation.getLongitude());

            User user = activity.getGame().user;

            // Drunk or wormhole users have their offset applied, so the current parcel follows the
            // shifted position rather than the raw GPS fix.
            if (user != null && (user.isDrunk() || user.isWormhole())) {
                readLoc = user.applyOffset(readLoc);
            }
            if (activity != null && activity.getGame() != null &&
                    activity.getGame().lastLocation != null) {
                // With fetch set to false, the parcel just merged is drawn at once instead of
                // being requested again.
                fragment.updateCurrentParcel(readLoc, activity, view, false);
            }
        }
    }
}
