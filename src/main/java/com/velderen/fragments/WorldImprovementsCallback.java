/*
 * Stores the improvements returned for the world screen on the game's user. The write is skipped
 * when the activity or its game is gone, so a reply that comes late is dropped.
 */
package com.velderen.fragments;

import android.os.Bundle;

import com.velderen.activities.BaseActivity;
import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.Improvements;

class WorldImprovementsCallback extends ResponseReceiver {
    final WorldFragment fragment;

    WorldImprovementsCallback(WorldFragment fragment, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    final BaseActivity activity;

    @Override
    public void onSuccess(GameObject object, Bundle data) {
        if (activity != null && activity.getGame() != null) {
            // Replaces the user's improvements outright; StoreFragment then finds them non-null
            // and skips its own request.
            activity.getGame().user.improvements = (Improvements) object;
        }
    }
}
