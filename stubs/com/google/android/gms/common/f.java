package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the Play services availability check: a(context) answers 0 (available); a(error,
 * activity, requestCode) gives the dialog that tells of an error.
 */
public final class f {
	public static int a(Context context) {
		return 0;
	}

	public static Dialog a(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setMessage("Google Play services are unavailable (" + errorCode + ")").create();
	}
}
