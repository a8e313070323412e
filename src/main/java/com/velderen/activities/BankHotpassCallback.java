/*
 * Handles the server's reply to a bank action from the bank screen. Success updates the shared
 * user and opens the world screen; failure keeps the player on the bank screen.
 */
package com.velderen.activities;

import android.content.Context;
import android.os.Bundle;

import com.velderen.objects.GameObject;
import com.velderen.objects.ServerPerformResponse;
import com.velderen.objects.User;

class BankHotpassCallback extends ResponseReceiver {
	final BankActivity activity;
	final Context context;

	BankHotpassCallback(BankActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onSuccess(GameObject response, Bundle extras) {
		// The returned User is merged into the current user before the world screen opens.
		User updatedUser = (User)response;
		// mergeFrom changes the current User in place, so screens holding that object see the new
		// values; the reply must be a User, or the cast throws.
		activity.getUser().mergeFrom(updatedUser);
		activity.startActivityWithExtras(WorldActivity.class);
	}

	@Override
	public void onFailure(ServerPerformResponse response, Bundle extras) {
		// Unlike the other bank callbacks, the failure toast shows the response's own string form.
		activity.showToast(context, response.toString());
	}
}
