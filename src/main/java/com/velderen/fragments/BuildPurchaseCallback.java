/*
 * Receives the reply to BuildAdapter.buy, which must be a ServerUpdatesPack, or the cast throws.
 * Success merges any returned user into the signed-in user and switches the build fragment's tab;
 * failure reports the server's reason.
 */
package com.velderen.fragments;

import android.os.Bundle;

import com.velderen.activities.BaseActivity;
import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.ServerPerformResponse;
import com.velderen.objects.ServerUpdatesPack;

/**
 * Handles the purchase response. On success it shows the powerups tab, and on failure it shows the
 * server's message.
 */
class BuildPurchaseCallback extends ResponseReceiver {

    final BuildAdapter adapter;
    /**
     * The activity captured at purchase time; its user receives the merge and it shows the failure
     * alert.
     */
    final BaseActivity activity;

    BuildPurchaseCallback(BuildAdapter adapter, BaseActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onSuccess(GameObject object, Bundle aExtras) {
        ServerUpdatesPack sup = (ServerUpdatesPack) object;

        // The pack may carry no user; local user state is merged only when one is present.
        if(sup.user != null)
            activity.getUser().mergeFrom(sup.user);

        // This runs whether or not a user was merged.
        adapter.fragment.openPowerups();
    }

    @Override
    public void onFailure(ServerPerformResponse response, Bundle aExtras) {
        // Shown as an alert dialog through the fragment rather than as a toast.
        adapter.fragment.showMessage(activity, response.failureMessage);
    }
}
