/*
 * Handles the submit button of the user status screen. It compares the two password fields and,
 * only when they match, has the fragment perform the change_password action with the new password.
 * The reply goes to a PasswordChangeCallback that refers back to this listener.
 */
package com.velderen.fragments;

import android.view.View;
import android.widget.EditText;

import com.velderen.activities.BaseActivity;

class PasswordChangeListener implements View.OnClickListener {

    final UserStatusFragment fragment;
    final View view;
    final EditText password;
    final EditText confirmPassword;
    final BaseActivity activity;

    PasswordChangeListener(UserStatusFragment fragment, View view, EditText password, EditText confirmPassword, BaseActivity activity) {
        this.fragment = fragment;
        this.view = view;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // contentEquals compares the text exactly, so case and spaces count. Two empty fields
        // count as matching and are sent.
        if (!password.getText().toString().contentEquals(confirmPassword.getText().toString())) {
            fragment.showMessage(activity, "Both passwords must match");
        } else
            fragment.performAction(new PasswordChangeCallback(this), "change_password", "password", password.getText().toString());
    }
}
