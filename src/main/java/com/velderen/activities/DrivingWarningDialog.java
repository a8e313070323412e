/*
 * A yes/no confirmation shown from the login screen; it keeps the default handlers, so both
 * buttons only dismiss it.
 */
package com.velderen.activities;

import com.velderen.fragments.ConfirmDialogFragment;

class DrivingWarningDialog extends ConfirmDialogFragment {
	final LoginActivity activity;

	DrivingWarningDialog(LoginActivity activity, String message, String yes, String no) {
		super(message, yes, no);
		this.activity = activity;
	}
}
