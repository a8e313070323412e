/*
 * Refresh button handler. It sets the game's forceRefresh flag and then asks the world fragment to
 * refresh the location, so the flag is already set when the refresh starts.
 */
package com.velderen.fragments;

import android.view.View;

import com.velderen.activities.BaseActivity;

class WorldRefreshClickListener implements View.OnClickListener {
    final WorldFragment fragment;
    final BaseActivity activity;

    WorldRefreshClickListener(WorldFragment fragment, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getGame().forceRefresh = true;
        fragment.refreshLocation(activity);
    }
}
