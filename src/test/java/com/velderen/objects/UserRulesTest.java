/*
 * Checks User: how mergeFrom folds a server refresh into the existing player, the time windows
 * behind isDrunk, isWormhole and isHotpass, hourly production lookup, and putting a User into a
 * Bundle. Times are Unix seconds, as now() gives them.
 */
package com.velderen.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Refreshing the player from the server, and how long a drunk GPS, a wormhole and a hotpass last */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest {
	static int now() {
		return (int) (System.currentTimeMillis() / 1000L);
	}

	@Test
	public void mergeFromTakesTheFreshValuesButKeepsObjectsAndUnsentTimes() throws Exception {
		User user = new User(new JSONObject("{\"username\": \"ann\", \"drunk_at\": 5, \"hotpass_at\": 6, \"wormhole_at\": 7,"
				+ " \"parcel_count\": 3, \"cash_rank\": 2, \"assets\": {\"cash\": 100, \"id\": 9}, \"hourly_production\": {\"food\": 1},"
				+ " \"notifications\": [{\"time\": 1, \"message\": \"hi\"}]}"));
		// The references held here are compared by identity after the merge, to show that objects
		// are updated in place rather than replaced.
		AssetList assets = user.assets;
		Notifications notifications = user.notifications;
		Improvements improvements = user.improvements = new Improvements();

		// fresh sets only some fields, and its null fields must not overwrite the user's.
		User fresh = new User();
		fresh.username = "other";
		fresh.hotpassAt = 60;
		fresh.wormholeLatOffset = 0.5;
		fresh.cashRank = 1;
		fresh.assets = new AssetList(new JSONObject("{\"cash\": 250, \"id\": 1}"));
		fresh.notifications = new Notifications();
		assertSame(user, user.mergeFrom(fresh));

		// The username is not taken from fresh, and assets are merged into the existing object:
		// cash comes from fresh while assetId stays 9.
		assertEquals("ann", user.username);
		assertSame(assets, user.assets);
		assertEquals(250.0, user.assets.cash, 0);
		assertEquals(9, (int) user.assets.assetId);
		assertEquals(1, (int) user.hourlyProduction.food);
		assertSame(notifications, user.notifications);
		assertSame(improvements, user.improvements);
		assertEquals(5, (int) user.drunkAt);
		assertEquals(60, (int) user.hotpassAt);
		assertEquals(7, (int) user.wormholeAt);
		assertEquals(0.5, user.wormholeLatOffset, 0);
		assertEquals(1, (int) user.cashRank);
		// Unlike the timestamps, parcelCount does not survive: fresh's null replaces 3.
		assertNull(user.parcelCount);

		// Once fresh's notifications are non-empty they replace the user's, and a non-null
		// hourlyProduction replaces the user's as well.
		fresh.notifications.add(new Notification(new JSONObject("{\"time\": 2}")));
		fresh.hourlyProduction = new AssetList(new JSONObject("{\"food\": 8}"));
		user.mergeFrom(fresh);
		assertSame(fresh.notifications, user.notifications);
		assertEquals(8, (int) user.hourlyProduction.food);
		// A null refresh returns the same user unchanged.
		assertSame(user, user.mergeFrom(null));
	}

	@Test
	public void drunkAndWormholeLastFourHoursAndAHotpassADay() {
		User user = new User();
		// Three seconds short of each limit the effect is still on; at exactly 4 h (14400 s) or 24
		// h (86400 s) it has ended, so an effect is active only while the elapsed time is below
		// the limit.
		user.drunkAt = now() - 4 * 3600 + 3;
		user.wormholeAt = now() - 4 * 3600 + 3;
		user.hotpassAt = now() - 24 * 3600 + 3;
		user.wormholeLatOffset = 1;
		user.wormholeLonOffset = 2;
		assertTrue(user.isDrunk());
		assertTrue(user.isWormhole());
		assertTrue(user.isHotpass());
		assertEquals(1, user.wormholeLatOffset, 0);

		user.drunkAt = now() - 4 * 3600;
		user.wormholeAt = now() - 4 * 3600;
		user.hotpassAt = now() - 24 * 3600;
		assertFalse(user.isDrunk());
		assertFalse(user.isHotpass());
		assertFalse(user.isWormhole());
		// Checking an expired wormhole also resets both offsets to 0.
		assertEquals(0, user.wormholeLatOffset, 0);
		assertEquals(0, user.wormholeLonOffset, 0);
	}

	@Test
	public void hourlyProductionIsFoundByANameReadAtRuntime() throws Exception {
		User user = new User(new JSONObject("{\"username\": \"ann\", \"assets\": {}, \"hourly_production\": {\"food\": 4}}"));
		// new String makes an object distinct from the literal, so the lookup must compare names
		// by content, not by reference.
		assertEquals(4.0, user.getHourlyProduction(new String("food")), 0);
	}

	@Test
	public void aBundleHoldingAUserHasNoFileDescriptors() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("user", new User());
		// A Bundle holding a User must report no file descriptors.
		assertFalse(bundle.hasFileDescriptors());
	}
}
