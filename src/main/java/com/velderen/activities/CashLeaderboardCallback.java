/*
 * Stores the leaderboard returned by the server in the stats activity's cashLeaderboard field.
 * Failures fall to the base class's empty handler.
 */
package com.velderen.activities;

import android.os.Bundle;

import com.velderen.objects.GameObject;
import com.velderen.objects.Leaderboard;

class CashLeaderboardCallback extends ResponseReceiver {
	final StatsActivity activity;

	CashLeaderboardCallback(StatsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(GameObject object, Bundle extras) {
		activity.cashLeaderboard = (Leaderboard)object;
	}
}
