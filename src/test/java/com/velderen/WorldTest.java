/*
 * Checks the world map through Host. It covers what the world shows around the player, asking for
 * GPS, buying and revisiting tiles, and opening a tapped tile. It also covers the Drunk GPS,
 * Wormhole, shipping and airstrike powerups. underfoot reads the game's parcel for any point, by
 * its snapped tile key. In these tests, points 0.005 degrees apart in latitude, such as 40.701 and
 * 40.706, fall in different tiles.
 */
package com.velderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.velderen.activities.BankActivity;
import com.velderen.activities.ParcelActivity;
import com.velderen.activities.UserView;
import com.velderen.activities.WorldActivity;
import com.velderen.objects.Parcel;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JOBS.md rows 6 to 9 and 13, from the app's start against the game-server stand-in */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {
	Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	/**
	 * Parcel.encodeSnapped turns the point into its tile key, so every point inside a tile gives
	 * the same parcel.
	 */
	Parcel underfoot(double lat, double lng) {
		return host.game().getParcel(Parcel.encodeSnapped(new LatLng(lat, lng)));
	}

	@Test
	public void theWorldIsCentredOnThePlayerWithTheTilesInViewAndTheTileUnderfoot() {
		host.play("map1", 40.001, -3.001);
		String screen = host.screen();
		// Before any purchase both prices read 1. The camera is centred on the player's fix, shown
		// to four decimals.
		assertTrue(screen, screen.contains("For Sale\n$1.00 / $1.0\n[Buy]\n[Refresh]\n[Powerups]\n[map] centred at 40.0010, -3.0010"));
		host.click("Buy");
		host.menu("menu_logout");
		// a player one tile north sees the tile in view synced with its owner and price
		host.play("map2", 40.006, -3.001);
		Parcel bought = underfoot(40.001, -3.001);
		assertEquals("map1", bought.ownerName);
		// One purchase raises the market price from 1 to 1.5.
		assertEquals(1.5, bought.marketPrice, 0.001);
		assertTrue(host.screen().contains("tiles drawn"));
		// The leading space makes this match only a count of zero, not one such as 10.
		assertFalse(host.screen().contains(" 0 tiles drawn"));

		host.locate(40.101, -3.101);
		// After moving far away, Refresh recentres on the new fix and shows that point's unsold
		// tile.
		host.click("Refresh");
		screen = host.screen();
		assertTrue(screen, screen.contains("For Sale\n$1.00 / $1.0\n[Buy]\n[Refresh]\n[Powerups]\n[map] centred at 40.1010, -3.1010"));
	}

	@Test
	public void theWorldAsksForGpsWhenItIsOff() {
		host.play("gps1", 40.2, -3.2);
		// false turns GPS off. Leaving for the profile and returning to the map makes the world
		// check GPS again.
		host.locate(40.2, -3.2, false);
		host.menu("menu_profile");
		host.menu("menu_map");
		assertEquals("Please turn on GPS to play.", host.dialogText());
	}

	@Test
	public void buyingTheTileUnderfootMakesThePlayerItsOwner() {
		host.play("buyer1", 40.301, -3.301);
		host.click("Buy");
		Parcel tile = underfoot(40.301, -3.301);
		assertEquals("buyer1", tile.ownerName);
		assertEquals(1.5, tile.marketPrice, 0.001);
		// 1000 starting cash minus the 1.00 price.
		assertEquals(999.0, host.game().user.getCash(), 0.001);
		assertTrue(host.screen().contains("$999.00"));
	}

	@Test
	public void comingBackToTheWorldShowsTheCashTheTileUnderfootAndTheTilesInViewAsTheyNowAre() {
		host.play("back1", 40.401, -3.401);
		// The polygon count before leaving the world. It is compared on return to show that tiles
		// are not drawn twice.
		int drawn = host.map().polygons.size();
		host.tapMap(40.401, -3.401);
		assertTrue(host.current() instanceof ParcelActivity);
		host.click("Buy");
		// the tile is now the player's: Buy does not ask for it again
		host.click("Buy");
		// String.valueOf turns a missing toast into "null", which also passes.
		assertFalse(String.valueOf(host.latestToast()).startsWith("Sorry"));
		host.current().onBackPressed();
		host.settle();
		String screen = host.screen();
		// (off) marks Buy as disabled now that back1 owns the tile, priced 1.50 after the
		// purchase.
		assertTrue(screen, screen.contains("$999.00\n[Account]\n[Menu]\nback1\n$1.50 / $1.5\n[Buy] (off)\n"));
		assertEquals(drawn, host.map().polygons.size());
	}

	@Test
	public void aTileOpenedFromNextDoorIsBoughtOnceThePlayerStepsOntoItAndShowsItsNewOwner() {
		host.play("step1", 40.451, -3.451);
		// Opens the tile 0.005 degrees north. Only after stepping onto it does Buy on that open
		// screen go through.
		host.tapMap(40.456, -3.451);
		host.locate(40.456, -3.451);
		host.click("Buy");
		String screen = host.screen();
		assertTrue(screen, screen.contains("step1\n$1.50\n"));
	}

	@Test
	public void tappingATileOpensItWithOwnerPricesStatsAndMessagesWhoseAuthorsOpen() {
		host.play("tapper1", 40.501, -3.501);
		host.tapMap(40.5011, -3.5011);
		String screen = host.screen();
		assertTrue(screen, screen.contains("For Sale\n$1.00\n/$1\n[Buy]\nCash\n"));
		host.top().recreate();
		host.settle();
		// One child in pmapframe means recreation did not stack a second map.
		assertEquals(1, ((ViewGroup) host.find("pmapframe")).getChildCount());
		host.tab("messages");
		// The & and = check that the text travels to the server and back unchanged.
		host.type("msgInput", "hello & welcome = 1");
		host.click("Post");
		assertTrue(host.screen().contains("tapper1\nJust now\nhello & welcome = 1\n"));
		host.click("tapper1");
		assertTrue(host.current() instanceof UserView);
	}

	@Test
	public void usingDrunkGpsMakesThePositionDrift() {
		host.play("drunk1", 40.601, -3.601);
		host.menu("menu_store");
		host.click("Drunk GPS");
		host.answer(-1);
		assertTrue(host.current() instanceof BankActivity);
		// The second Drunk GPS click, now in the bank, uses the powerup just bought.
		host.click("Drunk GPS");
		host.answer(-1);
		assertTrue(host.game().user.isDrunk());
		assertTrue(host.current() instanceof WorldActivity);
		// Three seconds of main-looper time give the drifting position time to move the camera off
		// the fix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNotEquals(40.601, host.map().getCameraPosition().target.latitude, 0);
	}

	@Test
	public void inAWormholeTheTileTheWorldIsCentredOnCanBeBought() {
		host.play("worm1", 40.651, -3.651);
		host.menu("menu_store");
		host.click("Wormhole");
		host.answer(-1);
		host.click("Wormhole");
		host.answer(-1);
		assertTrue(host.game().user.isWormhole());
		// The camera centre, not the player's fix, is the tile that Buy is expected to take.
		LatLng centre = host.map().getCameraPosition().target;
		assertTrue(host.find("buy").isEnabled());
		host.click("Buy");
		assertEquals("worm1", underfoot(centre.latitude, centre.longitude).ownerName);
	}

	@Test
	public void aBuiltImprovementIsShippedToAPickedTileAndAFailedDeliveryPicksAgain() {
		host.play("ship1", 40.701, -3.701);
		host.click("Buy");
		host.menu("menu_store");
		host.tab("store");
		host.click("Condo");
		host.answer(-1);
		host.tab("powerups");
		host.click("Condo");
		host.answer(-1);
		assertTrue(host.screen().contains("Pick any tile you own to ship to"));
		// Nothing is delivered until a tile is picked.
		assertEquals(0, underfoot(40.701, -3.701).improvements.size());
		// ship1 does not own this tile 0.005 degrees north, so the delivery fails and Yes lets the
		// player pick again.
		host.tapMap(40.706, -3.701);
		host.answer(-1);
		assertEquals("Delivery failed, Pick a tile you own. Select another tile?", host.dialogText());
		host.answer(-1);
		assertTrue(host.current() instanceof WorldActivity);
		host.tapMap(40.701, -3.701);
		host.answer(-1);
		assertTrue(host.current() instanceof BankActivity);
		assertEquals(1, underfoot(40.701, -3.701).improvements.size());
	}

	@Test
	public void anAirstrikeBuysATilePickedOnTheMapFromAfar() {
		com.a.a.a.b.addPurchase("airstrike", "strike1");
		host.play("strike1", 40.801, -3.801);
		host.click("Buy");
		host.menu("menu_store");
		host.tab("realstore");
		host.click("Airstrike");
		host.menu("menu_powerups");
		host.tab("powerups");
		host.click("Airstrike");
		host.answer(-1);
		assertTrue(host.screen().contains("Pick any tile on the map to buy at cost"));
		// the player's own tile: the purchase fails, and Yes picks again
		host.tapMap(40.801, -3.801);
		host.answer(-1);
		assertEquals("Purchase failed, You already own this tile. Select another tile?", host.dialogText());
		host.answer(-1);
		assertTrue(host.current() instanceof WorldActivity);
		// A far tile nobody owns, bought at cost once Yes is given.
		host.tapMap(40.901, -3.901);
		assertEquals("Buy this parcel?", host.dialogText());
		host.answer(-1);
		assertTrue(host.current() instanceof BankActivity);
		assertEquals("strike1", underfoot(40.901, -3.901).ownerName);
	}
}
