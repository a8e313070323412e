package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the Play services availability check: it answers 0 (available); the error dialog
 * tells of an error.
 */
public final class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		// Always answers 0, success, without checking the device as Play services does.
		return 0;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity).setMessage("Google Play services are unavailable (" + errorCode + ")").create();
	}
}
