/*
 * Drives the whole app through Host, from sign-in to the account, player, bank, market,
 * statistics, help and logout screens, and checks what each screen shows after real clicks and
 * menu choices. setUp builds a fresh Host before each test. Each test plays under its own
 * usernames and coordinates, so the players and tiles of one test never meet those of another.
 */
package com.velderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;

import com.velderen.activities.AccountActivity;
import com.velderen.activities.BankActivity;
import com.velderen.activities.HelpActivity;
import com.velderen.activities.LoginActivity;
import com.velderen.activities.ParcelActivity;
import com.velderen.activities.UserView;
import com.velderen.activities.WorldActivity;
import com.velderen.objects.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** JOBS.md rows 10 to 12 and 14 to 18, from the app's start against the game-server stand-in */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@Test
	public void theAccountChangesThePasswordListsTheLandAndTheNotifications() {
		// acct2 then buys at the same point after acct1, which is why acct1's messages tab is
		// later expected to name acct2.
		host.play("acct1", 41.001, -4.001);
		host.click("Buy");
		host.menu("menu_logout");
		host.play("acct2", 41.001, -4.001);
		host.click("Buy");
		host.menu("menu_logout");
		host.logIn("acct1", "pw");
		host.menu("menu_profile");
		assertTrue(host.screen().contains("acct1\n(New password)\n(Repeat new password)\n[Change password]"));
		host.type("password", "new");
		host.type("password2", "other");
		host.click("Change password");
		assertEquals("Both passwords must match", host.dialogText());
		// -1 is DialogInterface.BUTTON_POSITIVE. It closes the mismatch alert so the repeat field
		// can be retyped.
		host.answer(-1);
		host.type("password2", "new");
		host.click("Change password");
		assertEquals("Password Changed", host.latestToast());
		host.tab("messages");
		assertTrue(host.screen(), host.screen().contains("acct2"));

		host.menu("menu_logout");
		// The old password now fails, which shows that the change reached the server and not only
		// the screen.
		host.logIn("acct1", "pw");
		assertEquals("Wrong password", host.dialogText());
		host.answer(-1);
		host.logIn("acct1", "new");
		assertTrue(host.current() instanceof WorldActivity);
		// acct1 buys at the point again, so the empire tab has one parcel to list and manage.
		host.click("Buy");
		host.menu("menu_profile");
		host.tab("empire");
		String screen = host.screen();
		assertTrue(screen, screen.contains("acct1\n1 Parcels\n / 0.12 miles\n1/1\n[Manage]\n"));
		// Clicks the row labelled with that tile's own formatted price, looked up with
		// game().getParcel by the snapped key of the bought point, so that Manage can open it.
		host.click(host.game().getParcel(Parcel.encodeSnapped(new LatLng(41.001, -4.001))).formatPrice());
		host.click("Manage");
		assertTrue(host.current() instanceof ParcelActivity);
	}

	@Test
	public void aTileOwnersNameOpensThatPlayersLand() {
		host.play("owner1", 41.101, -4.101);
		host.click("Buy");
		host.menu("menu_logout");
		host.play("visitor1", 41.101, -4.101);
		host.click("owner");
		host.tab("status");
		host.click("owner");
		assertTrue(host.current() instanceof UserView);
		assertTrue(host.screen(), host.screen().contains("owner1\n1 Parcels\n"));
		// recreated, the screen keeps one map
		host.top().recreate();
		host.settle();
		assertEquals(1, ((ViewGroup) host.find("pemapframe")).getChildCount());
		// the next page, asked for before the first page has come, waits for it
		Intent intent = new Intent(host.app(), UserView.class).putExtra("user", "owner1");
		// No assertion follows. The test passes as long as clicking nextPage before the first page
		// has arrived does not throw.
		Robolectric.buildActivity(UserView.class, intent).setup().get().findViewById(R.id.nextPage).performClick();
	}

	@Test
	public void theBankListsResourcesWithProductionAndImprovementsWithLevels() {
		host.play("bank1", 41.201, -4.201);
		host.click("Buy");
		host.menu("menu_powerups");
		assertTrue(host.current() instanceof BankActivity);
		String screen = host.screen();
		// 999.00 is the 1000 cash a player starts with, minus the 1.00 tile bought above.
		assertTrue(screen, screen.contains("cash\nProducing 0.15 per hour.\n999.00\n"));
		host.menu("menu_store");
		host.click("Drunk GPS");
		host.answer(-1);
		screen = host.screen();
		// After Drunk GPS is bought in the store, the bank lists it beneath a count ending in /3.
		assertTrue(screen, screen.contains("/3\nDrunk GPS\n"));
	}

	@Test
	public void theMarketSellsForGameCashBuildsWithoutATileAndDimsWhatThePlayerCannotPay() {
		host.play("market1", 41.301, -4.301);
		host.menu("menu_store");
		host.click("Nuke");
		// Nuke opens no confirmation, because the player cannot pay for it.
		assertNull(host.dialogText());
		host.click("Wormhole");
		assertEquals("Buy Wormhole for $600?", host.dialogText());
		host.answer(-1);
		assertTrue(host.current() instanceof BankActivity);
		// 1000 minus 600 for the Wormhole.
		assertEquals(400.0, host.game().user.getCash(), 0.001);

		host.menu("menu_store");
		host.tab("store");
		host.click("Condo");
		host.answer(-1);
		// The Condo cost 50, taking cash from 400 to 350, and it was built although this player
		// owns no tile.
		assertEquals(350.0, host.game().user.getCash(), 0.001);
		assertTrue(host.current() instanceof BankActivity);
		host.menu("menu_store");
		host.tab("realstore");
		host.click("Nuke");
		// In the realstore tab the same item only produces the toast.
		assertEquals("Error opening store", host.latestToast());
	}

	@Test
	public void statisticsShowTheRanksAndPageThroughThePlayers() {
		// 21 players are enough that the cash ranking runs past one page, as the enabled nextPage
		// shows.
		for (int i = 0; i < 21; i++) {
			host.play("stats" + i, 41.401, -4.401);
			host.menu("menu_logout");
		}
		host.logIn("stats0", "pw");
		host.menu("menu_stats");
		assertTrue(host.screen().contains("stats0\n$1,000\n"));
		host.tab("cash");
		// Alpha 0.2 marks a disabled arrow and 0.7 an enabled one. On the first page only next is
		// live.
		assertEquals(0.2f, host.find("prevPage").getAlpha(), 0.001);
		assertEquals(0.7f, host.find("nextPage").getAlpha(), 0.001);
		// Pages forward while next stays enabled. The 10-click cap stops a button that never dims
		// from looping forever.
		for (int pages = 0; host.find("nextPage").getAlpha() > 0.5f && pages < 10; pages++) {
			host.click("nextPage");
		}
		assertEquals(0.7f, host.find("prevPage").getAlpha(), 0.001);
		host.tab("land");
		assertTrue(host.screen().contains("1/"));
	}

	@Test
	public void helpLogoutAndTheMapItemOfTheMenu() {
		host.play("menu1", 41.501, -4.501);
		Activity world = host.current();
		host.menu("menu_map");
		// Choosing Map from the world keeps the same activity instead of starting another.
		assertSame(world, host.current());
		host.menu("menu_profile");
		assertTrue(host.current() instanceof AccountActivity);
		host.menu("menu_map");
		assertTrue(host.current() instanceof WorldActivity);
		host.menu("menu_help");
		assertTrue(host.current() instanceof HelpActivity);
		assertTrue(host.screen().contains("tile"));
		host.current().onBackPressed();
		host.settle();

		host.menu("menu_logout");
		assertTrue(host.current() instanceof LoginActivity);
		// Relaunching login after logout stays on the form, because logout removed the username
		// from the VeldeRenLogin preferences.
		host.launch(LoginActivity.class);
		assertTrue(host.current() instanceof LoginActivity);
		assertFalse(host.app().getSharedPreferences("VeldeRenLogin", 0).contains("username"));
	}
}
