/*
 * Pins down how VeldeRen.pickBetterLocation chooses between a fresh fix and the held one. Every
 * test builds a fix and compares it against the same held GPS fix taken at NOW with accuracy 50.
 * assertSame checks which of the two objects came back, not an equal copy.
 */
package com.velderen;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which of two location fixes the game keeps */
@RunWith(RobolectricTestRunner.class)
public class LocationRulesTest {
	/**
	 * Times are in milliseconds. TWO_MINUTES is the boundary beyond which age alone decides.
	 */
	static final long NOW = 1700000000000L, TWO_MINUTES = 120000;

	final VeldeRen game = (VeldeRen) RuntimeEnvironment.getApplication();
	final Location held = fix(LocationManager.GPS_PROVIDER, NOW, 50);

	static Location fix(String provider, long time, float accuracy) {
		Location location = new Location(provider);
		location.setTime(time);
		location.setAccuracy(accuracy);
		return location;
	}

	Location pick(Location fresh) {
		return game.pickBetterLocation(fresh, held);
	}

	@Test
	public void aMissingFixYieldsTheOther() {
		assertNull(game.pickBetterLocation(null, null));
		assertSame(held, game.pickBetterLocation(null, held));
		assertSame(held, game.pickBetterLocation(held, null));
	}

	@Test
	public void fixesMoreThanTwoMinutesApartGoByTimeAlone() {
		// Newer by 120001 ms, so this fix wins even with a network accuracy of 5000 against the
		// held 50.
		Location newer = fix(LocationManager.NETWORK_PROVIDER, NOW + TWO_MINUTES + 1, 5000);
		assertSame(newer, pick(newer));
		assertSame(held, pick(fix(LocationManager.GPS_PROVIDER, NOW - TWO_MINUTES - 1, 1)));
		// exactly two minutes newer is judged on accuracy
		assertSame(held, pick(fix(LocationManager.NETWORK_PROVIDER, NOW + TWO_MINUTES, 5000)));
	}

	@Test
	public void closerFixesGoByAccuracyThenAge() {
		// Within the window, a smaller accuracy radius wins whatever the age: 49 beats 50 even
		// though it is a minute older.
		Location sharper = fix(LocationManager.NETWORK_PROVIDER, NOW - 60000, 49);
		assertSame(sharper, pick(sharper));
		Location asSharp = fix(LocationManager.NETWORK_PROVIDER, NOW + 1, 50);
		assertSame(asSharp, pick(asSharp));
		// The same time and the same accuracy keep the held fix.
		assertSame(held, pick(fix(LocationManager.GPS_PROVIDER, NOW, 50)));
		assertSame(held, pick(fix(LocationManager.NETWORK_PROVIDER, NOW + 1, 51)));
	}

	@Test
	public void aNewerFromTheSameProviderMayBeUpTo200Worse() {
		// 250 is exactly 200 worse than the held 50, and it still wins because it is newer and
		// also from GPS. 251 loses, and so does a fix that is worse and one millisecond older.
		Location worse = fix(LocationManager.GPS_PROVIDER, NOW + 1, 250);
		assertSame(worse, pick(worse));
		assertSame(held, pick(fix(LocationManager.GPS_PROVIDER, NOW + 1, 251)));
		assertSame(held, pick(fix(LocationManager.GPS_PROVIDER, NOW - 1, 51)));
	}
}
