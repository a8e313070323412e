/*
 * Pairs a failure message with the raw server response text and the type of object requested.
 */
package com.velderen.errors;

import com.velderen.objects.GameObjectType;

public class RequestException extends Exception {

	public GameObjectType requestType;
	public String response;

	public RequestException(String response, GameObjectType type,
			String message) {
		super(message);
		this.requestType = type;
		this.response = response;
	}
}
