package com.velderen.activities;

import android.os.Bundle;

import com.velderen.objects.GameObject;
import com.velderen.objects.User;

/**
 * The reply to consume_purchase: the returned user is merged into the user and the cash shown
 * again.
 */
class PurchaseCallback2 extends ResponseReceiver {
	final MarketPlace activity;
	final User user;
	final String purchaseToken;

	PurchaseCallback2(MarketPlace activity, User user, String purchaseToken) {
		this.activity = activity;
		this.user = user;
		this.purchaseToken = purchaseToken;
	}

	@Override
	public void onSuccess(GameObject object, Bundle extras) {
		user.mergeFrom((User) object);
		activity.updateToolbar();
	}
}
