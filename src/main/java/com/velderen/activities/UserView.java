/*
 * Activity showing a user's land in a single "empire" tab of the account layout, with the action
 * bar hidden. The chosen user is kept in the public user field and written into instance state.
 * onResume passes getUserToSave to saveUser.
 */
package com.velderen.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import com.velderen.R;
import com.velderen.fragments.UserEmpireFragment;
import com.velderen.objects.User;

public class UserView extends BaseActivity {



	/**
	 * The user being shown. It is set in onCreate and saved under "user" by onSaveInstanceState.
	 */
	public User user;

	@Override
	public void onAttachFragment (Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	protected void setupTabs() {
		FragmentTabHost tabHost = getTabHost();
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		tabHost.addTab(tabHost.newTabSpec("empire").setIndicator("Land"),
				UserEmpireFragment.class, null);

		if (getIntent() != null && getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("tab")) {
				tabHost.setCurrentTabByTag(getIntent().getExtras().getString("tab"));
			}
		}
		getActionBar().hide();
		setSelectedMenuItem(null);
	}

	/**
	 * Looks up the tab host by the platform tabhost id on each call.
	 */
	public FragmentTabHost getTabHost() {
		return (FragmentTabHost)findViewById(android.R.id.tabhost);
	}

	/**
	 * Returns null here, so onResume calls saveUser with a null user and a null second argument.
	 */
	public User getUserToSave() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A user restored from saved state wins over the launch state. A fresh start takes the
		// player named by the "user" extra, or else the current user from getUser.
		if (savedInstanceState != null) {
			if ((savedInstanceState.get("user")) != null) {
				user = savedInstanceState.getParcelable("user");
			}
		} else if (getIntent().hasExtra("user")) {
			// A user built only from the username extra. Its other fields keep User's defaults.
			user = new User();
			user.username = getIntent().getStringExtra("user");
		} else {
			user = getUser();
		}
		if (user == null) {
			// finish only schedules closing, so setContentView and setupTabs below still run.
			this.finish();
		}

		setContentView(R.layout.accountact);
		setupTabs();
	}

	@Override
	public void onResume() {
		super.onResume();
		saveUser(getUserToSave(), null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("user", user);
		super.onSaveInstanceState(outState);
	}




}
