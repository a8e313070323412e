/*
 * Receives the server's reply to a name-and-password login from the login screen. It holds the
 * progress dialog and the typed credentials until that reply arrives.
 */
package com.velderen.activities;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.velderen.objects.GameObject;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.ServerPerformResponse;

/**
 * The reply to the login action. On success the credentials are saved and the signed-in user is
 * fetched; LoginCallback then opens the world screen.
 */
class AuthCallback extends ResponseReceiver {
	final LoginActivity activity;
	final ProgressDialog progress;
	final String username;
	final String password;

	AuthCallback(LoginActivity activity, ProgressDialog progress, String username, String password) {
		this.activity = activity;
		this.progress = progress;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess(GameObject response, Bundle extras) {
		// Dismissed on both paths, so the dialog never stays up after a reply.
		progress.dismiss();
		activity.saveCredentials(username, password);
		// Credentials are saved before the user fetch, so they stay saved even if that fetch
		// fails; the null oauth fields mark this as the password route for LoginCallback.
		activity.requestFromServer(new LoginCallback(activity, null, null), GameObjectType.User);
	}

	@Override
	public void onFailure(ServerPerformResponse response, Bundle extras) {
		progress.dismiss();
		activity.showAlert(response.failureMessage);
	}
}
