/*
 * Handles the reply to a shipment started from an account screen. Success merges the pack's user
 * into the activity's user, copies the pack's parcel into the held parcel, and rebinds the bank
 * fragment when it has a view. Failure opens ShipRetryDialog, which reads resultType and intent
 * from this object to restart tile selection.
 */
package com.velderen.activities;

import android.content.Intent;
import android.os.Bundle;

import com.velderen.fragments.BaseFragment;
import com.velderen.objects.GameObject;
import com.velderen.objects.Parcel;
import com.velderen.objects.ServerPerformResponse;
import com.velderen.objects.ServerUpdatesPack;

class ShipmentCallback extends ResponseReceiver {
	final AccountActivity activity;
	final ResultType resultType;
	final Intent intent;
	final Parcel parcel;
	/**
	 * The activity passed to the bank fragment's onViewBound, which may differ from activity.
	 */
	final BaseActivity host;

	ShipmentCallback(AccountActivity activity, ResultType resultType, Intent intent, Parcel parcel, BaseActivity host) {
		this.activity = activity;
		this.resultType = resultType;
		this.intent = intent;
		this.parcel = parcel;
		this.host = host;
	}


	@Override
	public void onSuccess(GameObject object, Bundle extras) {
		ServerUpdatesPack	update = (ServerUpdatesPack)object;

		this.activity.getUser().mergeFrom(update.user);
		parcel.copyFrom(update.parcel);

		final BaseFragment bankFrag = (BaseFragment) activity.getFragments().findFragmentByTag("bank");
		if (bankFrag != null && bankFrag.getView() != null) {
			bankFrag.onViewBound(host, bankFrag.getView());
		}
	}

	@Override
	public void onFailure(ServerPerformResponse response, Bundle extras) {
		new ShipRetryDialog(this, "Delivery failed, " + response.failureMessage + ". Select another tile?", "Yes", "No")
				.show(activity.getFragments(), "failShipment");
	}
}
