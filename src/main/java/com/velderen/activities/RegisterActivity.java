/*
 * Registration screen. It reads a username and two password fields from the registration layout
 * and sends a register request, with RegisterCallback handling the reply.
 */
package com.velderen.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velderen.R;

public class RegisterActivity extends BaseActivity {


	protected EditText getUsernameField() {
		return (EditText) this.findViewById(R.id.username);
	}

	protected EditText getPasswordField() {
		return (EditText) this.findViewById(R.id.password);
	}

	protected EditText getPasswordRepeatField() {
		return (EditText) this.findViewById(R.id.passwordRepeat);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.registration);
	}

	public void submitRegistration(View view){
		// Strips every character other than letters, digits, hyphen and underscore, and writes the
		// result back to the field. For example, "sam smith!" becomes "samsmith", so the user sees
		// the name that is sent.
		getUsernameField().setText((getUsernameField().getText().toString().replaceAll("[^-_A-Za-z0-9]","")));
		// Passwords that differ stop here with an alert, and nothing is sent.
		if (!getPasswordField().getText().toString().contentEquals(getPasswordRepeatField().getText().toString())){showAlert("Both passwords must match"); return;}
		performOnServer(new RegisterCallback(this), "register", "username", getUsernameField().getText().toString(), "password", getPasswordField().getText().toString()  );
	}





}
