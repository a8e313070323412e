/*
 * Drives the app inside JVM tests. One GameServer is started for all Host instances and its URL is
 * put into GameConfig, while a list of ActivityController objects plays the back stack, with a
 * parallel list of request codes. Actions such as click, type, answer and locate change the screen
 * and then call settle, which keeps running looper work, started intent services, account choices,
 * started activities and finishing screens until none is left. find, dialogText and screen read
 * back what a player would see.
 */
package com.velderen;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.velderen.activities.LoginActivity;
import com.velderen.fragments.WorldFragment;

import gameserver.GameServer;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Android's part, played under Robolectric: runs the app's started activities and server
 * requests against the game-server stand-in, as a device would, and reads the screen.
 */
public class Host {
	/**
	 * Static, so every Host in the test JVM reuses one server; the first constructor starts it.
	 */
	static GameServer server;
	final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * Parallel to stack: entry i holds the request code that opened stack entry i, or -1 for a
	 * plain launch.
	 */
	final List<Integer> requestCodes = new ArrayList<Integer>();
	/**
	 * How many toasts screen() has already reported, so each toast is printed once.
	 */
	int toastsSeen = 0;
	/**
	 * The last IntentSender request that settle answered, so the same request is not answered
	 * again in a later round.
	 */
	ShadowActivity.IntentSenderRequest accountChoiceAnswered;

	public Host() throws Exception {
		if (server == null) {
			GameServer.trustStandIn();
			server = GameServer.start();
		}
		GameConfig.serverUrl = server.baseUrl();
		// Each Host gets a fresh cookie store that accepts all cookies, so a session from an
		// earlier Host is not carried over.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
	}

	public Context app() {
		return RuntimeEnvironment.getApplication();
	}

	public VeldeRen game() {
		return (VeldeRen) app();
	}

