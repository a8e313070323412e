/*
 * Statistics screen with three tabs: the player's own stats, the cash leaderboard and the land
 * leaderboard. onCreate builds the tabs, then requests page 1 of both leaderboards. Each reply is
 * stored by its callback in the matching public field.
 */
package com.velderen.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.Window;

import com.velderen.R;
import com.velderen.fragments.CashLeaderboardFragment;
import com.velderen.fragments.LandLeaderboardFragment;
import com.velderen.fragments.StatisticsFragment;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.Leaderboard;

public class StatsActivity extends BaseActivity {


	/**
	 * Set by CashLeaderboardCallback. The two requests are independent, so either field may be
	 * filled first.
	 */
	public Leaderboard cashLeaderboard;
	public Leaderboard landLeaderboard;



	protected void setupTabs() {
		FragmentTabHost tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		tabHost.addTab(tabHost.newTabSpec("yourstats").setIndicator("Your Stats"),
				StatisticsFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("cash").setIndicator("Most Cash"),
				CashLeaderboardFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("land").setIndicator("Most Land"),
				LandLeaderboardFragment.class, null);
		// An optional "tab" extra opens "yourstats", "cash" or "land" by tag.
		if (getIntent() != null && getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("tab")) {
				tabHost.setCurrentTabByTag(getIntent().getExtras().getString("tab"));
			}
		}
		setSelectedMenuItem(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.statsact);

		setupTabs();

		// Both requests go out on every creation, including recreation after a configuration
		// change.
		requestFromServer(new CashLeaderboardCallback(this), GameObjectType.Leaderboard, "op", "leaderboard", "page", "1", "type", "cash");
		requestFromServer(new LandLeaderboardCallback(this), GameObjectType.Leaderboard, "op", "leaderboard", "page", "1", "type", "land");
	}







}
