package com.velderen.activities;

import com.velderen.fragments.ConfirmDialogFragment;

class RetryAlertDialog extends ConfirmDialogFragment {
	final LoginActivity activity;

	RetryAlertDialog(LoginActivity activity, String message, String yes, String no) {
		super(message, yes, no);
		this.activity = activity;
	}
}
