/*
 * Keeps the marketplace's billingService field in step with the bound service. The field is set
 * from the binder when the connection comes up and reset to null when the connection drops.
 */
package com.velderen.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MarketServiceConnection implements ServiceConnection {
	final MarketPlace place;

	MarketServiceConnection(MarketPlace place) {
		this.place = place;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		place.billingService = com.a.a.a.b.a(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		place.billingService = null;
	}
}
