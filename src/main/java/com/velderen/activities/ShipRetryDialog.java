/*
 * Retry prompt for a failed shipment. Yes restarts selection for the stored result type with the
 * original intent's extras, and No only dismisses the dialog.
 */
package com.velderen.activities;

import com.velderen.fragments.ConfirmDialogFragment;

class ShipRetryDialog extends ConfirmDialogFragment {
	final ShipmentCallback parent;

	ShipRetryDialog(ShipmentCallback parent, String message, String yes, String no) {
		super(message, yes, no);
		this.parent = parent;
	}

	@Override
	public void onPositive() {
		parent.activity.startResultActivity(parent.resultType, parent.intent.getExtras());
	}

	@Override
	public void onNegative() {
		this.dismiss();
	}
}
