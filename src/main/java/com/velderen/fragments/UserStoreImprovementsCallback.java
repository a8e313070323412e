/*
 * Takes the improvements reply from the server, puts it into the given user and has
 * UserStoreFragment redraw its list in the view captured when the request was sent.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.view.View;

import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.Improvements;
import com.velderen.objects.User;

/**
 * Replaces the user's improvement list with the server copy and redraws. updateList skips drawing
 * when there is no view or getActivity() is null.
 */
class UserStoreImprovementsCallback extends ResponseReceiver {
    final UserStoreFragment fragment;
    final User user;
    final View view;

    UserStoreImprovementsCallback(UserStoreFragment fragment, User user, View view) {
        this.fragment = fragment;
        this.user = user;
        this.view = view;
    }

    @Override
    public void onSuccess(GameObject result, Bundle bundle) {
        Improvements improvements = (Improvements) result;
        // The whole list is replaced, not merged, so items missing from the reply disappear
        // locally.
        user.improvements = improvements;
        fragment.updateList(view, user);
    }
}
