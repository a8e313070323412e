/*
 * Walks the sign-in flows through Host: first launch, registering, logging in, a restored saved
 * login, Google sign-in and an expired session. Each test checks which activity is current and
 * what dialog or toast is showing. setUp places the player at a fixed point before any test
 * launches the app. Each test uses its own usernames.
 */
package com.velderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velderen.activities.LoginActivity;
import com.velderen.activities.RegisterActivity;
import com.velderen.activities.WorldActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JOBS.md rows 1 to 5, from the app's start against the game-server stand-in */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		host.locate(48.8584, 2.2945);
	}

	@Test
	public void openingTheAppShowsTheLoginFormFetchesSchemasAndWarnsOnce() {
		host.launch(LoginActivity.class);
		assertTrue(host.screen().contains("[Log in]\n[Register]\n[Sign in with Google]"));
		assertEquals("Playing while driving is extremely dangerous! Please don't. ", host.dialogText());
		// The schemas have arrived during the login screen's launch, before anyone signs in.
		assertTrue(host.game().improvementSchemas.size() > 0);
		host.answer(-1);
		host.launch(LoginActivity.class);
		// A second launch, after agreeing, must show no dialog at all.
		assertEquals(null, host.dialogText());
	}

	@Test
	public void registeringANewNameOpensTheWorldAsThatPlayer() {
		host.register("reg1", "pw1", "pw1");
		assertTrue(host.current() instanceof WorldActivity);
		assertEquals("reg1", host.game().user.username);
	}

	@Test
	public void registeringWithUnequalPasswordsOrATakenNameIsRefused() {
		host.register("reg2", "pw", "other");
		assertTrue(host.current() instanceof RegisterActivity);
		assertEquals("Both passwords must match", host.dialogText());
		host.answer(-1);
		// Only the repeat field is retyped and the rest of the form is kept, so Register now
		// succeeds and the name reg2 becomes taken.
		host.type("passwordRepeat", "pw");
		host.click("Register");
		host.menu("menu_logout");
		host.register("reg2", "pw", "pw");
		assertTrue(host.current() instanceof RegisterActivity);
		assertEquals("Username is already in use!", host.dialogText());
	}

	@Test
	public void loggingInOpensTheWorldAndAWrongPasswordShowsTheServersMessage() {
		host.register("login1", "right", "right");
		host.menu("menu_logout");
		host.logIn("login1", "wrong");
		assertTrue(host.current() instanceof LoginActivity);
		assertEquals("Wrong password", host.dialogText());
		host.answer(-1);
		host.type("password", "right");
		host.click("Log in");
		assertTrue(host.current() instanceof WorldActivity);
		assertEquals("login1", host.game().user.username);
	}

	@Test
	public void aSavedLoginIsRestoredOnTheNextStart() {
		host.register("saved1", "pw", "pw");
		host.menu("menu_logout");
		host.logIn("saved1", "pw");
		// Clearing the in-memory user makes the next launch sign in again from what was saved,
		// instead of reusing the current user.
		host.game().user = null;
		host.launch(LoginActivity.class);
		assertTrue(host.current() instanceof WorldActivity);
		assertEquals("saved1", host.game().user.username);
	}

	@Test
	public void googleSignInAsksANewPlayerForANameThenLogsTheKnownAccountIn() {
		host.addGoogleAccount("gplayer@example.com");
		host.launch(LoginActivity.class);
		// With a Google account on the device, launching the login screen goes straight to the
		// username prompt.
		assertEquals("Almost there, just enter a username to get started!", host.dialogText());
		host.type("dialog", "gplayer");
		host.answer(-1);
		assertTrue(host.current() instanceof WorldActivity);
		assertEquals("gplayer", host.game().user.username);

		// Like the saved-login case, but this time the player is remembered through the Google
		// account.
		host.game().user = null;
		host.launch(LoginActivity.class);
		assertTrue(host.current() instanceof WorldActivity);
		assertEquals("gplayer", host.game().user.username);

		// logging out stays out, until the player signs in with Google again
		host.menu("menu_logout");
		assertTrue(host.current() instanceof LoginActivity);
		host.click("Sign in with Google");
		assertTrue(host.current() instanceof WorldActivity);
		assertEquals("gplayer", host.game().user.username);
	}

	@Test
	public void cancellingTheGoogleUsernameLeavesTheLoginFormUntilGoogleSignInIsPressed() {
		host.addGoogleAccount("gcancel@example.com");
		host.launch(LoginActivity.class);
		// -2 is DialogInterface.BUTTON_NEGATIVE. It cancels the prompt and leaves the form.
		host.answer(-2);
		assertEquals(null, host.dialogText());
		host.register("gcancel1", "pw", "pw");
		assertEquals("gcancel1", host.game().user.username);

		host.menu("menu_logout");
		host.click("Sign in with Google");
		// The Google account still has no player, so pressing the button asks for a username
		// again.
		assertEquals("Almost there, just enter a username to get started!", host.dialogText());
	}

	@Test
	public void anExpiredSessionBringsBackTheLoginForm() {
		host.register("expiry1", "pw", "pw");
		// Host.server is static. Expiring its sessions makes the next request, opening statistics,
		// fail as signed out.
		Host.server.expireSessions();
		host.menu("menu_stats");
		assertTrue(host.current() instanceof LoginActivity);
		assertEquals("Session expired, please log back in.", host.latestToast());
		// The form itself is back, not just the activity: its username field exists.
		assertNotNull(host.find("username"));
	}
}
