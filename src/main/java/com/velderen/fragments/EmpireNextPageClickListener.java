/*
 * Holds the empire fragment, its view and the activity so that a tap on the next-page button can
 * pass them to the fragment's nextPage.
 */
package com.velderen.fragments;

import android.util.Log;
import android.view.View;

import com.velderen.activities.BaseActivity;

/**
 * Next-page button handler. It reads parcels.pageCount, so parcels must be loaded before a tap.
 */
class EmpireNextPageClickListener implements View.OnClickListener {
    final UserEmpireFragment fragment;
    final View view;
    final BaseActivity activity;

    EmpireNextPageClickListener(UserEmpireFragment fragment, View view, BaseActivity activity) {
        this.fragment = fragment;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.v("nextPage", String.valueOf(fragment.parcels.pageCount));
        // Paging and any fetch are left to the fragment.
        fragment.nextPage(view, activity);
    }
}
