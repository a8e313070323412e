/*
 * Receives the parcel sync response started by setupMap and passes the fresh parcels to the game
 * through transferTo on the parcels found in the visible region. The response is dropped once the
 * fragment is no longer attached.
 */
package com.velderen.fragments;

import android.os.Bundle;

import com.velderen.activities.BaseActivity;
import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.Parcels;

class ParcelsCallback extends ResponseReceiver {
    final ParcelViewFragment owner;
    final Parcels parcels;
    final BaseActivity c;

    ParcelsCallback(ParcelViewFragment owner, Parcels parcels, BaseActivity c) {
        this.owner = owner;
        this.parcels = parcels;
        this.c = c;
    }

    @Override
    public void onSuccess(GameObject object, Bundle data) {
        if(owner.getActivity() != null) {
            parcels.transferTo(c.getGame(), (Parcels) object);
        }
    }
}
