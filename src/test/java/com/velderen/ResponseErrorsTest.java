/*
 * Covers the ways a server request can fail before it reaches the app.
 * GameObjectType.parseResponse is tested on a failure body and on garbled text. ResponseReceiver
 * is tested on sending a broadcast to onSuccess or onFailure by its category.
 * VeldeRenIntentService is tested on broadcasting a connect error when no server answers, and on
 * opening its session on a second try. Recorder keeps what the receiver was handed so that each
 * test can assert on it afterwards.
 */
package com.velderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.velderen.activities.ResponseReceiver;
import com.velderen.errors.ErrorCode;
import com.velderen.errors.ResponseException;
import com.velderen.objects.GameObject;
import com.velderen.objects.GameObjectType;
import com.velderen.objects.ServerFailureCode;
import com.velderen.objects.ServerPerformResponse;
import com.velderen.objects.User;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.RuntimeEnvironment;

/** Error paths of a server request: the failure envelope, bad replies, routing and lost connections */
@RunWith(RobolectricTestRunner.class)
public class ResponseErrorsTest {
	/**
	 * A well-formed failure reply. Code 102 is the one that ServerResponse maps to
	 * ServerFailureCode.InvalidPassword.
	 */
	static final String FAILURE = "{\"succeeded\": false, \"failureCode\": 102, \"failureMessage\": \"Wrong password\"}";

	/**
	 * Captures the raw intent before ResponseReceiver dispatches it, then records whichever of
	 * onSuccess or onFailure was called and the extras it was given.
	 */
	static class Recorder extends ResponseReceiver {
		Intent intent;
		GameObject success;
		ServerPerformResponse failure;
		Bundle extras;

		@Override
		public void onReceive(Context context, Intent intent) {
			this.intent = intent;
			super.onReceive(context, intent);
		}

		@Override
		public void onSuccess(GameObject response, Bundle extras) {
			success = response;
			this.extras = extras;
		}

		@Override
		public void onFailure(ServerPerformResponse response, Bundle extras) {
			failure = response;
			this.extras = extras;
		}
	}

	/**
	 * fail sits inside the try, so a body that parses is reported with its type and text. A
	 * rejection must also name the type that was asked for.
	 */
	static void assertRejected(GameObjectType type, String body) {
		try {
			type.parseResponse(body);
			fail(type + " accepted " + body);
		} catch (ResponseException e) {
			assertEquals(type, e.requestType);
		}
	}

	@Test
	public void theFailureEnvelopeIsAnErrorForObjectsAndTheAnswerForServerResponse() throws Exception {
		try {
			// For an object type, the failure envelope becomes an exception that carries the
			// parsed JSON.
			GameObjectType.User.parseResponse(FAILURE);
			fail();
		} catch (ResponseException e) {
			assertEquals(102, e.jsonObject.getInt("failureCode"));
		}

		// For ServerResponse, the same envelope is the parsed result itself.
		ServerPerformResponse response = (ServerPerformResponse) GameObjectType.ServerResponse.parseResponse(FAILURE);
		assertFalse(response.succeeded);
		assertEquals(102, response.failureCode);
		assertEquals(ServerFailureCode.InvalidPassword, response.failure);
		assertEquals("Wrong password", response.failureMessage);
	}

	@Test
	public void badRepliesAreRejected() {
		assertRejected(GameObjectType.User, "<html>");
		// Valid JSON that lacks what a User needs is rejected too, not only text that is not JSON.
		assertRejected(GameObjectType.User, "{\"cash\": 1}");
		assertRejected(GameObjectType.Improvements, "<html>");
		assertRejected(GameObjectType.Parcels, "<html>");
	}

	@Test
	public void aReplyGoesToOnFailureOnlyWhenMarkedAsAnError() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Bundle asked = new Bundle();
		asked.putString("op", "login");
		Recorder receiver = new Recorder();
		Intent reply = new Intent("com.velderen.DELIVER_FROM_SERVER");
		reply.setType("velderen/User");
		reply.putExtra("response", new User(new JSONObject("{\"username\": \"ann\", \"assets\": {}, \"hourly_production\": {}}")));
		reply.putExtra("extras", asked);
		reply.putExtra("op", "login");
		// Called directly, with no broadcast manager, since only the dispatch is under test.
		receiver.onReceive(app, reply);
		assertEquals("ann", ((User) receiver.success).username);
		assertNull(receiver.failure);
		assertSame(asked, receiver.extras);

