/*
 * Carries the outcome of a server action: a success flag, a numeric failure code, the enum
 * constant resolved from that code, and a message. It reads and writes the JSON keys succeeded,
 * failureCode and failureMessage, and it crosses Android Parcels as that JSON string; a parse
 * failure is only printed, which leaves the fields at their defaults.
 */
package com.velderen.objects;

import android.os.Parcelable;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerPerformResponse implements GameObject, Parcelable {

	public Boolean succeeded;
	public int failureCode;
	public ServerFailureCode failure;
	public String failureMessage;
	
	public static final Parcelable.Creator CREATOR
		= new ServerResponseCreator();
	
	/**
	 * failureCode must be non-null, since it unboxes into the int field.
	 */
	public ServerPerformResponse(Boolean succeeded, Integer failureCode,
		String failureMessage) {
		this.succeeded = succeeded;
		this.failureCode = failureCode;
		this.failure = ServerPerformResponse.fromCode(this.failureCode);
		this.failureMessage = failureMessage;
	}

	public ServerPerformResponse() {
		super();
	}

	public ServerPerformResponse(android.os.Parcel in) {
		super();
		try {
			JSONObject json = new JSONObject(in.readString());
			readJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void readJsonArray(JSONArray array) { }

	@Override
	public void readJson(JSONObject object) {
		try {
			// optBoolean reads a missing or non-boolean value as false.
			this.succeeded = object.optBoolean("succeeded");
			// getInt throws when failureCode is missing. succeeded is already set by then, but
			// failure and any later fields keep their previous values. A missing failureMessage
			// (toJson leaves out a null one) reads as null.
			this.failureCode = object.getInt("failureCode");
			this.failureMessage = object.optString("failureMessage", null);
			this.failure = ServerPerformResponse.fromCode(this.failureCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("succeeded", succeeded);
			json.put("failureCode", failureCode);
			json.put("failureMessage", failureMessage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeString(toJson().toString());
	}
	
	/**
	 * Filled once when the class loads, keyed by each constant's code.
	 */
	private static HashMap<Integer, ServerFailureCode> codesByValue = new HashMap<Integer, ServerFailureCode>();

	static {
		for (ServerFailureCode failureCode : ServerFailureCode.values()) {
			codesByValue.put(failureCode.getCode(), failureCode);
		}
	}

	/**
	 * Returns null for a code with no constant: 300 gives NotEnoughCash, but 0 gives null.
	 */
	public static ServerFailureCode fromCode(Integer code) {
		return codesByValue.get(code);
	}
	
	@Override
	public String toString() {
		// Prints the same JSON that goes into a Parcel.
		return toJson().toString();
	}
}
