package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play services client: a() connect, b() disconnect, c() connected, d() connecting.
 * Connecting answers later on the main looper: with a Google account on the device the client is
 * connected with the first one and the callbacks hear of it; otherwise the failed listener gets a
 * result without a resolution. Once the default account is cleared (kept for the device, as the
 * real services do), connecting fails with the account choice as the resolution until the player
 * picks the account again (accountPicked).
 */
public final class f {
	private final Context context;
	private final h callbacks;
	private final i failedListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connected;
	private boolean connecting;
	/** The Google account this client is connected with; null when not connected. */
	public Account account;

	f(Context context, h callbacks, i failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	public void a() {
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
				Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
				if (accounts.length > 0 && !device(context).getBoolean("defaultAccountCleared", false)) {
					account = accounts[0];
					connected = true;
					if (callbacks != null) {
						callbacks.a((Bundle) null);
					}
				} else if (failedListener != null) {
					failedListener.a(new com.google.android.gms.common.a(accounts.length == 0 ? null : PendingIntent.getActivity(context, 0,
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

	public void b() {
		connected = false;
		connecting = false;
		account = null;
	}

	public boolean c() {
		return connected;
	}

	public boolean d() {
		return connecting;
	}
}
