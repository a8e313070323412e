/*
 * Dialog shown after an airstrike finds a powerup. Yes opens ParcelActivity for the struck parcel
 * by putting its id under the "parcel" extra, which ParcelActivity reads when started without a
 * data URI.
 */
package com.velderen.activities;

import android.content.Intent;

import com.velderen.fragments.ConfirmDialogFragment;

class ViewParcelDialog extends ConfirmDialogFragment {
	final AirstrikeCallback parent;

	ViewParcelDialog(AirstrikeCallback parent, String message, String yes, String no) {
		super(message, yes, no);
		this.parent = parent;
	}

	@Override
	public void onPositive() {
		final Intent intent = new Intent(this.getActivity(), ParcelActivity.class);
		intent.putExtra("parcel", parent.parcel.id);
		startActivity(intent);
	}
}
