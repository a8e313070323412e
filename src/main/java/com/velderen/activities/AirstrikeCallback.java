/*
 * Handles the server's reply to an airstrike purchase on a parcel. On success it copies the
 * returned parcel's data into the parcel held here and, when powerupData is set, shows a dialog
 * describing the find. On failure it opens a retry dialog, which reuses the launching intent's
 * extras to pick another tile.
 */
package com.velderen.activities;

import android.content.Intent;
import android.os.Bundle;

import com.velderen.objects.GameObject;
import com.velderen.objects.Parcel;
import com.velderen.objects.ServerPerformResponse;

class AirstrikeCallback extends ResponseReceiver {
	final AccountActivity activity;
	final Intent intent;
	final Parcel parcel;

	AirstrikeCallback(AccountActivity activity, Intent intent, Parcel parcel) {
		this.activity = activity;
		this.intent = intent;
		this.parcel = parcel;
	}

	@Override
	public void onSuccess(GameObject object, Bundle extras) {
		Parcel updatedParcel = (Parcel)object;
		this.parcel.copyFrom(updatedParcel);

		if (updatedParcel.powerupData != null) {
			new ViewParcelDialog(this, updatedParcel.describeFind(), "Ok", null)
					.show(activity.getFragments(), "powerupdialog");
		}
	}

	@Override
	public void onFailure(ServerPerformResponse response, Bundle extras) {
		new AirstrikeRetryDialog(this, "Purchase failed, " + response.failureMessage + ". Select another tile?", "Yes", "No")
				.show(activity.getFragments(), "failAirstrike");
	}
}
