/*
 * Stores the leaderboard returned by the server in the stats activity's landLeaderboard field.
 * Failures fall to the base class's empty handler.
 */
package com.velderen.activities;

import android.os.Bundle;

import com.velderen.objects.GameObject;
import com.velderen.objects.Leaderboard;

class LandLeaderboardCallback extends ResponseReceiver {
	final StatsActivity activity;

	LandLeaderboardCallback(StatsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(GameObject object, Bundle extras) {
		activity.landLeaderboard = (Leaderboard)object;
	}
}
