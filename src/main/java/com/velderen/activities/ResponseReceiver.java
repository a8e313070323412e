/*
 * Base for the server callbacks in this package. As a broadcast receiver, it unpacks a reply
 * intent and routes it to onSuccess or onFailure. Both are no-ops by default, so a subclass
 * overrides only what it needs. The reply object travels under the "response" extra and the
 * request's own extras under "extras". The error category picks the branch.
 */
package com.velderen.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.velderen.objects.GameObject;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.ServerFailureCode;
import com.velderen.objects.ServerPerformResponse;

public abstract class ResponseReceiver extends BroadcastReceiver {
	public void onSuccess(GameObject response, Bundle extras) {}
	public void onFailure(ServerPerformResponse response, Bundle extras) {}


	/**
	 * Returns true only when an active network exists and reports connected. With no active
	 * network it returns false.
	 */
	protected boolean isNetworkConnected(Context ctx) {
		ConnectivityManager manager =
				(ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}


		@Override
		public void onReceive(Context context, Intent intent) {
			GameObjectType type = GameObjectType.fromPath(intent.getType());
			Bundle extras = (Bundle)intent.getExtras().get("extras");
			GameObject response = (GameObject)intent.getExtras().get("response");
			String op = intent.getExtras().getString("op");

			// Error replies are cast to ServerPerformResponse, so an intent in this category must
			// carry that type under "response".
			if(intent.hasCategory("com.velderen.RETURNED_ERROR")) {
				Log.v("action","recieved - failure" + response.toString());
				if ((((ServerPerformResponse) response).failureCode == ServerFailureCode.ConnectError.getCode()) && (!isNetworkConnected(context))) {
					// offline connection errors get no separate handling
				}
				onFailure((ServerPerformResponse)response, extras);
			}
			else {
				Log.v("action","recieved - success - ");
				onSuccess(response, extras);
			}
		}

	}
