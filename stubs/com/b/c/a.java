package com.b.c;

import android.app.Activity;

/**
 * Stand-in for an unknown outside library, called as new a(activity).a(1).a(): it does nothing.
 */
public class a {
	public a(Activity activity) {
	}

	public a a(int value) {
		return this;
	}

	public void a() {
	}
}
