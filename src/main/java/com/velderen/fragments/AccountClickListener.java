/*
 * Opens AccountActivity through the host activity's startActivityWithExtras helper when the view
 * it is attached to is clicked; the fragment is kept alongside the activity.
 */
package com.velderen.fragments;

import android.view.View;

import com.velderen.activities.AccountActivity;
import com.velderen.activities.BaseActivity;

class AccountClickListener implements View.OnClickListener {
    final ToolBarFragment fragment;
    final BaseActivity activity;

    AccountClickListener(ToolBarFragment fragment, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityWithExtras(AccountActivity.class);
    }
}
