package com.velderen.activities;

import com.velderen.fragments.ConfirmDialogFragment;

class AirstrikeRetryDialog extends ConfirmDialogFragment {
	final AirstrikeCallback parent;

	AirstrikeRetryDialog(AirstrikeCallback parent, String message, String yes, String no) {
		super(message, yes, no);
		this.parent = parent;
	}

	@Override
	public void onPositive() {
		// Yes restarts airstrike target selection with the original extras.
		parent.activity.startResultActivity(ResultType.airstrikeTarget, parent.intent.getExtras());
	}

	@Override
	public void onNegative() {
		// No only dismisses the dialog.
		this.dismiss();
	}
}
