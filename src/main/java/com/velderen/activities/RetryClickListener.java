/*
 * Hands the whole cancel action to the login activity's signOut; nothing is sent to the server
 * from here.
 */
package com.velderen.activities;

import android.content.DialogInterface;

/**
 * The username dialog's Cancel: the Google account is signed out, so the player can log in with a
 * name and password.
 */
class RetryClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	RetryClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.signOut();
	}
}
