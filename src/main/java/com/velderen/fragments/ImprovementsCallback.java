/*
 * Receives the user's improvements for the store screen. It stores them on the user, then builds a
 * new StoreAdapter limited to the schemas the user can still add and puts it on the store list in
 * place of the first, unfiltered one.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.view.View;

import com.velderen.R;
import com.velderen.activities.BaseActivity;
import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.Improvements;
import com.velderen.objects.User;

class ImprovementsCallback extends ResponseReceiver {
    final StoreFragment storeFragment;
    final User user;
    final View view;

    ImprovementsCallback(StoreFragment storeFragment, User user, View view, BaseActivity activity) {
        this.storeFragment = storeFragment;
        this.user = user;
        this.view = view;
        this.activity = activity;
    }

    final BaseActivity activity;

    @Override
    public void onSuccess(GameObject object, Bundle data) {
        // This must come first, because getAvailableSchemas with limitToOwned set to true reads
        // user.improvements for every schema that is not excluded.
        user.improvements = (Improvements) object;
        StoreAdapter adapter = new StoreAdapter(storeFragment, activity, R.layout.gamestoreitem, storeFragment.getAvailableSchemas(activity, true));
        // Uses the view captured when the request was sent, not the fragment's current view.
        storeFragment.findStoreItemsList(view).setAdapter(adapter);
    }
}
