/*
 * A self-rescheduling poll that, while the user is drunk, re-centres the world map on the game's
 * last known location. It posts itself back onto the fragment's handler one second later until the
 * fragment is paused.
 */
package com.velderen.fragments;

import android.util.Log;
import android.view.View;

import com.velderen.activities.BaseActivity;

class GpsPollTask implements Runnable {
    final WorldFragment fragment;
    final BaseActivity activity;
    final View view;

    GpsPollTask(WorldFragment fragment, BaseActivity activity, View view) {
        this.fragment = fragment;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        // An exception thrown anywhere in this block also skips the postDelayed call, so polling
        // stops until the task is posted again.
        try {
            Log.v("drunkhit", activity.getGame().lastLocation + "");
            if (activity.getUser().isDrunk()) {
                fragment.initialCentered = false;
                fragment.updateLocation(activity.getGame().lastLocation, activity, view, true);
            }
            // Reschedules itself every second until the fragment is paused.
            if (!fragment.paused)
                fragment.handler.postDelayed(GpsPollTask.this, 1000);
        } catch (Exception e) {

        }
    }
}