		receiver = new Recorder();
		// Adding RETURNED_ERROR alone turns the same intent into a failure. The response extra is
		// swapped for a ServerPerformResponse to match.
		reply.addCategory("com.velderen.RETURNED_ERROR");
		reply.putExtra("response", new ServerPerformResponse(false, 102, "Wrong password"));
		receiver.onReceive(app, reply);
		assertEquals(102, receiver.failure.failureCode);
		assertNull(receiver.success);
	}

	/**
	 * Sends one getUser request through VeldeRenIntentService synchronously and returns the
	 * Recorder. It asserts that the reply came back as a ConnectError and still carries the
	 * request's op.
	 */
	Recorder request() {
		Context app = RuntimeEnvironment.getApplication();
		// Android matches a filter only if the filter lists every category of the intent. So this
		// filter names the request's own category plus RETRIEVE_RESULT and RETURNED_ERROR, which
		// the reply may add.
		String category = "com.velderen.uniqCats.test";
		Recorder receiver = new Recorder();
		IntentFilter filter = new IntentFilter("com.velderen.DELIVER_FROM_SERVER");
		filter.addCategory(category);
		filter.addCategory("com.velderen.RETRIEVE_RESULT");
		filter.addCategory("com.velderen.RETURNED_ERROR");
		try {
			filter.addDataType("velderen/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new IllegalStateException(e);
		}
		LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
		Intent intent = new Intent("com.velderen.SERVER_RETRIEVE");
		intent.setType(GameObjectType.User.getPath());
		intent.addCategory(category);
		intent.putExtra("op", "getUser");
		intent.setClass(app, VeldeRenIntentService.class);
		Robolectric.buildIntentService(VeldeRenIntentService.class, intent).create().handleIntent();
		// LocalBroadcastManager delivers on the main looper, so the looper is drained before the
		// Recorder is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Unregistered so that a second call, with its own Recorder and the same filter, is the
		// only one that receives.
		LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
		assertTrue(receiver.intent.hasCategory("com.velderen.RETURNED_ERROR"));
		assertEquals(ErrorCode.ConnectError.code, receiver.failure.failureCode);
		assertEquals("getUser", receiver.intent.getStringExtra("op"));
		return receiver;
	}

	@Test
	public void aServerThatCannotBeReachedGivesAConnectError() {
		String serverUrl = GameConfig.serverUrl;
		// Loopback port 1 gives an unreachable server while the network still counts as up.
		GameConfig.serverUrl = "https://127.0.0.1:1/";
		try {
			assertEquals("Game client exception", request().failure.failureMessage);
			ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network info, the message changes although the code is still
			// ConnectError.
			shadowOf(manager).setActiveNetworkInfo(null);
			assertEquals("Cant Connect", request().failure.failureMessage);
		} finally {
			// GameConfig.serverUrl is static, so it is restored for later tests even when an
			// assertion fails.
			GameConfig.serverUrl = serverUrl;
		}
	}

	@Test
	@SuppressWarnings({ "rawtypes", "serial" })
	public void aSessionWhoseFirstOpeningFailsIsOpenedByTheRetry() throws Exception {
		new Host();
		IntentServiceController<VeldeRenIntentService> controller = Robolectric.buildIntentService(VeldeRenIntentService.class);
		// the first init-session reply is garbled
		controller.get().stubResponses = new HashMap() {
			boolean failed;

			@Override
			public boolean containsKey(Object uri) {
				// The assignment inside the expression sets failed, so only the first matching URI
				// is stubbed.
				return !failed && (failed = uri.toString().contains("/init-session/"));
			}

			@Override
			public Object get(Object uri) {
				return "<html>";
			}
		};
		controller.create();
		// A session cookie in the default CookieManager shows that the retry opened the session.
		assertEquals("session", ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().get(0).getName());
	}
}
