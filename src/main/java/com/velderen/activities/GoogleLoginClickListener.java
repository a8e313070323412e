/*
 * Starts Google sign-in from the login screen, using the activity's shared GoogleApiClient and its
 * signInRequested flag.
 */
package com.velderen.activities;

import android.view.View;

import com.google.android.gms.plus.Plus;

/**
 * The Google sign-in button. A connected client looks the account up at once; otherwise a pending
 * connection error is resolved, which lets the player pick an account.
 */
class GoogleLoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	GoogleLoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Set first, so a connection failure reported later is resolved too.
		activity.signInRequested = true;
		if (activity.googleApiClient.isConnected()) {
			// The provider type is "google" and the signed-in account name identifies the player
			// in the lookup.
			activity.lookupOauth("google", Plus.AccountApi.getAccountName(activity.googleApiClient));
		} else if (!activity.googleApiClient.isConnecting()) {
			activity.resolveSignInError();
		}
	}
}
