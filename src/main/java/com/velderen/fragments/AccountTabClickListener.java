/*
 * Opens AccountActivity with a "tab" extra of "bank" when clicked. The intent is started through
 * the fragment's startActivity, not the activity's startActivityWithExtras helper, so only the
 * extra set here travels with it.
 */
package com.velderen.fragments;

import android.content.Intent;
import android.view.View;

import com.velderen.activities.AccountActivity;
import com.velderen.activities.BaseActivity;

class AccountTabClickListener implements View.OnClickListener {
    final ToolBarFragment fragment;
    final BaseActivity activity;

    AccountTabClickListener(ToolBarFragment fragment, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent in = new Intent(activity, AccountActivity.class);
        in.putExtra("tab", "bank");
        fragment.startActivity(in);
    }
}
