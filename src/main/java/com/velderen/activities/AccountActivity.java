/*
 * Shows the account screen as three tabs (Status, Land, Messages) and turns parcel-picker results
 * into server requests. onCreate inflates the layout and calls setupTabs, which subclasses may
 * override to show other tabs. When a picker returns, onActivityResult matches its request code to
 * a ResultType and looks up the chosen parcel by its "result" id. It then either buys that parcel
 * with an airstrike or ships an improvement to it.
 */
package com.velderen.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import com.velderen.R;
import com.velderen.fragments.MessagesFragment;
import com.velderen.fragments.UserEmpireFragment;
import com.velderen.fragments.UserStatusFragment;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.Improvement;
import com.velderen.objects.Parcel;

public class AccountActivity extends BaseActivity {

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

	}

	@Override
	public void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);
	}

	/**
	 * Sends a purchase op for the parcel with use_airstrike set. AirstrikeCallback gets the result
	 * intent and the parcel so it can act on the reply.
	 */
	protected void purchaseParcel(final Parcel parcel, final Intent data) {

		requestFromServer(new AirstrikeCallback(this, data, parcel),
				GameObjectType.Parcel, new String[] { "op", "purchase", "id",
				parcel.id.toString(), "use_airstrike", "true" });

	}

	/**
	 * The result intent must carry an Improvement under "imp". The request names that improvement,
	 * the target parcel and the ids of the parcel's neighbors, and ShipmentCallback receives the
	 * ResultType as well.
	 */
	protected void shipToParcel(final Parcel parcel, final Intent data,
			final ResultType type) {
		Improvement imp = data.getParcelableExtra("imp");
		requestFromServer(new ShipmentCallback(this, type, data, parcel, this),
				GameObjectType.ServerUpdatesPack, "op", "ship", "improvement", imp.improvementId.toString(), "parcel", parcel.id.toString(), "nearby", parcel.neighbors().joinIds());
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountact);
		setupTabs();
	}

	@Override
	public void onResume() {
		super.onResume();
		saveUser(getUser(), null);
	}

	protected void setupTabs() {
		FragmentTabHost host = getTabHost();
		host.setup(this, getSupportFragmentManager(),
				android.R.id.tabcontent);

		host.addTab(host.newTabSpec("status").setIndicator("Status"),
				UserStatusFragment.class, null);
		host.addTab(host.newTabSpec("empire").setIndicator("Land"),
				UserEmpireFragment.class, null);
		host.addTab(host.newTabSpec("messages").setIndicator("Messages"),
				MessagesFragment.class, null);

		// An optional "tab" extra picks the starting tab by its tag, such as "messages". Without
		// it the first tab added is shown.
		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("tab"))
			host.setCurrentTabByTag(getIntent().getExtras()
					.getString("tab"));
		getActionBar().hide();
		setSelectedMenuItem(null);
	}

	public FragmentTabHost getTabHost() {
		return (FragmentTabHost) findViewById(android.R.id.tabhost);
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {

		if (reqCode == ResultType.airstrikeTarget.requestCode
				&& resultCode == RESULT_OK) {
			Parcel parcel = getGame().getParcel(data.getExtras().getLong("result"));
			purchaseParcel(parcel, data);

		} else if (reqCode == ResultType.ownParcel.requestCode
				&& resultCode == RESULT_OK) {
			Parcel parcel = getGame().getParcel(data.getExtras().getLong("result"));
			shipToParcel(parcel, data, ResultType.ownParcel);
		} else if (reqCode == ResultType.enemyParcel.requestCode
				&& resultCode == RESULT_OK) {
			Parcel parcel = getGame().getParcel(data.getExtras().getLong("result"));
			shipToParcel(parcel, data, ResultType.enemyParcel);
		}

	}
}
