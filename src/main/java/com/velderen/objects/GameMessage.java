/*
 * Holds one message: its id, sender username, text and time. It is built only from a Parcel, whose
 * single string is the JSON that writeToParcel wrote. toString returns that same JSON text.
 */
package com.velderen.objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class GameMessage implements Parcelable {
	public int messageId;
	public String username;
	public String message;
	public int time;

	public GameMessage(Parcel in) {
		try {
			this.readJson(new JSONObject(in.readString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONObject toJson() {
		JSONObject jso = new JSONObject();
		try {
			// messageId is stored under the key id, the key readJson reads it from.
			jso.put("id", messageId);
			jso.put("username", username);
			jso.put("message", message);
			jso.put("time", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jso;
	}

	/**
	 * getInt and getString throw on a missing key, and the catch ends reading at that point. For
	 * example, a missing message leaves message null and time 0, while messageId and username are
	 * already set.
	 */
	public void readJson(JSONObject jso) {
		try {
			this.messageId = jso.getInt("id");
			this.username = jso.getString("username");
			this.message = jso.getString("message");
			this.time = jso.getInt("time");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		dest.writeString(this.toJson().toString());
	}
	
	@Override
	public String toString() {
		return this.toJson().toString();
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public GameMessage createFromParcel(Parcel in) {
			return new GameMessage(in);
		}

		public GameMessage[] newArray(int size) {
			return new GameMessage[size];
		}
	};
}
