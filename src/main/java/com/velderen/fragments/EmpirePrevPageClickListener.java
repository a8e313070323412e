/*
 * Captures the empire fragment, its view and the activity so that a previous-page tap can pass
 * them straight to previousPage.
 */
package com.velderen.fragments;

import android.view.View;

import com.velderen.activities.BaseActivity;

/**
 * Previous-page button handler. The fragment itself ignores taps on page 1.
 */
class EmpirePrevPageClickListener implements View.OnClickListener {
    final UserEmpireFragment fragment;
    final View view;
    final BaseActivity activity;

    EmpirePrevPageClickListener(UserEmpireFragment fragment, View view, BaseActivity activity) {
        this.fragment = fragment;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Bounds checks and any fetch happen inside the fragment.
        fragment.previousPage(view, activity);
    }
}
