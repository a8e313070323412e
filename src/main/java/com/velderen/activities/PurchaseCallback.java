package com.velderen.activities;

import android.os.Bundle;

import com.velderen.objects.GameObject;
import com.velderen.objects.Parcel;
import com.velderen.objects.ServerPerformResponse;

class PurchaseCallback extends ResponseReceiver {
	final ParcelActivity activity;

	PurchaseCallback(ParcelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(GameObject object, Bundle extras) {
		Parcel updatedParcel = (Parcel)object;

		// Copies into the existing parcel object, so the activity keeps the same reference, then has
		// its tab fragments redraw from it.
		activity.parcel.copyFrom(updatedParcel);
		activity.updateParcel(activity.parcel);

		// A dialog appears only when the purchase revealed a powerup.
		if (updatedParcel.powerupData != null) {
			new PowerupDialog(this, updatedParcel.describeFind(), "Ok", null)
					.show(activity.getFragments(), "powerupdialog");
		}
	}


	/**
	 * Failures show nothing.
	 */
	@Override
	public void onFailure(ServerPerformResponse response, Bundle extras) {
	}


}
