/*
 * Shows one parcel in a status tab and a messages tab, and lets the player buy it. onCreate takes
 * the parcel from saved state or from the launching intent, and finishes if none is found.
 * onResume asks the server for a fresh copy. ParcelRefreshCallback and PurchaseCallback copy the
 * server data into this same parcel object and then call updateParcel, which asks each tagged
 * fragment that is present to redraw.
 */
package com.velderen.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.velderen.R;
import com.velderen.fragments.BaseFragment;
import com.velderen.fragments.ParcelMessagesFragment;
import com.velderen.fragments.ParcelViewFragment;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.Parcel;

public class ParcelActivity extends BaseActivity {


	public Parcel parcel;

	@Override
	public void onAttachFragment (Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	/**
	 * Replaces the field, then asks each fragment found by tag to refresh. A tag with no fragment
	 * attached is skipped, such as "store" and "toolbar", which setupTabs does not add.
	 */
	public void updateParcel(final Parcel parcel) {
		this.parcel = parcel;
		final FragmentManager fragments = getFragments();
		if (fragments != null) {
			final BaseFragment statusFragment = (BaseFragment) fragments.findFragmentByTag("status"),
					messagesFragment = (BaseFragment) fragments.findFragmentByTag("messages"),
					storeFragment = (BaseFragment) fragments.findFragmentByTag("store"),
					toolbarFragment = (BaseFragment) fragments.findFragmentByTag("toolbar");
			if (toolbarFragment != null) {
				toolbarFragment.requestUpdate();
			}
			if (statusFragment != null) {
				statusFragment.requestUpdate();
			}
			if (messagesFragment != null) {
				messagesFragment.requestUpdate();
			}
			if (storeFragment != null) {
				storeFragment.requestUpdate();
			}
		}

	}

	public void buy(View view){
		Log.v("parcelstatus", "buying parcel");

		// The purchase is sent only when the parcel is claimable by the current user from the
		// game's last known position. Otherwise the tap does nothing.
		if (parcel.isClaimableBy(getUser(), getGame().getLastLatLng())) {
			requestFromServer(new PurchaseCallback(this), GameObjectType.Parcel, "op", "purchase", "id", parcel.id.toString());
		}
	}

	protected void setupTabs() {
		FragmentTabHost tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		tabHost.addTab(tabHost.newTabSpec("status").setIndicator("Status"),
				ParcelViewFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("messages").setIndicator("Messages"),
				ParcelMessagesFragment.class, null);
		// An optional "tab" extra chooses the opening tab by its tag, for example "messages".
		if (getIntent() != null && getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("tab")) {
				tabHost.setCurrentTabByTag(getIntent().getExtras().getString("tab"));
			}
		}
		setSelectedMenuItem(null);
	}

	public void loadParcel() {
		if (parcel != null && parcel.id != null) {
			// No request is made when there is no parcel or the parcel has no id.
			requestFromServer(new ParcelRefreshCallback(this), GameObjectType.Parcel, "id", parcel.id.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A parcel saved before recreation takes priority over anything in the intent.
		if (savedInstanceState != null) {
			if ((savedInstanceState.get("parcel")) != null) {
				parcel = savedInstanceState.getParcelable("parcel");
			}
		} else {
			// a parcel id given as the data URI host is looked up in the game
			if (getIntent() != null && getIntent().getData() != null
					&& getIntent().getData().getHost() != null) {
				final Long parcelId = Long.valueOf(getIntent().getData()
						.getHost());
				parcel = getGame().getParcel(parcelId);
			} else {
				// With no data URI, the id comes from the "parcel" long extra, as ViewParcelDialog
				// sets it.
				parcel = getGame().getParcel(
						getIntent().getExtras().getLong("parcel"));
			}
		}
		// finish only schedules closing, so the layout and tab setup below still run.
		if (parcel == null) {
			this.finish();
		}
		Log.v("onMapClick parcelAct", String.valueOf(parcel));

		setContentView(R.layout.parcelact);
		setupTabs();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, not only on first creation, so returning to the screen shows
		// current server data.
		loadParcel();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved under "parcel" so onCreate can restore it after the activity is recreated.
		outState.putParcelable("parcel", parcel);
		super.onSaveInstanceState(outState);
	}
}
