/*
 * Checks the data rules of the objects package without any UI: Leaderboard.readJson filling its
 * per-user maps, ImprovementSchemas ordering and filtering, ImprovementSchema defaults and display
 * names, and AssetList lookups and parcelling. Each test builds its input from JSON text and reads
 * the fields back directly.
 */
package com.velderen.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading a leaderboard page, reading, ordering and filtering the improvement schemas, and asset amounts */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardRulesTest {

	/**
	 * Casts each element, so a list holding anything other than ImprovementSchema throws
	 * ClassCastException; orders are compared as id lists.
	 */
	static List<Integer> ids(List<?> schemas) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object schema : schemas) {
			ids.add(((ImprovementSchema) schema).id);
		}
		return ids;
	}

	@Test
	public void aLeaderboardPageReadsCountsAndCashPerUser() throws Exception {
		Leaderboard board = new Leaderboard();
		// ann appears twice and the later entry wins in both maps (6 parcels, cash 7); bob's null
		// assets and missing parcel_count and cy's missing assets all read as 0, and three
		// distinct names give three map entries.
		board.readJson(new JSONObject("{\"page\": 2, \"pageCount\": 3, \"users\": ["
				+ "{\"username\": \"ann\", \"parcel_count\": 4, \"assets\": {\"cash\": 12.5}},"
				+ "{\"username\": \"bob\", \"assets\": null},"
				+ "{\"username\": \"cy\", \"parcel_count\": 1},"
				+ "{\"username\": \"ann\", \"parcel_count\": 6, \"assets\": {\"cash\": 7}}]}"));
		assertEquals(2, (int) board.page);
		assertEquals(3, (int) board.pageCount);
		assertEquals(3, board.parcelCounts.size());
		assertEquals(6.0, board.parcelCounts.get("ann"), 0);
		assertEquals(7.0, board.cashByUser.get("ann"), 0);
		assertEquals(0.0, board.parcelCounts.get("bob"), 0);
		assertEquals(0.0, board.cashByUser.get("bob"), 0);
		assertEquals(0.0, board.cashByUser.get("cy"), 0);
		// A page without a users key must throw JSONException rather than read as empty.
		try {
			new Leaderboard().readJson(new JSONObject("{\"page\": 1, \"pageCount\": 1}"));
			fail();
		} catch (JSONException expected) {
		}

		Leaderboard noCash = new Leaderboard();
		// An assets object with no cash key also gives 0, and toJson must still write the one user
		// back out.
		noCash.readJson(new JSONObject("{\"page\": 1, \"pageCount\": 1, \"users\": [{\"username\": \"dee\", \"assets\": {}}]}"));
		assertEquals(0.0, noCash.cashByUser.get("dee"), 0);
		assertEquals(1, ((JSONObject) noCash.toJson()).getJSONArray("users").length());
	}

	@Test
	public void schemasSortByCashCostByDailyLimitAndByTheBuildPriority() throws Exception {
		ImprovementSchemas schemas = new ImprovementSchemas();
		// Ids 13, 1, 27, 31 and 29 have cash costs 300, 50, 100, none and 80, in that order.
		schemas.readJsonArray(new JSONArray("[{\"id\": 13, \"costs\": [{\"resource_type\": \"cash\", \"value\": 300}]},"
				+ "{\"id\": 1, \"costs\": [{\"resource_type\": \"worker\", \"value\": 9}, {\"resource_type\": \"cash\", \"value\": 50}]},"
				+ "{\"id\": 27, \"costs\": [{\"resource_type\": \"cash\", \"value\": 100}]},"
				+ "{\"id\": 31, \"costs\": [{\"resource_type\": \"worker\", \"value\": 2}]},"
				+ "{\"id\": 29, \"costs\": [{\"resource_type\": \"cash\", \"value\": 80}]}]"));
		assertEquals(5, schemas.size());
		// Ascending by cash cost, with 31 ranking first as if it cost 0: 31, 1 (50), 29 (80), 27
		// (100), 13 (300); 1's worker cost plays no part.
		assertEquals("[31, 1, 29, 27, 13]", ids(schemas.getSortedByCashCost()).toString());
		// Only the tail is pinned: 13 and 27 must come last in the daily-limit order.
		assertEquals("[13, 27]", ids(schemas.getSortedByDailyLimit()).subList(3, 5).toString());
		// Priority keeps the cash order, except that 13 comes before 27.
		assertEquals("[31, 1, 29, 13, 27]", ids(schemas.getSortedByPriority()).toString());

		// filterLimited returns a new collection holding the same schema objects, 13 and 27, and
		// leaves the source with all five.
		ImprovementSchemas limited = schemas.filterLimited();
		assertEquals(2, limited.size());
		assertSame(schemas.get(13), limited.get(13));
		assertSame(schemas.get(27), limited.get(27));
		assertEquals(5, schemas.size());
	}

	@Test
	public void aSchemaReadsWithoutOptionalKeysAndKnowsItsCapacityAndName() throws Exception {
		// A null parcel_restrictions, and effect and allowance entries without coverage, must read
		// as null fields rather than fail.
		ImprovementSchema lockdown = new ImprovementSchema(new JSONObject("{\"id\": 6, \"parcel_restrictions\": null,"
				+ " \"effects\": [{\"id\": 1}], \"allowances\": [{\"id\": 2}]}"));
		assertNull(lockdown.parcelRestriction);
		assertNull(lockdown.effects.get(0).coverage);
		assertNull(lockdown.allowances.get(0).coverage);
		assertEquals(3, lockdown.getCapacity());
		// A schema read from nothing but an id also has capacity 3.
		assertEquals(3, new ImprovementSchema(new JSONObject("{\"id\": 14}")).getCapacity());
		assertEquals("Cement Mixer", ImprovementSchema.getDisplayName(31));
		assertEquals("Smelter", ImprovementSchema.getDisplayName(33));
	}

	@Test
	public void assetsComeFromAnAssetsListReplyAndSurviveAParcelWithoutCash() throws Exception {
		// parseResponse on the AssetsList type turns a raw reply string into an AssetList.
		assertEquals(5, (int) ((AssetList) GameObjectType.AssetsList.parseResponse("{\"cash\": 5}")).getAmount("cash"));
		android.os.Parcel parcel = android.os.Parcel.obtain();
		// Round trip through an Android Parcel: written with flags 0, rewound to position 0, then
		// read with AssetList's class loader; an object without cash must still come back with
		// food 2.
		parcel.writeParcelable(new AssetList(new JSONObject("{\"food\": 2}")), 0);
		parcel.setDataPosition(0);
		AssetList back = parcel.readParcelable(AssetList.class.getClassLoader());
		assertEquals(2, (int) back.food);
	}

	@Test
	public void assetAmountsAcceptBothSpellingsAndTruncateCash() throws Exception {
		AssetList assets = new AssetList(new JSONObject("{\"cash\": 12.9, \"worker\": 3, \"iron_ore\": 5, \"crude_oil\": 6, \"U235\": 7}"));
		// getAmount gives whole numbers, so cash 12.9 comes back as 12.
		assertEquals(12, (int) assets.getAmount("cash"));
		assertEquals(3, (int) assets.getAmount("worker"));
		// Both worker and workers find the worker key, and names with a space find the underscored
		// key.
		assertEquals(3, (int) assets.getAmount("workers"));
		assertEquals(5, (int) assets.getAmount("iron ore"));
		assertEquals(5, (int) assets.getAmount("iron_ore"));
		assertEquals(6, (int) assets.getAmount("crude oil"));
		assertEquals(7, (int) assets.getAmount("u235"));
		// A name with no key, such as gold, gives 0 rather than null.
		assertEquals(0, (int) assets.getAmount("gold"));
		assertEquals(0, (int) new AssetList(new JSONObject("{\"u235\": 2}")).getAmount("cash"));
		// When both u235 and U235 are present, asking for U235 must give the lowercase key's 2,
		// not 9.
		assertEquals(2, (int) new AssetList(new JSONObject("{\"u235\": 2, \"U235\": 9}")).getAmount("U235"));
	}
}
