/*
 * Finishes the improvements request sent from BuildFragment.onViewBound. It stores the loaded
 * improvements on the user and rebuilds the available list with the capacity filter switched on.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.view.View;

import com.velderen.activities.BaseActivity;
import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.Improvements;
import com.velderen.objects.User;

class ImprovementsLoadCallback extends ResponseReceiver {

    final BuildFragment fragment;
    final User user;
    final View view;
    final BaseActivity activity;

    ImprovementsLoadCallback(BuildFragment fragment, User user, View view, BaseActivity activity) {
        this.fragment = fragment;
        this.user = user;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onSuccess(GameObject object, Bundle aExtras) {
        // Must run before createAdapter, because with at_limit true getAvailableSchemas reads
        // user.improvements.
        user.improvements = (Improvements) object;
        fragment.findAvailableList(view).setAdapter(fragment.createAdapter(activity, true));
    }
}
