/*
 * Built by the username dialog with the Google account's type and id; a Submit tap sends a
 * register_oauth User request with the typed name.
 */
package com.velderen.activities;

import android.content.DialogInterface;
import android.widget.EditText;

import com.velderen.objects.GameObjectType;

/**
 * The username dialog's Submit: registers the typed name for the Google account.
 */
class RegisterClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;
	final EditText input;
	final String oauthType;
	final String oauthId;

	RegisterClickListener(LoginActivity activity, EditText input, String oauthType, String oauthId) {
		this.activity = activity;
		this.input = input;
		this.oauthType = oauthType;
		this.oauthId = oauthId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The same type and id go into the new LoginCallback, so a refused name reopens the dialog
		// for the same account; the name is sent exactly as typed.
		activity.requestFromServer(new LoginCallback(activity, oauthType, oauthId),
				GameObjectType.User, "op", "register_oauth", "username", input.getText().toString(),
				"provider", oauthType, "provider_uid", oauthId);
	}
}
