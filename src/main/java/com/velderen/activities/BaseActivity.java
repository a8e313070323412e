/*
 * Gives every screen access to the application-wide game and its user, and carries all server
 * traffic: requestFromServer and performOnServer build an intent, sendToServer tags it with a
 * fresh category, registers the callback as a local broadcast receiver for the reply and starts
 * the intent service. Screens asked for a result go through startResultActivity, with
 * pendingResult and returning recording which result is involved. The toolbar helpers look the
 * toolbar fragment up by tag on each call and do nothing when it is absent.
 */
package com.velderen.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.velderen.VeldeRen;
import com.velderen.VeldeRenIntentService;
import com.velderen.fragments.ToolBarFragment;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.User;

import java.util.UUID;

/**
 * Base of every screen: the game, the signed-in user, server requests and the toolbar.
 */
public class BaseActivity extends FragmentActivity {
	/** the result this screen asked another screen for */
	public ResultType pendingResult;
	/** the result this screen is to return, when it was started for one */
	public ResultType returning;
	/**
	 * Menu item id stored by setSelectedMenuItem; null until one is set.
	 */
	protected Integer selectedMenuItem;

	public VeldeRen getGame() {
		// getApplication() must return a VeldeRen, or this cast throws.
		return (VeldeRen) getApplication();
	}

	public User getUser() {
		// Null before sign-in; LoginCallback and UserStore set it.
		return getGame().user;
	}

	public FragmentManager getFragments() {
		return getSupportFragmentManager();
	}

	/**
	 * A retrieve request: the intent's MIME type comes from the object type's path, and optional
	 * key/value pairs become string extras.
	 */
	public void requestFromServer(ResponseReceiver callback, GameObjectType type, String... keyValues) {
		Intent intent = new Intent("com.velderen.SERVER_RETRIEVE");
		intent.setType(type.getPath());
		sendToServer(callback, intent, keyValues);
	}

	/**
	 * A perform request names the operation in the op extra and carries the PERFORMS_ACTION
	 * category as well as the unique one.
	 */
	public void performOnServer(ResponseReceiver callback, String op, String... keyValues) {
		Intent intent = new Intent("com.velderen.SERVER_PERFORM");
		intent.addCategory("com.velderen.PERFORMS_ACTION");
		intent.putExtra("op", op);
		sendToServer(callback, intent, keyValues);
	}

	/**
	 * The callback hears only the reply to this request: the request carries a category of its
	 * own, which the service copies onto the reply.
	 */
	protected void sendToServer(ResponseReceiver callback, Intent intent, String... keyValues) {
		String uniqueCategory = "com.velderen.uniqCats." + UUID.randomUUID();
		intent.addCategory(uniqueCategory);
		// Pairs are read two at a time; an odd last key is dropped, so ("op", "x", "y") sends only
		// op=x, and no arguments send no extras.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			intent.putExtra(keyValues[i], keyValues[i + 1]);
		}
		// An intent matches only if each of its categories is in the filter, while extra filter
		// categories are allowed, so a reply carrying this unique category plus one of the three
		// result categories matches.
		IntentFilter filter = new IntentFilter("com.velderen.DELIVER_FROM_SERVER");
		filter.addCategory(uniqueCategory);
		filter.addCategory("com.velderen.PERFORM_RESULT");
		filter.addCategory("com.velderen.RETRIEVE_RESULT");
		filter.addCategory("com.velderen.RETURNED_ERROR");
		try {
			// Replies must also carry a MIME type under velderen/ to match this filter.
			filter.addDataType("velderen/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			e.printStackTrace();
		}
		// A new receiver is registered for every request, and before the service starts, so a
		// quick reply cannot arrive before anyone listens.
		LocalBroadcastManager.getInstance(this).registerReceiver(callback, filter);
		// Setting the class makes the intent explicit, so it reaches VeldeRenIntentService
		// whatever its action.
		intent.setClass(this, VeldeRenIntentService.class);
		startService(intent);
	}

	/**
	 * Same pairing rule as sendToServer: pairs become string extras and an odd last key is
	 * ignored.
	 */
	public void startActivityWithExtras(Class activityClass, String... keyValues) {
		Intent intent = new Intent(this, activityClass);
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			intent.putExtra(keyValues[i], keyValues[i + 1]);
		}
		startActivity(intent);
	}

	/**
	 * Opens the world screen to pick a tile; the tile comes back in onActivityResult.
	 */
	public void startResultActivity(ResultType type, Bundle extras) {
		Intent intent = new Intent(this, WorldActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// The enum name, e.g. "ownParcel", is stored under returningResultType; the request code,
		// 2 for ownParcel, comes back in onActivityResult.
		intent.putExtra("returningResultType", type.name());
		startActivityForResult(intent, type.requestCode);
	}

	public void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same as showToast, but shown for the long duration.
	 */
	public void showErrorToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public void showAlert(String message) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", null).show();
	}

	public void showGpsRequired() {
		new AlertDialog.Builder(this).setMessage("Please turn on GPS to play.")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system location settings screen so the player can turn GPS on.
						startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton("Cancel", null).show();
	}

	public void hideKeyboard(IBinder windowToken) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
	}

	/**
	 * A null user saves nothing. The callback, when given, is told of the saved user.
	 */
	public void saveUser(User user, ResponseReceiver callback) {
		if (user == null) {
			return;
		}
		getGame().userStore.setUser(user);
		if (callback != null) {
			// The callback is called directly on the current thread with null extras, not through
			// a broadcast.
			callback.onSuccess(user, null);
		}
	}

	public void setSelectedMenuItem(Integer menuItemId) {
		this.selectedMenuItem = menuItemId;
	}

	protected ToolBarFragment getToolbar() {
		return (ToolBarFragment) getFragments().findFragmentByTag("toolbar");
	}

	/** shows the user's cash again */
	public void updateToolbar() {
		if (getToolbar() != null) {
			getToolbar().requestUpdate();
		}
	}

	/** shows that a request is running */
	public void refreshToolbar() {
		if (getToolbar() != null) {
			getToolbar().setBusy(true);
		}
	}

	/** shows that no request is running */
	public void resetToolbar() {
		if (getToolbar() != null) {
			getToolbar().setBusy(false);
		}
	}
}
