/*
 * Finishes sign-in for every route: AuthCallback creates it with null oauth fields after a
 * password login, and RegisterClickListener creates it with the Google account's type and id.
 * Success assigns the user directly, replacing rather than merging any earlier one, and opens the
 * world screen. Failure either alerts or reopens the username dialog with the same account.
 */
package com.velderen.activities;

import android.os.Bundle;

import com.velderen.objects.GameObject;
import com.velderen.objects.Parcel;
import com.velderen.objects.ServerPerformResponse;
import com.velderen.objects.User;

/**
 * The reply to a User request that signs the player in (lookup_oauth, register_oauth, or the
 * fetch after a password login).
 */
class LoginCallback extends ResponseReceiver {
	final LoginActivity activity;
	final String oauthType;
	/**
	 * Passed back to the username dialog together with oauthType, so a retry targets the same
	 * account.
	 */
	final String providerId;

	LoginCallback(LoginActivity activity, String oauthType, String providerId) {
		this.activity = activity;
		this.oauthType = oauthType;
		this.providerId = providerId;
	}

	@Override
	public void onSuccess(GameObject user, Bundle extras) {
		// The fetched user becomes the game's user and the default parcel owner before the world
		// screen opens.
		activity.getGame().user = (User)user;
		// Parcel.defaultOwner is static, so it stays set for all later Parcel use until another
		// sign-in replaces it.
		Parcel.defaultOwner = (((User) user).username);
		activity.startActivityWithExtras(WorldActivity.class);
	}

	@Override
	public void onFailure(ServerPerformResponse response, Bundle extras) {
		// After a password login (no Google account) the server's message is shown, as for a
		// failed login. An unknown Google account is asked for a name; a refused name is asked
		// again with the server's reason.
		if (oauthType == null) {
			activity.showAlert(response.failureMessage);
		} else if ("register_oauth".equals(extras.getString("op"))) {
			activity.showUsernameDialog(oauthType, providerId, response.failureMessage);
		} else {
			activity.showUsernameDialog(oauthType, providerId, null);
		}
	}
}
