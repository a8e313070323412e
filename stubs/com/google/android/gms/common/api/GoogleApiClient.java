package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for the Play services client. Connecting answers later on the main looper: with a Google
 * account on the device the client is connected with the first one and the callbacks hear of it; otherwise the failed listener gets a
 * result without a resolution. Once the default account is cleared (kept for the device, as the
 * real services do), connecting fails with the account choice as the resolution until the player
 * picks the account again (accountPicked).
 */
public final class GoogleApiClient {
	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected;
	private boolean connecting;
	/** The Google account this client is connected with; null when not connected. */
	public Account account;

	GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// a disconnect in the meantime drops the answer
				if (!connecting) {
					return;
				}
				connecting = false;
				// The account comes from the device's AccountManager list and a shared-preferences
				// flag, without asking Play services.
				Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
				if (accounts.length > 0 && !device(context).getBoolean("defaultAccountCleared", false)) {
					account = accounts[0];
					connected = true;
					if (callbacks != null) {
						callbacks.onConnected(null);
					}
				} else if (failedListener != null) {
					failedListener.onConnectionFailed(new ConnectionResult(accounts.length == 0 ? null : PendingIntent.getActivity(context, 0,
							AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" }, false, null, null, null, null), 0)));
				}
			}
		});
	}

	static SharedPreferences device(Context context) {
		return context.getSharedPreferences("com.google.android.gms", Context.MODE_PRIVATE);
	}

	/** the player picked the device's Google account in the account choice */
	public static void accountPicked(Context context) {
		device(context).edit().remove("defaultAccountCleared").commit();
	}

	public void clearDefaultAccount() {
		account = null;
		device(context).edit().putBoolean("defaultAccountCleared", true).commit();
	}

	public void disconnect() {
		connected = false;
		connecting = false;
		account = null;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	/** Builds the client: the callbacks, the failed listener, an API or a scope; then build(). */
	public static final class Builder {
		private final Context context;
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener failedListener) {
			this.failedListener = failedListener;
			return this;
		}

		/**
		 * The API is ignored, where Play services' Builder registers it for the client.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		/**
		 * The scope is ignored as well.
		 */
		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, callbacks, failedListener);
		}
	}

	/** Told when the client is connected, and when the connection is suspended. */
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		/**
		 * This stub never calls it, so no suspension is ever reported.
		 */
		void onConnectionSuspended(int cause);
	}

	/** Told when connecting failed. */
	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
