/*
 * Signs the player in with a username and password sent to the server's login action, or with a
 * Google+ account whose name is looked up through lookup_oauth. onCreate shows the form and
 * retries saved credentials only when Play services are available. It then builds the Google API
 * client, which onStart connects and onStop disconnects. When the client connects, it signs out if
 * a logout flag is set and otherwise looks up the account. Connection failures are resolved only
 * while signInRequested is true.
 */
package com.velderen.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.velderen.R;
import com.velderen.objects.GameObjectType;

import java.util.Date;

public class LoginActivity extends BaseActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	// Bool to track whether the app is already resolving an error
	private boolean resolvingError;

	// Google+
	GoogleApiClient googleApiClient;
	/**
	 * Holds the last failure seen while no resolution was in progress. resolveSignInError uses it
	 * and does nothing while it is null.
	 */
	private ConnectionResult mConnectionResult;

	// Whether a Google+ sign-in should resolve connection errors
	boolean signInRequested;

	/* The request code identifying requests for resolving Google+ sign-in errors */
	private static final int RC_RESOLVE_ERRORS_ACCEPTED = 12345;
	
	/**
	 * Show a dialog for the user to enter a name to register with
	 */
	void showUsernameDialog(final String oauthType, final String oauthId, String errorMessage) {
		// A null errorMessage shows the first-time prompt; otherwise the given text replaces it.
		// Submit passes the typed name with the OAuth type and id to RegisterClickListener, and
		// Cancel goes to RetryClickListener.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Enter Username");
		if (errorMessage == null) {
			alert.setMessage("Almost there, just enter a username to get started!");
		} else {
			alert.setMessage(errorMessage);
		}

		EditText input = new EditText(this);
		alert.setView(input);

		alert.setPositiveButton("Submit", new RegisterClickListener(this, input, oauthType, oauthId));

		alert.setNegativeButton("Cancel", new RetryClickListener(this));
		alert.show();
	}

	final void lookupOauth(String oauthType, String providerId) {
		requestFromServer(new LoginCallback(this, oauthType, providerId),
				GameObjectType.User, "op", "lookup_oauth", "provider", oauthType, "provider_uid", providerId);
	}

	/* A helper method to resolve the current ConnectionResult error. */
	final void resolveSignInError() {
		// resolvingError is set before the resolution launches, so onConnectionFailed stops
		// replacing the stored result meanwhile. The outcome arrives in onActivityResult under
		// RC_RESOLVE_ERRORS_ACCEPTED. If the intent cannot be sent, the flag is cleared and the
		// client reconnects to get a fresh result.
		if (mConnectionResult != null) {
			if (mConnectionResult.hasResolution()) {
				try {
					resolvingError = true;
					Log.v("googleLogIn resolveSignInError", "");
					startIntentSenderForResult(
							mConnectionResult.getResolution().getIntentSender(),
							RC_RESOLVE_ERRORS_ACCEPTED, null, 0, 0, 0);
				} catch (IntentSender.SendIntentException e) {
					resolvingError = false;
					googleApiClient.connect();
				}
			}
		}
	}

	// GOOGLE+ Methods
	@Override
	public void onConnectionSuspended(int cause) {
		googleApiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		SharedPreferences p = getSharedPreferences("VeldeRenLogout",
				MODE_PRIVATE);
		Log.v("logout", String.valueOf(p.getInt("logged_out", 0)));
		// The logout flag lives in the VeldeRenLogout preferences. A value of 1 ends the
		// connection in signOut instead of a server lookup, and signOut resets it to 0.
		if (p.contains("logged_out") && p.getInt("logged_out", 0) == 1) {
			signOut();
			Log.v("logout signoutoauth", String.valueOf(p.getInt("logged_out", 0)));
		} else {
			signInRequested = false;
			lookupOauth("google", Plus.AccountApi.getAccountName(googleApiClient));
			Toast.makeText(this, "Logging in with google+", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// While a resolution is showing, new failures are ignored, so the pending one is neither
		// overwritten nor started twice.
		if (!resolvingError) {
			mConnectionResult = connectionResult;
			Log.v("googleLogIn onConnectionFailed", "");
			if (signInRequested) {
				resolveSignInError();
			}
		}
	}

	// END GOOGLE+ Methods

	public void login(final String username, final String password) {

		// The dialog is created here and handed to AuthCallback with the credentials; this method
		// never dismisses it.
		ProgressDialog progress = new ProgressDialog(this);
		progress.setTitle("Logging in");
		progress.setMessage("Logging in as " + username);

		progress.show();

		this.performOnServer(new AuthCallback(this, progress, username,
				password), "login", "username", username, "password", password);

	}

	/**
	 * Writes the keys that restoreLogin reads back on the next start. commit writes them
	 * synchronously.
	 */
	protected void saveCredentials(final String username, final String password) {
		SharedPreferences p = getSharedPreferences("VeldeRenLogin",
				MODE_PRIVATE);
		p.edit().putString("username", username)
				.putString("password", password).commit();
	}

	protected EditText getUsernameField() {
		return (EditText) findViewById(R.id.username);
	}

	public void goToRegistration(final View v) {
		this.startActivityWithExtras(RegisterActivity.class,
				new String[] {});

	}

	protected EditText getPasswordField() {
		return (EditText) findViewById(R.id.password);
	}

	public void showDrivingWarning() {
		SharedPreferences p = getSharedPreferences("VeldeRenLogin",
				MODE_PRIVATE);
		Long nowMillis = (new Date()).getTime();

		// With no stored time the last warning counts as 0, so the first run always shows it.
		Long lastWarningMillis = p.contains("shownWarning") ? p
				.getLong("shownWarning", 0) : 0;

		// The final 1000L makes the product a long: 60*60*48*1000 = 172,800,000. The time is saved
		// before the dialog shows, so the warning appears at most once in that span.
		if (nowMillis - lastWarningMillis > 60 * 60 * 48 * 1000L) { // 48 hr in ms
			getSharedPreferences("VeldeRenLogin", MODE_PRIVATE).edit()
					.putLong("shownWarning", nowMillis)
					.commit();
			new DrivingWarningDialog(
					this,
					"Playing while driving is extremely dangerous! Please don't. ",
					"OK", null).show(getFragments(),
							"alertDialog");
		}
	}

	public void restoreLogin() {
		SharedPreferences p = getSharedPreferences("VeldeRenLogin",
				MODE_PRIVATE);
		String username = "";
		String password = "";
		// Only a stored username starts an automatic login. A missing password falls back to an
		// empty string.
		if (p.contains("username")) {
			username = p.getString("username", "");
			password = p.getString("password", "");
			login(username, password);
		}
	}

	public void signOut() {
		if (googleApiClient.isConnected()) {
			Plus.AccountApi.clearDefaultAccount(googleApiClient);
			googleApiClient.disconnect();
			googleApiClient.connect();
		}
		//reset the signout flag
		getSharedPreferences("VeldeRenLogout", MODE_PRIVATE).edit().putInt("logged_out", 0).commit();
	}

	public void loginUser(final View v) {
		// Strips every character that is not a letter, digit, hyphen or underscore, writes the
		// result back into the field and logs in with it. For example, "my name!" becomes
		// "myname".
		getUsernameField()
				.setText(
						getUsernameField().getText().toString()
								.replaceAll("[^-_A-Za-z0-9]", ""));
		login(getUsernameField().getText().toString(), getPasswordField()
				.getText().toString());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled or failed resolution clears signInRequested, so the next connection failure
		// does not reopen it. In every case resolvingError is cleared and the client reconnects
		// unless it is already connecting.
		if (requestCode == RC_RESOLVE_ERRORS_ACCEPTED) {
			if (resultCode != RESULT_OK) {
				signInRequested = false;
			}
			resolvingError = false;
			Log.v("googleLogIn", String.valueOf(intent));
			if (!googleApiClient.isConnecting()) {
				googleApiClient.connect();
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.getActionBar().hide();
		
		if (this.getIntent() != null && this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("because") && this.getIntent().getExtras().getString("because").contentEquals("session_expired")) {
			showErrorToast(this, "Session expired, please log back in.");
		}

		// Check Google Play services is available
		int errorId = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());

		// Any nonzero result means Play services are unusable. Only their error dialog is shown,
		// no login layout is set and saved credentials are not tried.
		if (errorId != 0) {
			// Show the error dialog from Google Play services
			GooglePlayServicesUtil.getErrorDialog(errorId,
					this, 1).show();

			// If Google Play services is available
		} else {
			setContentView(R.layout.login);
			restoreLogin();
		}

		new com.b.c.a(this).a(1).a();

		googleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();

	}

	@Override
	public void onResume() {
		super.onResume();

		SharedPreferences p = getSharedPreferences("VeldeRenLogin",
				MODE_PRIVATE);
		// Reads the flag from VeldeRenLogin, whereas onConnected and signOut use VeldeRenLogout.
		if (p.contains("logged_out") && p.getInt("logged_out", 0) == 1) {
			signOut();
		}
		
		this.showDrivingWarning();
		Log.v("impschemas", "retrieving");
		this.requestFromServer(new ImprovementSchemasCallback(this),
				GameObjectType.ImprovementSchemas);

		// without Play services onCreate shows their error dialog and no login form
		if (findViewById(R.id.googleLoginButton) != null) {
			findViewById(R.id.googleLoginButton).setOnClickListener(new GoogleLoginClickListener(this));
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		googleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (googleApiClient.isConnected()) {
			googleApiClient.disconnect();
		}
	}
}
