package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for the Play services client builder: a(...) adds the callbacks, the failed listener,
 * an API or a scope; b() builds the client.
 */
public final class g {
	private final Context context;
	private h callbacks;
	private i failedListener;

	public g(Context context) {
		this.context = context;
	}

	public g a(h callbacks) {
		this.callbacks = callbacks;
		return this;
	}

	public g a(i failedListener) {
		this.failedListener = failedListener;
		return this;
	}

	public g a(Api api) {
		return this;
	}

	public g a(Scope scope) {
		return this;
	}

	public f b() {
		return new f(context, callbacks, failedListener);
	}
}
