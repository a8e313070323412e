package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play services client: a() connect, b() disconnect, c() connected, d() connecting.
 * Connecting answers later on the main looper: with a Google account on the device the client is
 * connected with the first one and the callbacks hear of it; otherwise the failed listener gets a
 * result without a resolution.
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
				if (accounts.length > 0) {
					account = accounts[0];
					connected = true;
					if (callbacks != null) {
						callbacks.a((Bundle) null);
					}
				} else if (failedListener != null) {
					failedListener.a(new com.google.android.gms.common.a());
				}
			}
		});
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
