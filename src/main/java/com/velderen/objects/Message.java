/*
 * Represents one message read from JSON with a body, a sender username, a time and a parcel id.
 * toJson writes the same four fields, and toString and writeToParcel use that JSON text.
 */
package com.velderen.objects;

import android.os.Parcel;

import com.velderen.DateUtils;
import com.velderen.errors.ResponseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message implements GameObject {
    public String body, username;
    public Long time, parcelId;

    public Message(JSONObject json) {
        try {
            // readJson declares no checked exceptions; these keep the handlers below legal
            if (false) {
                throw (ResponseException) null;
            }
            if (false) {
                throw (JSONException) null;
            }
            this.readJson(json);
        } catch (ResponseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTimeText() {
        // time is given to DateUtils as read. readJson stores 0 when the key is absent, so it is
        // never null after parsing.
        return DateUtils.timeAgo(DateUtils.dateFromSeconds(this.time));
    }

    @Override
    public void readJsonArray(JSONArray items) {
    }

    @Override
    public void readJson(JSONObject json) {
        this.body = json.optString("body");
        // Falls back to the "message" key when "body" is absent or empty. toJson always writes
        // "body", so JSON using "message" comes back out under "body".
        if (this.body.isEmpty()) {
            this.body = json.optString("message");
        }

        this.username = json.optString("username");
        // optLong gives 0 for an absent or non-numeric value, so time and parcelId are never null
        // after readJson.
        this.time = json.optLong("time");
        this.parcelId = json.optLong("parcel_id");
    }

    public Object toJson() {
        JSONObject result = new JSONObject();
        try {
            // putOpt skips null values. After readJson none of the four fields is null, so all
            // four keys are written.
            result.putOpt("body", this.body);
            result.putOpt("username", this.username);
            result.putOpt("time", this.time);
            result.putOpt("parcel_id", this.parcelId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toString());
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
