/*
 * Handles the server's reply to the buy_powerup request that BuyConfirmDialog sends. On success
 * the returned object is cast to User and merged into the user held by the buy listener, and the
 * store fragment then opens the powerups tab. On failure the raw response goes to the fragment's
 * handleResponse.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.util.Log;

import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.ServerPerformResponse;
import com.velderen.objects.User;

class BuyCallback extends ResponseReceiver {

    final BuyConfirmDialog dialog;

    BuyCallback(BuyConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(GameObject object, Bundle data) {
        Log.v("Success", String.valueOf(object));

        //refresh the user
        User u = (User) object;
        // Merging keeps the same User instance that the row's StoreBuyClickListener holds, rather
        // than swapping in a new object.
        dialog.buyListener.user.mergeFrom(u);
        dialog.buyListener.adapter.fragment.openPowerups();
    }

    ;

    @Override
    public void onFailure(ServerPerformResponse object, Bundle data) {
        Log.v("failed", String.valueOf(object));
        dialog.buyListener.adapter.fragment.handleResponse(object);
    }

    ;
}
