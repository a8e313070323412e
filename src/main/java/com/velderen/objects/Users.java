/*
 * Holds a page of users from the server, as JSON with a users array plus page and pageCount, read
 * element by element through User.fromJson and written back the same way. It crosses Android
 * Parcels as that JSON string, and a malformed string raises a RequestException tagged with the
 * Users type.
 */
package com.velderen.objects;

import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.velderen.errors.RequestException;

public class Users extends ArrayList<User> implements GameObject {
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new UsersCreator();
	
	public int page = 1;
	public int pageCount = 1;

	public JSONArray toJsonArray() {
		JSONArray result = new JSONArray();
		for (User user : this) {
			result.put(user.toJson());
		}
		return result;
	}
	
	@Override
	public void readJsonArray(JSONArray array) throws JSONException {
		for (int i=0; i<array.length(); i++) {
			add(User.fromJson(array.getJSONObject(i)));
		}
	}
	
	@Override
	public void readJson(JSONObject object) throws JSONException {
		readJsonArray(object.optJSONArray("users"));
		// page and pageCount read as 0 when missing, not the starting value of 1.
		page = object.optInt("page");
		pageCount = object.optInt("pageCount");
	}
	
	/**
	 * Returns a JSONObject typed as Object, and writeToParcel stores its string form.
	 */
	public Object toJson() {
		JSONObject result = new JSONObject();
		try {
			result.putOpt("users", toJsonArray());
			result.putOpt("page", page);
			result.putOpt("pageCount", pageCount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public Users() {
		super();
	}
	
	public Users(android.os.Parcel in) throws RequestException {
		super();
		try {
			JSONObject json = new JSONObject(in.readString());
			readJson(json);
		} catch (JSONException e) {
			throw new RequestException(in.toString(),
				GameObjectType.Users, e.getMessage());
		}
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
