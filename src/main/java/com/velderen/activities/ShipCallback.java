/*
 * Handles the reply to a ship request sent by WorldActivity.shipToParcel. Success carries a
 * ServerUpdatesPack: its user is merged into the current user and its parcel data is copied into
 * the target parcel. The bank fragment, when attached with a view, is then rebound to show the new
 * state. Failure shows a toast with the server's message.
 */
package com.velderen.activities;

import android.content.Context;
import android.os.Bundle;

import com.velderen.fragments.BaseFragment;
import com.velderen.objects.GameObject;
import com.velderen.objects.Parcel;
import com.velderen.objects.ServerPerformResponse;
import com.velderen.objects.ServerUpdatesPack;

class ShipCallback extends ResponseReceiver {
	final WorldActivity activity;
	final Context context;
	final BaseActivity baseActivity;
	final Parcel parcel;
	final BaseActivity host;

	ShipCallback(WorldActivity activity, Context context, BaseActivity baseActivity, Parcel parcel, BaseActivity host) {
		this.activity = activity;
		this.context = context;
		this.baseActivity = baseActivity;
		this.parcel = parcel;
		this.host = host;
	}

	@Override
	public void onSuccess(GameObject object, Bundle extras) {
		ServerUpdatesPack update = (ServerUpdatesPack)object;

		baseActivity.getUser().mergeFrom(update.user);
		parcel.copyFrom(update.parcel);

		final BaseFragment bankFrag = (BaseFragment) baseActivity.getFragments().findFragmentByTag("bank");
		// Rebinding is skipped while the fragment is absent or has no view yet.
		if (bankFrag != null && bankFrag.getView() != null) {
			bankFrag.onViewBound(host, bankFrag.getView());
		}

	}


	@Override
	public void onFailure(ServerPerformResponse response, Bundle extras) {
		activity.showToast(context, "Delivery Failed, " + response.failureMessage);

	}
}
