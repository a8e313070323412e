/*
 * Dialog shown after a purchase reveals a powerup. Its positive button closes the parcel screen
 * that made the purchase.
 */
package com.velderen.activities;

import com.velderen.fragments.ConfirmDialogFragment;

class PowerupDialog extends ConfirmDialogFragment {
	final PurchaseCallback parent;

	PowerupDialog(PurchaseCallback parent, String message, String yes, String no) {
		super(message, yes, no);
		this.parent = parent;
	}

	@Override
	public void onPositive() {
		parent.activity.finish();
	}
}
