/*
 * Receives one page of the user's parcels for the empire fragment, then redraws the fragment's
 * view with the activity captured at request time.
 */
package com.velderen.fragments;

import android.os.Bundle;
import android.view.View;

import com.velderen.activities.BaseActivity;
import com.velderen.activities.ResponseReceiver;
import com.velderen.objects.GameObject;
import com.velderen.objects.Parcels;

/**
 * Stores a fetched parcel page on both the fragment and the user. The page number is taken from
 * the reply so local paging matches the server.
 */
class EmpireParcelsCallback extends ResponseReceiver {
    final UserEmpireFragment fragment;
    final View view;
    final BaseActivity activity;

    EmpireParcelsCallback(UserEmpireFragment fragment, View view, BaseActivity activity) {
        this.fragment = fragment;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onSuccess(GameObject result, Bundle bundle) {
        fragment.parcels = (Parcels) result;
        // The user's own parcels field is replaced too, so code reading the user sees this page.
        fragment.user.parcels = (Parcels) result;
        fragment.page = fragment.user.parcels.page;
        // Redrawn only after the page number is set, so the view shows the page just received.
        fragment.updateView(view, activity);
    }
}