	/** puts the device at a place, with GPS on or off */
	public void locate(double lat, double lng, boolean gps) {
		// a move takes time
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// GPS follows the gps argument, while the network provider stays on, so a device with GPS
		// off still has a network fix.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			Location location = new Location(provider);
			location.setLatitude(lat);
			location.setLongitude(lng);
			location.setAccuracy(5);
			location.setTime(System.currentTimeMillis());
			// (the app compiles against API 16, which lacks this setter)
			ReflectionHelpers.callInstanceMethod(location, "setElapsedRealtimeNanos", ReflectionHelpers.ClassParameter.from(long.class, SystemClock.elapsedRealtime() * 1000000L));
			// Both the last known location and a live update to registered listeners are set for
			// each provider.
			shadowOf(manager).setLastKnownLocation(provider, location);
			shadowOf(manager).simulateLocation(location);
		}
		settle();
	}

	public void locate(double lat, double lng) {
		locate(lat, lng, true);
	}

	public void addGoogleAccount(String name) {
		shadowOf(AccountManager.get(app())).addAccount(new Account(name, "com.google"));
	}

	/** opens the app and registers a player through the registration form */
	public void logIn(String name, String password) {
		type("username", name);
		type("password", password);
		click("Log in");
	}

	public void register(String name, String password, String repeat) {
		launch(LoginActivity.class);
		// A dialog already showing at launch is answered with its positive button, -1.
		if (dialogText() != null) {
			answer(-1);
		}
		click("Register");
		type("username", name);
		type("password", password);
		type("passwordRepeat", repeat);
		click("Register");
	}

	/** a new player at a place */
	public void play(String name, double lat, double lng) {
		locate(lat, lng);
		register(name, "pw", "pw");
	}

	public Activity launch(Class<? extends Activity> activity) {
		return open(new Intent(app(), activity), -1);
	}

	Activity open(Intent intent, int requestCode) {
		if (!stack.isEmpty()) {
			// The screen underneath goes through pause and stop, as on a device when another
			// screen opens over it.
			top().pause().stop();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent);
		stack.add(controller);
		requestCodes.add(requestCode);
		// setup() runs create, start, post-create, resume and visible; settle then handles
		// whatever the new screen started.
		controller.setup();
		settle();
		return current();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// The class comes from the intent's component name, so only explicit intents can be
			// opened; with a null component this throws NullPointerException.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	public Activity current() {
		return stack.isEmpty() ? null : top().get();
	}

	/**
	 * Runs what the app has asked for until nothing is left: the main looper's due work, the
	 * started server requests, the started screens and the closed ones.
	 */
	public void settle() {
		// Capped at 100 rounds, so screens that keep starting each other end the loop instead of
		// hanging the test.
		for (int round = 0; round < 100; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			// Each round handles one event and starts over, so work that a handled event triggers,
			// such as a newly started activity, is picked up in the next round.
			if (service != null) {
				if (service.getComponent() != null) {
					// The intent service runs synchronously on the test thread through
					// handleIntent; a started service without a component is dropped.
					Robolectric.buildIntentService(VeldeRenIntentService.class, service).create().handleIntent();
				}
				continue;
			}
			// the device's account choice (the only IntentSender the app starts): the player picks the Google account
			ShadowActivity.IntentSenderRequest choice = stack.isEmpty() ? null : shadowOf(current()).getLastIntentSenderRequest();
			if (choice != null && choice != accountChoiceAnswered) {
				accountChoiceAnswered = choice;
				// Takes one entry off the started-activity queue so the branch below does not open
				// it as a screen.
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
				com.google.android.gms.common.api.GoogleApiClient.accountPicked(app());
				// The asking activity gets RESULT_OK with no data, under the request code it used.
				shadowOf(current()).callOnActivityResult(choice.requestCode, Activity.RESULT_OK, null);
				continue;
			}
			ShadowActivity.IntentForResult started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
			if (started != null) {
				if (started.intent.getComponent() != null) {
					open(started.intent, started.requestCode);
				} else {
					// An intent without a component is only printed with its action and is never
					// opened.
					System.out.println("(the app opens " + started.intent.getAction() + ")");
				}
				continue;
			}
			// A screen that called finish() is closed, and close() delivers its result.
			if (!stack.isEmpty() && current().isFinishing()) {
				close();
				continue;
			}
			return;
		}
	}

	void close() {
		ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
		int requestCode = requestCodes.remove(requestCodes.size() - 1);
		// The finished screen goes through pause, stop and destroy before the screen below it is
		// resumed.
		done.pause().stop().destroy();
		if (!stack.isEmpty()) {
			// Only screens opened for a result, with request code 0 or above, report back; plain
			// launches carry -1.
			if (requestCode >= 0) {
				ShadowActivity finished = shadowOf(done.get());
				shadowOf(current()).callOnActivityResult(requestCode, finished.getResultCode(), finished.getResultIntent());
			}
			// The screen below was stopped when this one opened, so it gets restart before resume.
			top().restart().resume();
		}
	}

	public View find(String name) {
		Activity activity = current();
		// An id name is looked up in the app's resources first, then in android's, so framework
		// ids also resolve; a button label is the last resort.
		for (String pkg : new String[] { activity.getPackageName(), "android" }) {
			int id = activity.getResources().getIdentifier(name, "id", pkg);
			View view = id == 0 ? null : activity.findViewById(id);
			if (view != null) {
				return view;
			}
		}
		return findLabelled(activity.getWindow().getDecorView(), name);
	}

	static View findLabelled(View view, String label) {
		// Matches a shown Button whose text equals the label, ignoring case; the search is
		// depth-first, so the first match in layout order wins.
		if (view instanceof Button && ((Button) view).getText().toString().equalsIgnoreCase(label) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findLabelled(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** fills a field of the screen, or else the open dialog's field */
	public void type(String name, String text) {
		// If no view has that name, the latest dialog's custom view is used, and it must itself be
		// an EditText.
		View field = find(name);
		((EditText) (field != null ? field : shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView())).setText(text);
	}

	/** opens a tab of the screen by its tag, e.g. "messages" */
	public void tab(String tag) {
		((TabHost) current().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		settle();
	}

	public void click(String name) {
		View view = find(name);
		// If no view has that id or button label, list rows are searched instead; a miss there
		// throws.
		if (view != null) {
			view.performClick();
		} else if (!clickRow(current().getWindow().getDecorView(), name)) {
			throw new IllegalArgumentException("no control " + name);
		}
		settle();
	}

	/** clicks the first list row that shows the text: its clickable part, or the row itself */
	static boolean clickRow(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Each row is built fresh from the adapter with no recycled view, so rows scrolled
				// off screen can be found too.
				View row = list.getAdapter().getView(i, null, list);
				// describe ends every text with a newline, so the text must end a line of the row;
				// a line that only starts with it does not match.
				if (describe(row, new StringBuilder()).toString().contains(text + "\n")) {
					View clickable = findClickable(row);
					if (clickable != null) {
						clickable.performClick();
					} else {
						list.performItemClick(row, i, list.getAdapter().getItemId(i));
					}
					return true;
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickRow(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static View findClickable(View view) {
		if (view.hasOnClickListeners()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findClickable(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** presses a button of the open dialog: -1 yes, -2 no */
	public void answer(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		settle();
	}

	/** chooses an item of the toolbar's menu, e.g. "menu_store" */
	public void menu(String item) {
		click("menu");
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		int id = current().getResources().getIdentifier(item, "id", current().getPackageName());
		// The item is chosen by calling the popup's listener directly with the item found by
		// resource id.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
		settle();
	}

	/** the world screen's map */
	public GoogleMap map() {
		return ((WorldFragment) ((FragmentActivity) current()).getSupportFragmentManager().findFragmentById(R.id.world)).getMap();
	}

	/** taps the world map at a place */
	public void tapMap(double lat, double lng) {
		map().mapClickListener.onMapClick(new LatLng(lat, lng));
		settle();
	}

	public String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? shadowOf((AlertDialog) dialog).getMessage().toString() : null;
	}

	/** the texts the player sees, one line a control */
	public String screen() {
		StringBuilder out = new StringBuilder("== " + current().getClass().getSimpleName() + " ==\n");
		describe(current().getWindow().getDecorView(), out);
		if (current().findViewById(R.id.world) != null) {
			GoogleMap map = map();
			// Reports the camera target to four decimals and the number of drawn polygons.
			out.append(String.format("[map] centred at %.4f, %.4f, %d tiles drawn\n", map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude, map.polygons.size()));
		}
		if (dialogText() != null) {
			out.append("[dialog] ").append(dialogText()).append('\n');
		}
		// Only a toast newer than the last screen() call is printed.
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			out.append("[toast] ").append(latestToast()).append('\n');
		}
		return out.toString();
	}

	static StringBuilder describe(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text falls back to its hint in parentheses; a view with neither prints
			// nothing.
			String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
			if (shown.length() > 0) {
				// Buttons are shown in brackets and marked (off) when disabled.
				out.append(view instanceof Button ? "[" + shown + "]" + (view.isEnabled() ? "" : " (off)") : shown).append('\n');
			}
		} else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				describe(list.getAdapter().getView(i, null, list), out);
			}
		} else if (view instanceof WebView && ((WebView) view).getUrl() != null) {
			// the page's text, from the app's assets
			try {
				// Expects an android_asset file URL; the prefix is stripped to get the asset path.
				String page = IOUtils.toString(view.getContext().getAssets().open(((WebView) view).getUrl().replace("file:///android_asset/", "")));
				// Drops the head block and all tags, then collapses whitespace around line breaks
				// so each text line stands alone.
				out.append(page.replaceAll("(?s)<head>.*</head>|<[^>]*>", "").replaceAll("\\s*\n\\s*", "\n").trim()).append('\n');
			} catch (IOException e) {
				out.append("[page] ").append(((WebView) view).getUrl()).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
