/*
 * Applies a parcel purchase response. It copies the server's parcel into the shown one, stores the
 * updated user, and rebinds the parcel view so the labels, buy button and map reflect the new
 * owner. On failure it shows the server's message in a long toast. Both paths reset the toolbar.
 */
package com.velderen.fragments;

import android.os.Bundle;

import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.ServerPerformResponse;
import com.velderen.objects.ServerUpdatesPack;

class PurchaseCallback extends ResponseReceiver {
    final BuyClickListener listener;

    PurchaseCallback(BuyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(GameObject object, Bundle extra) {
        ServerUpdatesPack pu = (ServerUpdatesPack) object;
        listener.parcel.copyFrom(pu.parcel);
        listener.c.getGame().userStore.setUser(pu.user);
        listener.c.updateToolbar();
        listener.owner.onViewBound(listener.c, listener.v);
        listener.c.resetToolbar();
        // A toast describes a find only when the bought parcel came with powerup data.
        if(pu.parcel.powerupData != null){
            listener.owner.showShortToast(listener.c, pu.parcel.describeFind());
        }

    }

    @Override
    public void onFailure(ServerPerformResponse object, Bundle extra) {
        listener.owner.showLongToast(listener.c, "Sorry, " + object.failureMessage);
        listener.c.resetToolbar();
    }
}
