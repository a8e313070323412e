/*
 * Checks that a Message read from server JSON without a body key takes its body from the message
 * key.
 */
package com.velderen.objects;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reading a message from the server */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {

	@Test
	public void aMessageTakesItsTextFromTheMessageKeyWhenItHasNoBody() throws Exception {
		assertEquals("hi", new Message(new JSONObject("{\"message\": \"hi\"}")).body);
	}
}
