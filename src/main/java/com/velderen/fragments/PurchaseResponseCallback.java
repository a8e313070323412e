/*
 * Applies the server's reply to a parcel purchase. On success, the pack's parcel is copied into
 * the listener's parcel and the pack's user is merged into the game user. The world view is then
 * rebound, and a short toast describes the find when the parcel carries powerup data. On failure,
 * the toolbar is reset and the server's message is shown.
 */
package com.velderen.fragments;

import android.os.Bundle;

import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.ServerPerformResponse;
import com.velderen.objects.ServerUpdatesPack;

class PurchaseResponseCallback extends ResponseReceiver {
    final PurchaseClickListener listener;

    PurchaseResponseCallback(PurchaseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(GameObject result, Bundle bundle) {
        ServerUpdatesPack pack = (ServerUpdatesPack) result;
        listener.parcel.copyFrom(pack.parcel);
        listener.activity.getGame().user.mergeFrom(pack.user);
        listener.activity.updateToolbar();
        listener.fragment.onViewBound(listener.activity, listener.view);
        listener.activity.resetToolbar();
        if (pack.parcel.powerupData != null) {
            listener.fragment.showShortToast(listener.view.getContext(), pack.parcel.describeFind());
        }
    }

    @Override
    public void onFailure(ServerPerformResponse failure, Bundle headers) {
        listener.activity.resetToolbar();
        listener.fragment.showLongToast(listener.view.getContext(), "Sorry, " + failure.failureMessage);
    }
}
