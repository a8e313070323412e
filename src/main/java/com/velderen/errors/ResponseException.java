/*
 * Reports an unusable server reply together with its JSON and the requested object type. Each
 * constructor fills only its own JSON field, so the other of jsonArray and jsonObject stays null.
 */
package com.velderen.errors;

import com.velderen.objects.GameObjectType;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseException extends Exception {

	public GameObjectType requestType;
	public JSONArray jsonArray;
	public JSONObject jsonObject;

	public ResponseException(JSONArray jsonArray, GameObjectType type,
			String message) {
		super(message);
		this.requestType = type;
		this.jsonArray = jsonArray;
	}

	public ResponseException(JSONObject jsonObject, GameObjectType type,
			String message) {
		super(message);
		this.requestType = type;
		this.jsonObject = jsonObject;
	}

}
