/*
 * Keeps notifications parsed from a JSON array, either through the array constructor or a later
 * readJsonArray call. The list is serialized back as a JSON array of each notification's toJson,
 * which toString and writeToParcel use.
 */
package com.velderen.objects;

import android.os.Parcel;
import android.util.Log;

import com.velderen.errors.ResponseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notifications extends ArrayList<Notification> implements GameObject {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null array leaves the list empty. A JSONException from a non-object element is printed,
     * and the notifications parsed before that element stay in the list.
     */
    public Notifications(JSONArray array) {
        try {
            // readJsonArray does not declare this exception; this keeps the handler below legal
            if (false) {
                throw (ResponseException) null;
            }
            readJsonArray(array);
        } catch (ResponseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Notifications() {
    }

    @Override
    public void readJsonArray(JSONArray array) throws JSONException {
        // Guards against null, so callers can pass an optional array straight through.
        if (array != null) {
            Log.v("notifications", array.toString());
            for (int i = 0; i < array.length(); i++) {
                Notification item = new Notification(array.getJSONObject(i));
                add(item);
            }
        }
    }

    @Override
    public void readJson(JSONObject json) {
    }

    public Object toJson() {
        JSONArray result = new JSONArray();
        for (Notification item : this) {
            result.put(item.toJson());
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
