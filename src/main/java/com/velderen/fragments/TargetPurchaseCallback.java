/*
 * Receives the server reply to a parcel purchase or an improvement shipment started by
 * WorldFragment.onImprovementSelected. On success the reply is cast to a ServerUpdatesPack, and
 * its parcel and user are written into the local copies before any message is shown. On failure
 * only a message appears.
 */
package com.velderen.fragments;

import android.os.Bundle;

import com.velderen.activities.BaseActivity;
import com.velderen.activities.ResponseReceiver;
import com.velderen.activities.WorldActivity;
import com.velderen.objects.GameObject;
import com.velderen.objects.Parcel;
import com.velderen.objects.ServerPerformResponse;
import com.velderen.objects.ServerUpdatesPack;

/**
 * Handles a parcel purchase reply. The server's parcel is copied into the local one, and the
 * returned user is merged into the game's user.
 */
class TargetPurchaseCallback extends ResponseReceiver {
    final WorldFragment fragment;
    final BaseActivity activity;
    /**
     * The parcel looked up by id when the order was sent; the reply is copied into this object
     * rather than replacing it.
     */
    final Parcel parcel;

    TargetPurchaseCallback(WorldFragment fragment, BaseActivity activity, Parcel parcel) {
        this.fragment = fragment;
        this.activity = activity;
        this.parcel = parcel;
    }

    @Override
    public void onSuccess(GameObject result, Bundle bundle) {
        // The cast assumes the request asked for GameObjectType.ServerUpdatesPack, as both sends
        // in onImprovementSelected do.
        ServerUpdatesPack pack = (ServerUpdatesPack) result;
        parcel.copyFrom(pack.parcel);
        activity.getGame().user.mergeFrom(pack.user);
        // A find message shows only when the returned parcel carries powerup data. The result
        // panel closes on every success.
        if (pack.parcel.powerupData != null)
            fragment.showMessage(activity, pack.parcel.describeFind());
        ((WorldActivity) activity).hideResultPanel();
    }

    /**
     * On failure the local parcel and user stay as they were, and the result panel stays open.
     */
    @Override
    public void onFailure(ServerPerformResponse failure, Bundle headers) {
        fragment.showMessage(activity, "Purchase failed, " + failure.failureMessage + ".");
    }
}
