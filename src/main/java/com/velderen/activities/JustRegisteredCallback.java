/*
 * Finishes registration once the new user's record arrives. The record becomes the game's current
 * user, its username becomes Parcel's shared default owner, and the world screen starts.
 */
package com.velderen.activities;

import android.os.Bundle;

import com.velderen.objects.GameObject;
import com.velderen.objects.Parcel;
import com.velderen.objects.User;

class JustRegisteredCallback extends ResponseReceiver {
	final RegisterCallback registerCallback;

	JustRegisteredCallback(RegisterCallback registerCallback) {
		this.registerCallback = registerCallback;
	}

	@Override
	public void onSuccess(GameObject user, Bundle extras) {
		registerCallback.activity.getGame().user = (User)user;
		Parcel.defaultOwner = (((User) user).username);
		registerCallback.activity.startActivityWithExtras(WorldActivity.class);
	}
}
