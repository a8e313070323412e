/*
 * Reuses the account screen with Inventory and Powerups tabs and applies improvements the player
 * owns. AccountActivity.onCreate calls setupTabs, so this override decides which tabs appear.
 * Parcel results come back through the inherited onActivityResult.
 */
package com.velderen.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;

import com.velderen.fragments.BankFragment;
import com.velderen.fragments.UserStoreFragment;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.Improvement;

public class BankActivity extends AccountActivity {

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

	}

	/**
	 * The checks are independent, not else-if. A self-use schema with id 14, 27 or 35 sends its
	 * server op at once, while parcel-targeting schemas and type 13 open a picker. If several
	 * checks match, each one runs and pendingResult keeps the last.
	 */
	public void useImprovement(Improvement imp) {
		if (imp.getSchema(getGame()).isSelfUse()) {
			if (imp.getSchema(getGame()).id == 14)
				getDrunk();
			if (imp.getSchema(getGame()).id == 27)
				enterWormhole();
			if (imp.getSchema(getGame()).id == 35)
				useHotpass();
		}
		if (imp.getSchema(getGame()).targetsOwnParcel()) {
			pendingResult = ResultType.ownParcel;
			Bundle extras = new Bundle();
			extras.putParcelable("imp", imp);
			startResultActivity(ResultType.ownParcel, extras);
		}
		if (imp.type == 13) {
			pendingResult = ResultType.airstrikeTarget;
			Bundle extras = new Bundle();
			// Stored under "airstrike", not "imp". The airstrike path in AccountActivity reads
			// only the picked parcel id.
			extras.putParcelable("airstrike", imp);
			startResultActivity(ResultType.airstrikeTarget, extras);

		}
		if (imp.getSchema(getGame()).targetsEnemyParcel()) {
			pendingResult = ResultType.enemyParcel;
			Bundle extras = new Bundle();
			extras.putParcelable("imp", imp);
			startResultActivity(ResultType.enemyParcel, extras);
		}
	}

	protected void setupTabs() {
		FragmentTabHost host = getTabHost();
		host.setup(this, getSupportFragmentManager(),
				android.R.id.tabcontent);

		host.addTab(host.newTabSpec("bank").setIndicator("Inventory"),
				BankFragment.class, null);
		host.addTab(host.newTabSpec("powerups").setIndicator("Powerups"),
				UserStoreFragment.class, null);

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
	public void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);
	}

	@Override
	public void onResume() {
		super.onResume();
		saveUser(getUser(), null);
	}

	/**
	 * Each of these three methods sends only an op name and hands the reply to its own callback,
	 * which also receives this activity.
	 */
	public void getDrunk() {
		requestFromServer(new BankDrunkCallback(this,
				this), GameObjectType.User, "op", "get_drunk");
	}

	public void enterWormhole() {
		requestFromServer(new BankWormholeCallback(this,
				this), GameObjectType.User, "op", "enter_wormhole");
	}

	public void useHotpass() {
		Log.v("use hotpass", "using it");
		requestFromServer(new BankHotpassCallback(this,
				this), GameObjectType.User, "op", "use_hotpass");
	}

}
