/*
 * Receives the improvement schemas reply and keeps it on the application-wide game object, where
 * it outlasts the login screen.
 */
package com.velderen.activities;

import android.os.Bundle;
import android.util.Log;

import com.velderen.objects.GameObject;
import com.velderen.objects.ImprovementSchemas;

/**
 * Stores the improvement schemas fetched at the login screen on the game object.
 */
class ImprovementSchemasCallback extends ResponseReceiver {
	final LoginActivity activity;

	ImprovementSchemasCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(GameObject object, Bundle extras) {
		Log.v("impschemas retrieved", String.valueOf(object));
		// The reply must be ImprovementSchemas, or the cast throws; failures use
		// ResponseReceiver's own handler.
		activity.getGame().improvementSchemas = (ImprovementSchemas) object;
	}
}
