/*
 * Keeps messages parsed from a JSON array in input order. The list is serialized back as a JSON
 * array of each message's toJson, which toString and writeToParcel use.
 */
package com.velderen.objects;

import android.os.Parcel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Messages extends ArrayList<Message> implements GameObject {


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readJsonArray(JSONArray items) throws JSONException {
        // The Message constructor catches its own exceptions, so only getJSONObject can throw
        // here. It does so on a non-object element, which stops the loop and keeps the earlier
        // messages.
        for (int i = 0; i < items.length(); i++) {
            Message message = new Message(items.getJSONObject(i));
            this.add(message);
        }
    }

    @Override
    public void readJson(JSONObject json) {

    }

    public Object toJson() {
        JSONArray result = new JSONArray();
        for (Message message : this) {
            result.put(message.toJson());
        }
        return result;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toString());
    }
}
