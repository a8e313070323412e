/*
 * Handles the reply to a register request. On success it requests the new user's record by the
 * username in the request extras. It passes itself to JustRegisteredCallback so that callback can
 * reach the activity.
 */
package com.velderen.activities;

import android.os.Bundle;
import android.util.Log;

import com.velderen.objects.GameObject;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.ServerPerformResponse;

class RegisterCallback extends ResponseReceiver {
	final RegisterActivity activity;

	RegisterCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(GameObject response, Bundle extras) {
		Log.v("got response", "gotit");
		activity.requestFromServer(new JustRegisteredCallback(this), GameObjectType.User, "username", extras.getString("username"), "op", "getJustRegistered");
	}

	@Override
	public void onFailure(ServerPerformResponse response, Bundle extras) {
		// Only UsernameInUse shows an alert. Every other failure code is ignored.
		switch(response.failure) {
			case UsernameInUse:
				activity.showAlert("Username is already in use!");
		}
	}
}
