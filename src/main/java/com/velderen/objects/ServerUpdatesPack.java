/*
 * Bundles an optional updated user and parcel from the server, written under the JSON keys "user"
 * and "parcel" only when set, and parceled as that JSON string.
 */
package com.velderen.objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerUpdatesPack implements GameObject {
	public User user;
	public Parcel parcel;

	public JSONObject toJson() {
		JSONObject result = new JSONObject();
		try {
			// A JSONException here is dropped, and the method returns whatever keys were already
			// added.
			if (user != null)
				result.putOpt("user", user.toJson());
			if (parcel != null)
				result.putOpt("parcel", parcel.toJson());
		} catch (JSONException e) {
		}
		return result;
	}

	@Override
	public void readJsonArray(JSONArray array) { }

	@Override
	public void readJson(JSONObject object) throws JSONException {
		// A missing key leaves the matching field as it was instead of clearing it.
		JSONObject userJson = object.optJSONObject("user");
		JSONObject parcelJson = object.optJSONObject("parcel");
		if (userJson != null) user = new User(userJson);
		if (parcelJson != null) parcel = new Parcel(parcelJson);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeString(toJson().toString());
	}
}
