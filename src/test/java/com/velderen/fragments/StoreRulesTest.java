/*
 * Drives the store and build list adapters and the leaderboard comparator under Robolectric,
 * checking row order and which rows the player can buy. Each adapter test first attaches its
 * fragment to a real HelpActivity through attached. It then swaps the player held on the VeldeRen
 * application with setCash and asks the adapter for new rows. A row counts as buyable when its
 * storeitembb view has a click listener. The adapter reads the player when a row is drawn, so
 * setCash must come before row for the new cash to count.
 */
package com.velderen.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.VeldeRen;
import com.velderen.activities.BaseActivity;
import com.velderen.activities.HelpActivity;
import com.velderen.objects.ImprovementSchema;
import com.velderen.objects.ImprovementSchemas;
import com.velderen.objects.Leaderboard;
import com.velderen.objects.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Leaderboard order, and which store rows the player can afford */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
	/**
	 * Set by attached; the adapters are built with it as their context.
	 */
	BaseActivity activity;

	/**
	 * Builds one schema's JSON with name "s" plus the id; costs is a comma-joined list of cost
	 * objects, and an empty string gives an empty costs array.
	 */
	static String schemaJson(int id, String costs) {
		return "{\"id\": " + id + ", \"name\": \"s" + id + "\", \"costs\": [" + costs + "]}";
	}

	/**
	 * The value is written with Java's double formatting, so 100 becomes 100.0 in the JSON.
	 */
	static String cost(String resource, double value) {
		return "{\"resource_type\": \"" + resource + "\", \"value\": " + value + "}";
	}

	/**
	 * The user is always named ann with an empty hourly_production; assets is raw JSON inserted as
	 * given.
	 */
	static User userWith(String assets) throws JSONException {
		return new User(new JSONObject("{\"username\": \"ann\", \"assets\": " + assets + ", \"hourly_production\": {}}"));
	}

	<T extends Fragment> T attached(T fragment) throws JSONException {
		// A player with no assets is put in place before the activity is built.
		setCash("{}");
		activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commit();
		// commit only queues the add, and running the queue here attaches the fragment before the
		// test hands it to an adapter.
		activity.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

	/**
	 * Replaces the application's user object rather than editing it, so each call starts from only
	 * the given assets.
	 */
	void setCash(String assets) throws JSONException {
		((VeldeRen) RuntimeEnvironment.getApplication()).user = userWith(assets);
	}

	/**
	 * A fresh FrameLayout serves as the parent, and recycled is passed through so a test can hand
	 * back an earlier row as the convertView.
	 */
	static View row(android.widget.ArrayAdapter adapter, int position, View recycled) {
		return adapter.getView(position, recycled, new FrameLayout(adapter.getContext()));
	}

	/**
	 * The test's only measure of affordability is whether storeitembb carries a click listener.
	 */
	static boolean buyable(View row) {
		return row.findViewById(R.id.storeitembb).hasOnClickListeners();
	}

	@Test
	public void theLeaderboardListsTheLargestValueFirst() {
		LeaderboardFragment cash = new LeaderboardFragment();
		cash.leaderboard = new Leaderboard();
		// LandLeaderboardFragment shares the same Leaderboard, so the two comparators differ only
		// in which map they read.
		LeaderboardFragment land = new LandLeaderboardFragment();
		land.leaderboard = cash.leaderboard;
		// Columns are username, cash and parcel count: by cash, bob 50, ann 5 and cy 0.5 give
		// [bob, ann, cy]; by parcels, ann 30, cy 7 and bob 2 give [ann, cy, bob].
		String[][] values = { { "ann", "5", "30" }, { "bob", "50", "2" }, { "cy", "0.5", "7" } };
		for (String[] value : values) {
			cash.leaderboard.cashByUser.put(value[0], Double.valueOf(value[1]));
			cash.leaderboard.parcelCounts.put(value[0], Double.valueOf(value[2]));
		}
		List<String> users = new ArrayList<String>(Arrays.asList("ann", "bob", "cy"));
		java.util.Collections.sort(users, new LeaderboardComparator(cash));
		assertEquals("[bob, ann, cy]", users.toString());
		java.util.Collections.sort(users, new LeaderboardComparator(land));
		assertEquals("[ann, cy, bob]", users.toString());
		// equal values are equal
		cash.leaderboard.cashByUser.put("dee", 5.0);
		assertEquals(0, new LeaderboardComparator(cash).compare("ann", "dee"));
		assertEquals(0, new LeaderboardComparator(cash).compare("ann", "ann"));
	}

	@Test
	public void storeRowsNeedTenTimesTheCashCostAndTheAirstrikeAFlat2000() throws Exception {
		StoreFragment fragment = attached(new StoreFragment());
		List<ImprovementSchema> schemas = new ArrayList<ImprovementSchema>();
		// Against 1000 cash a store row needs at least ten times its cash cost: cost 100 needs
		// 1000 and passes, while cost 101 needs 1010 and is dimmed.
		schemas.add(new ImprovementSchema(new JSONObject(schemaJson(1, cost("cash", 100)))));
		schemas.add(new ImprovementSchema(new JSONObject(schemaJson(2, cost("cash", 101)))));
		// Both id-13 rows show as Airstrike and need a flat $2000 whatever their cash cost, so the
		// one costing 300, which would need 3000 under the tenfold rule, is buyable at 2000.
		schemas.add(new ImprovementSchema(new JSONObject(schemaJson(13, cost("cash", 50)))));
		schemas.add(new ImprovementSchema(new JSONObject(schemaJson(13, cost("cash", 300)))));
		// Positions follow the order of the adds.
		StoreAdapter adapter = new StoreAdapter(fragment, activity, R.layout.gamestoreitem, schemas);

		setCash("{\"cash\": 1000}");
		assertTrue(buyable(row(adapter, 0, null)));
		View dimmed = row(adapter, 1, null);
		assertFalse(buyable(dimmed));
		// An unaffordable row is still drawn, with its name faded to 0.8 alpha.
		assertEquals(0.8f, dimmed.findViewById(R.id.name).getAlpha(), 0.001);
		View airstrike = row(adapter, 2, null);
		assertFalse(buyable(airstrike));
		assertEquals("Airstrike (25x)", ((TextView) airstrike.findViewById(R.id.name)).getText().toString());
		assertEquals("$2000", ((TextView) airstrike.findViewById(R.id.pricewship)).getText().toString());

		setCash("{\"cash\": 2000}");
		assertTrue(buyable(row(adapter, 2, null)));
		assertTrue(buyable(row(adapter, 3, null)));
	}

	@Test
	public void buildRowsNeedEveryCostAndRecycledRowsAreReset() throws Exception {
		BuildFragment fragment = attached(new BuildFragment());
		ImprovementSchemas schemas = new ImprovementSchemas();
		schemas.readJsonArray(new JSONArray("[" + schemaJson(2, cost("cash", 100)) + ","
				+ schemaJson(1, cost("cash", 50) + "," + cost("worker", 2)) + ","
				+ schemaJson(31, cost("refined oil", 1)) + "]"));
		BuildAdapter adapter = new BuildAdapter(fragment, activity, R.layout.storeitem, schemas);
		// The adapter reorders the schemas: 31 comes first and 1 second, which leaves 2 at
		// position 2.
		assertEquals(31, adapter.getSchema(0).id);
		assertEquals(1, adapter.getSchema(1).id);

		// With cash 99.9 and 2 workers, 31 needs refined oil the player lacks, 1 needs 50 cash and
		// 2 workers and both are met, and 2 needs 100 cash and is 0.1 short; build rows need each
		// cost once, not tenfold.
		setCash("{\"cash\": 99.9, \"worker\": 2}");
		assertFalse(buyable(row(adapter, 0, null)));
		View row = row(adapter, 1, null);
		assertTrue(buyable(row));
		assertEquals(1f, row.findViewById(R.id.name).getAlpha(), 0.001);
		// The same view is handed back as recycled: the unaffordable row must dim it and drop its
		// listener, and row 1 must then restore full alpha and the listener, so no state leaks
		// from one schema to the next.
		assertFalse(buyable(row(adapter, 2, row)));
		assertEquals(0.8f, row.findViewById(R.id.name).getAlpha(), 0.001);
		assertTrue(buyable(row(adapter, 1, row)));
		assertEquals(1f, row.findViewById(R.id.storeitembb).getAlpha(), 0.001);

		// With 1000 cash and only 1 worker, 1 falls short on workers while 2 becomes affordable.
		setCash("{\"cash\": 1000, \"worker\": 1}");
		assertFalse(buyable(row(adapter, 1, null)));
		assertTrue(buyable(row(adapter, 2, null)));
	}
}
