/*
 * Refreshes the parcel screen after a server load. The returned data is copied into the activity's
 * existing parcel, then updateParcel has its fragments redraw.
 */
package com.velderen.activities;

import android.os.Bundle;

import com.velderen.objects.GameObject;
import com.velderen.objects.Parcel;

class ParcelRefreshCallback extends ResponseReceiver {
	final ParcelActivity activity;

	ParcelRefreshCallback(ParcelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(GameObject object, Bundle extras) {
		activity.parcel.copyFrom((Parcel)object);
		activity.updateParcel(activity.parcel);
	}
}
